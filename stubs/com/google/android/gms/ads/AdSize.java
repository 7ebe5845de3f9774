// Stand-in for Google's ad SDK, which no registry here serves: a banner size.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * An anchored banner size for the given width in dp.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        return new AdSize();
    }
}
