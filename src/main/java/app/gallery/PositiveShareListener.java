/*
 * On YES, builds a share message from AppInfo's app name and creator text, then passes it with the
 * row's path to ImageAdapter.scanAndShare.
 */
package app.gallery;

import android.content.DialogInterface;

class PositiveShareListener implements DialogInterface.OnClickListener {
    final ShareClickListener parent;
    PositiveShareListener(ShareClickListener shareClickListener) {
        this.parent = shareClickListener;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.parent.adapter.scanAndShare(AppInfo.appName + " Created By : " + AppInfo.createdBy, this.parent.adapter.paths.get(this.parent.position));
    }
}
