/*
 * Handles the NO button of the delete confirmation by cancelling the dialog, so the file and list
 * stay untouched.
 */
package app.gallery;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {
    final DeleteClickListener parent;
    CancelDeleteListener(DeleteClickListener deleteClickListener) {
        this.parent = deleteClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
