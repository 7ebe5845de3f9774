/*
 * Asks through a dialog whether to set the row's image as wallpaper, passing this listener to the
 * YES and NO handlers.
 */
package app.gallery;

import android.app.AlertDialog;
import android.view.View;

import com.prinovik.kingphotosuit.R;

/**
 * Set-as-wallpaper handler for one row; position is fixed when the row is bound and indexes
 * adapter.paths.
 */
class SetAsClickListener implements View.OnClickListener {
    final ImageAdapter adapter;

    final int position;
    SetAsClickListener(ImageAdapter imageAdapter, int position) {
        this.adapter = imageAdapter;
        this.position = position;
    }

    public void onClick(View view) {
        // Builds on the static ImageAdapter.activity rather than the clicked view's context, so
        // that field must be set before any click.
        AlertDialog.Builder builder = new AlertDialog.Builder(ImageAdapter.activity);
        builder.setTitle("Set Wallpaper...");
        builder.setMessage("Do you want to set this image as wallpaper?");
        builder.setIcon(R.mipmap.logo_kingphotosuit);
        builder.setPositiveButton("YES", new ConfirmWallpaperListener(this));
        builder.setNegativeButton("NO", new CancelWallpaperListener(this));
        builder.show();
    }
}
