/*
 * Does nothing for NO in the share dialog; the dialog closes on the click, so nothing is shared.
 */
package app.gallery;

import android.content.DialogInterface;

class NegativeShareListener implements DialogInterface.OnClickListener {
    final ShareClickListener parent;
    NegativeShareListener(ShareClickListener shareClickListener) {
        this.parent = shareClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
