package com.prinovik.kingphotosuit;

import android.graphics.Bitmap;

/**
 * An item of the editor's strips; width holds the item's drawable id.
 */
public class PhotoItem {
    /**
     * The photo being worked on: set by the home screen, cropped, then erased.
     */
    public static Bitmap bitmap;

    public int width;

    public PhotoItem(int width, int height) {
        this.width = width;
    }
}
