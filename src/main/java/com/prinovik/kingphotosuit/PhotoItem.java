package com.prinovik.kingphotosuit;

import android.graphics.Bitmap;

/**
 * An item of the editor's strips: the drawable it shows.
 */
public class PhotoItem {
    /**
     * The photo being worked on: set by the home screen, cropped, then erased.
     */
    public static Bitmap bitmap;

    public int drawableRes;

    public PhotoItem(int drawableRes, int height) {
        this.drawableRes = drawableRes;
    }
}
