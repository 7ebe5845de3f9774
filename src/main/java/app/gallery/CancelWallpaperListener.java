/*
 * Closes the dialog it is attached to by cancelling it; unlike ConfirmWallpaperListener, it leaves
 * the wallpaper unchanged.
 */
package app.gallery;

import android.content.DialogInterface;

class CancelWallpaperListener implements DialogInterface.OnClickListener {
    final SetAsClickListener parent;
    CancelWallpaperListener(SetAsClickListener setAsClickListener) {
        this.parent = setAsClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
