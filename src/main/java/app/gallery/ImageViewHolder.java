/*
 * Caches a row's image and icon views so recycled rows skip the lookups.
 */
package app.gallery;

import android.widget.ImageView;

class ImageViewHolder {

    ImageView detailsImage, shareIcon, setAsIcon, deleteIcon;
}
