/*
 * On confirmation, sets the image at the parent's position as the device wallpaper through
 * ImageAdapter.setAsWallpaper, which ignores the empty name passed here.
 */
package app.gallery;

import android.content.DialogInterface;

class ConfirmWallpaperListener implements DialogInterface.OnClickListener {
    final SetAsClickListener parent;
    ConfirmWallpaperListener(SetAsClickListener setAsClickListener) {
        this.parent = setAsClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.adapter.setAsWallpaper("", this.parent.adapter.paths.get(this.parent.position));
        this.parent.adapter.notifyDataSetChanged();
    }
}
