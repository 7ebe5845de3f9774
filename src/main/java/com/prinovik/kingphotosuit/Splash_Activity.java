/*
 * Shows a splash screen, gets the permissions this API level needs, then after a 3 s delay opens
 * Start_Activity. Below API 23 it goes straight to the delay; from API 33 it checks
 * READ_MEDIA_IMAGES and asks for the camera through Dexter; in between it asks for read and write
 * storage unless both are held. A denied request shows a dialog whose Settings button opens the
 * app's details screen and asks again on return, while Cancel finishes the splash. Every start
 * goes through startAfterDelay, whose single Handler keeps at most one pending StartAfterAdTask.
 */
package com.prinovik.kingphotosuit;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class Splash_Activity extends AppCompatActivity {
    /**
     * Created during construction on the UI thread, so it posts to the main looper; it holds the
     * one pending start task.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Full screen is set before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        // Before API 23 permissions are granted at install time, so only the delay is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppOpenManager.isShowingAd = false;
            AppOpenManager.appOpenAd = null;
            startAfterDelay();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppOpenManager.isShowingAd = false;
            AppOpenManager.appOpenAd = null;
            // From API 33 the camera request below follows even when this check already scheduled
            // a start; if the camera grant schedules another, startAfterDelay replaces the pending
            // task instead of adding a second.
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) {
                startAfterDelay();
            }
            requestCameraPermission();
        } else if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
        } else {
            startAfterDelay();
        }
    }

    @Override
    @SuppressLint({"Override"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 101 schedules the start whatever grantResults hold.
        if (requestCode == 101) {
            startAfterDelay();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the code used by openAppSettings. Returning from the settings screen asks again
        // for what this API level needs: the camera from API 33, storage below it.
        if (requestCode == 123) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestCameraPermission();
            } else {
                requestStoragePermissions();
            }
        }
    }

    /**
     * Runs after the splash delay. When AppOpenManager reports an ad both showing and available,
     * it only attaches a content callback and leaves navigation to it: Start_Activity opens on
     * failure to show or on dismissal, the latter also clearing the ad state and fetching a new
     * ad. Otherwise Start_Activity opens at once. The splash itself is never finished here.
     */
    class StartAfterAdTask implements Runnable {
        @Override
        public void run() {
            if (AppOpenManager.isShowingAd && AppOpenManager.isAdAvailable()) {
                AppOpenManager.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Showing only sets the flag; navigation waits for dismissal or failure.
                        AppOpenManager.isShowingAd = true;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        Splash_Activity.this.startActivity(new Intent(Splash_Activity.this, Start_Activity.class));
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        AppOpenManager.appOpenAd = null;
                        AppOpenManager.isShowingAd = false;
                        AppOpenManager.fetchAd();
                        Splash_Activity.this.startActivity(new Intent(Splash_Activity.this, Start_Activity.class));
                    }
                });
            } else {
                Splash_Activity.this.startActivity(new Intent(Splash_Activity.this, Start_Activity.class));
            }
        }
    }

    public void openAppSettings() {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        // Opens this app's page in system settings, built from a package: URI with getPackageName;
        // result code 123 is what onActivityResult waits for.
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, 123);
    }

    private void startAfterDelay() {
        // 3000 ms splash delay. The Handler is bound to this thread's looper, so the task runs on
        // the UI thread. A second call replaces the pending task, so Start_Activity opens once.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new StartAfterAdTask(), 3000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash during its delay cancels the pending start.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void requestCameraPermission() {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        // Dexter runs the request. The rationale callback continues straight on without showing
        // any explanation, and onPermissionsChecked tests complementary conditions, so exactly one
        // of the denial dialog or the scheduled start follows.
        Dexter.withActivity(this).withPermissions("android.permission.CAMERA").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                AppOpenManager.isShowingAd = false;
                AppOpenManager.appOpenAd = null;
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.appOpenAd = null;
                    Splash_Activity.this.showPermissionDeniedDialog();
                }
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Splash_Activity.this.startAfterDelay();
                }
            }
        }).check();
    }

    /**
     * Settings leads to openAppSettings and, on return, another request; Cancel closes the dialog
     * and finishes the splash, so Start_Activity is not reached. The builder keeps the default
     * cancelable state, so a back press or outside tap dismisses the dialog with neither action
     * and no start pending.
     */
    public void showPermissionDeniedDialog() {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.permission));
        builder.setMessage(getString(R.string.permission_des));
        builder.setPositiveButton(getString(R.string.settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                Splash_Activity.this.openAppSettings();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                AppOpenManager.isShowingAd = false;
                AppOpenManager.appOpenAd = null;
                Splash_Activity.this.finish();
            }
        });
        builder.show();
    }

    private void requestStoragePermissions() {
        AppOpenManager.isShowingAd = false;
        AppOpenManager.appOpenAd = null;
        // Same shape as requestCameraPermission for the two storage permissions; both must be
        // granted for the start to be scheduled.
        Dexter.withActivity(this).withPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                AppOpenManager.isShowingAd = false;
                AppOpenManager.appOpenAd = null;
                permissionToken.continuePermissionRequest();
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                if (!multiplePermissionsReport.areAllPermissionsGranted()) {
                    AppOpenManager.isShowingAd = false;
                    AppOpenManager.appOpenAd = null;
                    Splash_Activity.this.showPermissionDeniedDialog();
                }
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Splash_Activity.this.startAfterDelay();
                }
            }
        }).check();
    }
}
