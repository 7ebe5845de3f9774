package com.prinovik.kingphotosuit;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * App-open ad state that the screens share.
 */
public class AppOpenManager {
    public static boolean isShowingAd = false;
    public static boolean adEnabled = true;
    public static AppOpenAd appOpenAd = null;

    public static boolean isAdAvailable() {
        return appOpenAd != null;
    }

    /**
     * Asks for an app-open ad and keeps it once it has loaded.
     */
    public static void fetchAd() {
        AppOpenAd.load(new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
            }
        });
    }
}
