// Stand-in for Google's ad SDK, which no registry here serves: no app-open ad ever loads.
package com.google.android.gms.ads.appopen;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class AppOpenAd {

    /**
     * No ad is ever served, so the callback is never called.
     */
    public static void load(AdRequest request, AppOpenAdLoadCallback callback) {
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract static class AppOpenAdLoadCallback {

        public abstract void onAdLoaded(AppOpenAd appOpenAd);
    }
}
