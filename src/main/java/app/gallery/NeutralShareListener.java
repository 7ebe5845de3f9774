/*
 * Empty handler for the share dialog's Cancel button; the click still dismisses the dialog without
 * sharing.
 */
package app.gallery;

import android.content.DialogInterface;

class NeutralShareListener implements DialogInterface.OnClickListener {
    final ShareClickListener parent;
    NeutralShareListener(ShareClickListener shareClickListener) {
        this.parent = shareClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
