/*
 * Shows the image whose path is read from AppLinks.imagePath and lets the user send it to other
 * apps. onCreate inflates the layout, wires the buttons in initViews, then decodes the file into
 * the preview; the click handlers later reuse the imagePath field, so they rely on onCreate having
 * set it first. Every share and "Set as" path wraps the file in a FileProvider content URI under
 * the authority com.prinovik.kingphotosuit.provider, and sets AppOpenManager.isShowingAd to false
 * and appOpenAd to null before it starts. initViews also adds a width-sized banner AdView, which
 * onDestroy releases.
 */
package com.prinovik.kingphotosuit;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import common.AppLinks;

/**
 * Hosts the share screen for the image at AppLinks.imagePath. It offers a chooser share,
 * direct sends to three fixed packages, "Set as", and a bottom banner.
 */
@SuppressLint({"WrongConstant"})
public class Share_Activity_Activity extends AppCompatActivity {
    private FrameLayout adContainer;
    // Decoded preview; decodeFile returns null when the file can't be decoded, and the preview is
    // then simply left empty.
    Bitmap bitmap;
    ImageView setAsButton;
    ImageView whatsappButton;
    ImageView facebookButton;
    ImageView instagramButton;
    // Copied from AppLinks.imagePath in onCreate and read by every share handler when it builds
    // the File for the content URI.
    String imagePath;
    ImageView imageView;
    ImageView backButton;
    ImageView shareButton;
    // Set by each direct-share method just before its installed check, so it holds the last
    // package that was tried.
    String targetPackage;
    private AdView adView;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_share);
        // initViews must run first, because the preview ImageView it looks up is used a few lines
        // below.
        initViews();
        try {
            this.imagePath =  AppLinks.imagePath;
            // A very large image can throw OutOfMemoryError here; it is caught below and only
            // logged, leaving the screen usable without a preview.
            this.bitmap = BitmapFactory.decodeFile(this.imagePath);
            this.imageView.setImageBitmap(this.bitmap);
        } catch (OutOfMemoryError | RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    void initViews() {
        this.facebookButton = findViewById(R.id.facebook);
        this.instagramButton = findViewById(R.id.insta);
        this.whatsappButton = findViewById(R.id.whtts);
        this.setAsButton = findViewById(R.id.btnset);
        this.imageView = findViewById(R.id.iv_image);
        this.backButton = findViewById(R.id.preback);
        this.shareButton = findViewById(R.id.btnshare);
        this.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.appOpenAd = null;
                    Intent intent = new Intent("android.intent.action.SEND");
                    intent.setType("image/*");
                    // The two strings are concatenated directly, so any space or line break
                    // between message and URL must already be in shareMessage.
                    intent.putExtra("android.intent.extra.TEXT",  AppLinks.shareMessage + AppLinks.appUrl);
                    // getUriForFile throws IllegalArgumentException when the file lies outside the
                    // provider's configured paths; that lands in the RuntimeException catch, so
                    // the tap only logs.
                    intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(Share_Activity_Activity.this.getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(Share_Activity_Activity.this.imagePath)));
                    Share_Activity_Activity.this.startActivity(Intent.createChooser(intent, "Share Image"));
                } catch (OutOfMemoryError | RuntimeException e2) {
                    e2.printStackTrace();
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through the overridden onBackPressed, so the back button also opens
                // Edit_Photo_Activity.
                Share_Activity_Activity.this.onBackPressed();
            }
        });
        this.facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share_Activity_Activity.this.shareToFacebook(view);
            }
        });
        this.instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share_Activity_Activity.this.shareToInstagram(view);
            }
        });
        this.whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.KITKAT)
            public void onClick(View view) {
                Share_Activity_Activity.this.shareToWhatsapp(view);
            }
        });
        this.setAsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.appOpenAd=null;
                    Intent intent=new Intent("android.intent.action.ATTACH_DATA");
                    // ATTACH_DATA through a chooser lists the apps that can take the image as
                    // their own data; DEFAULT is added so they match this category.
                    intent.addCategory("android.intent.category.DEFAULT");
                    // A file: URI may not leave the app from Android 7, so the FileProvider URI
                    // goes with a read grant. Both the data type and the "mimeType" extra are
                    // image/jpeg, whatever the file actually holds.
                    intent.setDataAndType(FileProvider.getUriForFile(Share_Activity_Activity.this.getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(Share_Activity_Activity.this.imagePath)), "image/jpeg");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("mimeType", "image/jpeg");
                    // Besides the caught exceptions, a missing handler would surface as
                    // ActivityNotFoundException, a RuntimeException, and also be logged here.
                    Share_Activity_Activity.this.startActivity(Intent.createChooser(intent, "Set as:"));
                } catch (NullPointerException | OutOfMemoryError | IllegalStateException e2) {
                    e2.printStackTrace();
                } catch (RuntimeException e3) {
                    e3.printStackTrace();
                } catch (Exception e4) {
                    e4.printStackTrace();
                }
            }
        });
        // Banner setup has its own try, so a failure here still leaves every listener above
        // attached.
        try {
            this.adContainer = findViewById(R.id.ad_view_container);
            this.adView = new AdView(this);
            this.adView.setAdUnitId(getString(R.string.ad_id_banner));
            // The AdView is placed in the container before loadAd, which first sets its size and
            // then requests an ad.
            this.adContainer.addView(this.adView);
            loadAd();
        } catch (OutOfMemoryError | RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    // Direct share to one fixed package: the installed check runs first, and only then is the SEND
    // intent pinned to that package with setPackage, so no chooser appears. A missing package
    // gives a short toast; an error while building or starting the intent is logged and the method
    // returns without a toast.
    private void shareToWhatsapp(View view) {
        AppOpenManager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        this.targetPackage = "com.whatsapp";
        if (isPackageInstalled(getApplicationContext(), this.targetPackage)) {
            Intent intent;
            try {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT",  AppLinks.shareMessage + AppLinks.appUrl);
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(this.imagePath)));
                intent.setPackage(this.targetPackage);
                startActivity(intent);
                return;
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
        }
        // Reached only when the package is not installed.
        Toast.makeText(getApplicationContext(), "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
    }

    // Same flow as shareToWhatsapp with a different target package and toast text; both the
    // success and the caught-error paths return before the toast.
    public void shareToInstagram(View view) {
        this.targetPackage = "com.instagram.android";
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        if (isPackageInstalled(getApplicationContext(), this.targetPackage)) {
            Intent intent;
            try {
                intent = new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT",  AppLinks.shareMessage + AppLinks.appUrl);
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(this.imagePath)));
                intent.setPackage(this.targetPackage);
                startActivity(intent);
                return;
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
        }
        Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
    }

    // Same flow as the other direct shares, for its own fixed package.
    public void shareToFacebook(View view) {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd=null;
        this.targetPackage="com.facebook.katana";
        if(isPackageInstalled(getApplicationContext(), this.targetPackage)) {
            try {
                Intent intent=new Intent("android.intent.action.SEND");
                intent.setType("image/*");
                intent.putExtra("android.intent.extra.TEXT",  AppLinks.shareMessage + AppLinks.appUrl);
                intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(this.imagePath)));
                intent.setPackage(this.targetPackage);
                startActivity(intent);
                return;
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
                return;
            }
        }
        Toast.makeText(getApplicationContext(), "Facebook app is not installed", Toast.LENGTH_SHORT).show();
    }

    // Tests existence by asking PackageManager for the package's info with no extra flags: a
    // returned value means true, and only NameNotFoundException maps to false.
    private boolean isPackageInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException unused) {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed normally finishes this activity first; Edit_Photo_Activity is then
        // started from the application context and finish() is called again.
        super.onBackPressed();
        try {
            startActivity(new Intent(getApplicationContext(), Edit_Photo_Activity.class));
            finish();
        } catch (NullPointerException | OutOfMemoryError | IllegalStateException e) {
            e.printStackTrace();
        } catch (RuntimeException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }
    @Override
    protected void onDestroy() {
        // Keep-screen-on is cleared before the window goes away.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // adView stays null when banner setup failed before the AdView was created, hence the
        // check; destroy releases the banner's resources.
        if (this.adView != null) {
            this.adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    // Banner size matching the screen width in dp.
    private AdSize buildAdSize() {
        int adWidth = 0;
        try {
            Display defaultDisplay = getWindowManager().getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            // Converts pixels to dp, for example 1080 px / 2.625 density = 411 dp. If reading the
            // metrics fails, adWidth stays 0 and that value is passed on.
            adWidth = (int) (displayMetrics.widthPixels / displayMetrics.density);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Anchored adaptive banner: the ads library picks the height that suits this width in the
        // current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadAd() {
        try {
            AdRequest request = new AdRequest.Builder().build();
            // The AdView needs its size before a load is requested, so the size is set first and
            // the request second.
            this.adView.setAdSize(buildAdSize());
            this.adView.loadAd(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
