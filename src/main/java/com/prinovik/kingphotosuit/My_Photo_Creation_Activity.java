/*
 * Lists the app's saved images, found in a DCIM subfolder named by AppInfo.appName, in a grid
 * backed by ImageAdapter. The path list and the interstitial ad are static, so their contents
 * outlive any one instance of this screen. onCreate clears and refills the list, attaches the
 * adapter, sets up the custom toolbar, then starts an interstitial load and a banner. The options
 * menu returns to the start screen, shares the app link as text, or opens the app link for rating.
 */
package com.prinovik.kingphotosuit;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.util.ArrayList;

import common.AppLinks;

import app.gallery.AppInfo;
import app.gallery.ImageAdapter;

public class My_Photo_Creation_Activity extends AppCompatActivity {

    /**
     * Set when an interstitial finishes loading and set back to null when it is dismissed;
     * showInterstitial reads it.
     */
    public static InterstitialAd interstitialAd;

    private GridView gridView;
    private FrameLayout adContainer;
    private AdView bannerAd;

    /**
     * The adapter receives this same list object, so clearing and refilling it in onCreate is what
     * the grid displays.
     */
    public static ArrayList<String> imagePaths = new ArrayList<>();
    ImageAdapter adapter;

    /**
     * Called after an interstitial is dismissed and when none is loaded.
     */
    public static void goToCreations() {
    }

    private void loadImages(File dir) {

        // listFiles returns null when the folder is missing or is not a directory; that case skips
        // the loop and prints "Empty Folder".
        File[] files = dir.listFiles();

        if (files != null) {
            try{
                // Walks the listing from last to first, so paths are added in the reverse of the
                // order listFiles returned.
                for (int i = files.length-1; i >= 0; i--) {
                    String path = files[i].toString();
                    File file = new File(path);
                    Log.d(file.length()+"", file.length()+"");
                    // Files of 1024 bytes or less are skipped and only logged; a 0-byte file, for
                    // example, never reaches the grid.
                    if (file.length()<=1024){

                        Log.e("Invalid Image","Delete Image");
                    }
                    else if (file.toString().contains(".jpg")||file.toString().contains(".png")||file.toString().contains(".jpeg"))
                        imagePaths.add(path);

                    System.out.println(path);
                }
                // Returning here means "Empty Folder" prints only for a null listing or when the
                // loop threw.
                return;
            }catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
                    | NullPointerException | StackOverflowError | IllegalArgumentException e){
                e.printStackTrace();
            }
        }
        System.out.println("Empty Folder");
    }

    /**
     * Same conversion as in the full-screen viewer: width in pixels over density, truncated; 0 if
     * the display cannot be read.
     */
    private AdSize getAdaptiveAdSize() {
        int adWidth = 0;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;

            adWidth = (int) (widthPixels / density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The ad size must be set on bannerAd before loadAd; failures are only logged.
     */
    private void loadAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            AdSize adSize = getAdaptiveAdSize();
            bannerAd.setAdSize(adSize);
            bannerAd.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a loaded ad over the given screen. goToCreations has an empty body, so with no ad
     * loaded this does nothing.
     */
    public static void showInterstitial(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        } else {
            goToCreations();
        }
    }

    @Override
    public void onBackPressed() {
        // The default back action finishes this screen; the start screen is then started
        // explicitly so back always leads there.
        super.onBackPressed();

        try{

            Intent i = new Intent(getApplicationContext(), Start_Activity.class);
            startActivity(i);
            finish();

        }catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
                | NullPointerException | StackOverflowError | IllegalArgumentException e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        gridView = findViewById(R.id.lv_my_creation);

        try{
            // The adapter is built before the list is refilled, which works because it holds the
            // same list object.
            adapter = new ImageAdapter(My_Photo_Creation_Activity.this, imagePaths);
            // Without this clear, each visit would add every path again after the previous visit's
            // entries, since the list is static.
            imagePaths.clear();
            loadImages(new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM)
                    .getPath() + "/" + AppInfo.appName + "/"));
            // The adapter is attached only after the folder scan has filled the list.
            gridView.setAdapter(adapter);
        }catch (OutOfMemoryError | Exception e){
            e.printStackTrace();
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.app_name);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), AppLinks.fontPath);
        title.setTypeface(myCustomFont);

        setSupportActionBar(toolbar);

        // Clears the default title so only the custom toolbar_title text, set in the asset font,
        // is shown.
        getSupportActionBar().setTitle(null);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setElevation(25);

        try{
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading runs asynchronously; only on success is the ad stored in the static field,
            // and its dismissal callback clears it again, so each loaded ad can be shown once.
            InterstitialAd.load(
                    My_Photo_Creation_Activity.this,
                    getString(R.string.ad_id_interstitial),
                    adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd ad) {
                            My_Photo_Creation_Activity.interstitialAd = ad;
                            ad.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    My_Photo_Creation_Activity.interstitialAd = null;
                                    My_Photo_Creation_Activity.goToCreations();
                                }

                            });
                        }
                    });

            // The banner is built in code with the ad unit id from resources and placed in the
            // container before loadAd runs.
            adContainer = findViewById(R.id.ad_view_container);
            bannerAd = new AdView(My_Photo_Creation_Activity.this);
            bannerAd.setAdUnitId(getString(R.string.ad_id_banner));
            adContainer.addView(bannerAd);
            loadAd();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // bannerAd stays null if ad setup in onCreate threw before it was created.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    // Creates the menu items
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // Handles menu item selections
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow takes the same path as the system back key.
        if (item.getItemId() == android.R.id.home) {
            try{
                onBackPressed();
            }catch (Exception e){
                e.printStackTrace();
            }
            return true;
        }
        else if (item.getItemId() == R.id.share_app) {

            AppOpenManager.adEnabled = false;
            AppOpenManager.appOpenAd = null;

            String shareText = AppLinks.shareMessage + AppLinks.appUrl;

            // A plain-text send with no chooser; the system decides how to present the matching
            // apps.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(i);
        }
        else if (item.getItemId() == R.id.rate_us) {

            AppOpenManager.adEnabled = false;
            AppOpenManager.appOpenAd = null;

            // appUrl is opened with ACTION_VIEW; when no app can handle it, a toast is shown
            // instead.
            Uri market = Uri.parse(AppLinks.appUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, market);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(getApplicationContext(), " unable to find market app", Toast.LENGTH_LONG).show();
            }
        }
        // The share and rate branches fall through to here instead of returning true.
        return super.onOptionsItemSelected(item);
    }
}
