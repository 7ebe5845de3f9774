/*
 * Shows one saved image, named by the "filepath" intent extra, full screen and lets the user share
 * it, pass it to a set-as chooser, delete it, or send it straight to one of three fixed apps.
 * onCreate binds every button, and each handler reads filePath when clicked and wraps that file in
 * a FileProvider content URI under the app's provider authority. Every handler that starts another
 * app first clears the static AppOpenManager.adEnabled flag and its appOpenAd. Back and a
 * successful delete both start the creations list and finish this screen. An adaptive banner is
 * built at the end of onCreate and destroyed in onDestroy.
 */
package com.prinovik.kingphotosuit;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;

import common.AppLinks;

public class Full_Screen_Image_Activity extends Activity {

	/**
	 * Replaced in onCreate by the intent extra, which is null when the extra is absent; every
	 * click handler reads it at click time.
	 */
	public String filePath = " ";

	ImageView imageView, backButton, shareButton, deleteButton, setButton, whatsappButton, instagramButton, facebookButton;
	RelativeLayout whatsappLayout, instagramLayout, facebookLayout;

	/**
	 * Written by each of the three app buttons just before it is used for isPackageInstalled and
	 * setPackage, so it holds the last app tried.
	 */
	String packageName;

	private FrameLayout adContainer;
	private AdView adView;

	/**
	 * Converts the screen width from pixels to density-independent units, truncating: 1080 px at
	 * density 2.75 gives 392.7, cast to 392. If reading the display throws, adWidth stays 0 and is
	 * still passed to the adaptive size call.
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
	 * Any package the PackageManager can describe counts as installed; only NameNotFoundException
	 * gives false.
	 */
	private boolean isPackageInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException ignored) {
			return false;
		}
	}

	/**
	 * The size is set before loadAd because an AdView needs its ad size fixed before its first
	 * load; any failure is only logged and the container stays empty.
	 */
	private void loadAd() {
		try {
			AdRequest adRequest = new AdRequest.Builder().build();

			AdSize adSize = getAdaptiveAdSize();
			adView.setAdSize(adSize);
			adView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		try{

			// super is not called; the creations list is started explicitly and this screen
			// finished, so back leads there whatever lies below on the back stack.
			Intent intent = new Intent(getApplicationContext(), My_Photo_Creation_Activity.class);
			startActivity(intent);
			finish();

		}catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
				| NullPointerException | StackOverflowError | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		// adView stays null if ad setup in onCreate threw before the view was created.
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		setContentView(R.layout.fullscreen_activity);

		imageView = findViewById(R.id.iv_image);
		shareButton = findViewById(R.id.btnshare);
		deleteButton = findViewById(R.id.btndelete);

		whatsappButton = findViewById(R.id.whtasapp);
		instagramButton = findViewById(R.id.insta);
		facebookButton = findViewById(R.id.facebook);

		whatsappLayout = findViewById(R.id.btnwhtasapp);
		instagramLayout = findViewById(R.id.btninstra);
		facebookLayout = findViewById(R.id.btnFacebook);

		setButton = findViewById(R.id.btnset);

		// The caller must supply the absolute path of the image under this extra.
		filePath = getIntent().getStringExtra("filepath");

		Bitmap sourceBmp = null;

		try {
			// decodeFile returns null for a missing or undecodable file; copy then throws, the
			// catch below absorbs it and the image view stays empty.
			Bitmap bitmap = BitmapFactory.decodeFile(filePath);

			// Makes a mutable ARGB_8888 copy, so two full bitmaps exist briefly; an
			// OutOfMemoryError here is caught below like any other failure.
			sourceBmp = bitmap.copy(Bitmap.Config.ARGB_8888, true);

			imageView.setImageBitmap(sourceBmp);


		}catch (OutOfMemoryError | Exception e){
			e.printStackTrace();
		}

		backButton = findViewById(R.id.preback);

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try{
					// Routes the on-screen back button through the same path as the system back
					// key.
					Full_Screen_Image_Activity.this.onBackPressed();
				}catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
						| NullPointerException | StackOverflowError | IllegalArgumentException e){
					e.printStackTrace();
				}
			}
		});

		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try{
					// Clears the app-open ad flag and drops its cached ad before another app takes
					// the foreground.
					AppOpenManager.adEnabled = false;
					AppOpenManager.appOpenAd = null;

					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/*");
					share.putExtra(Intent.EXTRA_STREAM, AppLinks.shareMessage + AppLinks.appUrl);
					// getUriForFile throws IllegalArgumentException when filePath lies outside the
					// provider's configured paths; the catch only logs it, so nothing opens.
					share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(filePath)));

					// The chooser is shown every time, even when the user has a default app for
					// image sends.
					startActivity(Intent.createChooser(share, "Share Image"));
				}catch (OutOfMemoryError | Exception e) {
					e.printStackTrace();
				}
			}
		});

		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try{
					AppOpenManager.adEnabled = false;
					AppOpenManager.appOpenAd = null;

					// The drawing cache holds the view as drawn on screen, scaled to the view, not
					// the file's own pixels.
					imageView.setDrawingCacheEnabled(true);

					Bitmap bitmap = imageView.getDrawingCache();
					// The capture goes to a fixed name under DCIM, so each press overwrites the
					// previous copy; a failure while writing is only logged and the chooser below
					// still opens with filePath.
					File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "King Photo Suit");
					File myNewFile = new File(file.getAbsolutePath() + "/King Suit/image.jpg");

					try {
						myNewFile.createNewFile();
						// try-with-resources closes the stream even if compress throws; quality
						// 100 is the highest JPEG setting.
						try (FileOutputStream out = new FileOutputStream(myNewFile)) {
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

					Intent setpic = new Intent(Intent.ACTION_ATTACH_DATA);
					// ACTION_ATTACH_DATA offers filePath to apps that can take an image, as a
					// FileProvider URI with a read grant: a file: URI may not leave the app. The
					// mimeType extra repeats the type for receivers that read it.
					setpic.setDataAndType(FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(filePath)), "image/jpeg");
					setpic.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					setpic.putExtra("mimeType", "image/jpeg");
					startActivity(Intent.createChooser(setpic, "Set via"));
				}catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
						| NullPointerException | StackOverflowError | IllegalArgumentException e){
					e.printStackTrace();
				}
			}

		});

		deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				try{
					// Nothing is removed until the user confirms; the dialog only builds the two
					// choices.
					AlertDialog.Builder alert_box = new AlertDialog.Builder(Full_Screen_Image_Activity.this);
					alert_box.setTitle("Confirm Delete...");
					alert_box.setMessage("Are you sure you want delete this file?");
					alert_box.setIcon(R.mipmap.logo_kingphotosuit);

					alert_box.setPositiveButton("YES",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {

									// A file that could not be removed keeps this screen open.
									File file = new File(filePath);
									if (!file.delete()) {
										Toast.makeText(getApplicationContext(), "Image not deleted", Toast.LENGTH_SHORT).show();
										return;
									}

									// On success the list screen is started anew, and its onCreate
									// clears and rescans the folder, so the deleted image no
									// longer appears.
									Toast.makeText(getApplicationContext(), "Image Deleted Successfully..", Toast.LENGTH_SHORT).show();
									startActivity(new Intent(Full_Screen_Image_Activity.this, My_Photo_Creation_Activity.class));
									finish();
								}

							});

					alert_box.setNegativeButton("NO",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {

									// Dismisses the dialog and leaves the file and this screen as
									// they were.
									dialog.cancel();

								}

							});

					alert_box.show();
				}catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
						| NullPointerException | StackOverflowError | IllegalArgumentException e){
					e.printStackTrace();
				}
			}

		});

		// The three app buttons share one flow: check the package, then send the image with the
		// share text, addressed to that package only; if the package is missing a toast is shown
		// and nothing starts.
		whatsappButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppOpenManager.adEnabled = false;
				AppOpenManager.appOpenAd = null;
				packageName = "com.whatsapp";
				if (isPackageInstalled(getApplicationContext(), packageName)) {
					try{
						Intent share = new Intent(Intent.ACTION_SEND);

						share.setType("image/*");
						// Unlike the general share button, these sends carry the share text
						// together with the image.
						share.putExtra(Intent.EXTRA_TEXT, AppLinks.shareMessage + AppLinks.appUrl);
						share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(filePath)));

						// Setting the package sends the intent directly to that app, with no
						// chooser.
						share.setPackage(packageName);
						startActivity(share);
					}catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
							| NullPointerException | StackOverflowError | IllegalArgumentException e){
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Whatsapp app is not installed", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Same flow as the previous button, with a different package and toast text.
		instagramButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppOpenManager.adEnabled = false;
				AppOpenManager.appOpenAd = null;
				packageName = "com.instagram.android";
				if (isPackageInstalled(getApplicationContext(), packageName)) {
					try{
						Intent share = new Intent(Intent.ACTION_SEND);

						share.setType("image/*");
						share.putExtra(Intent.EXTRA_TEXT, AppLinks.shareMessage + AppLinks.appUrl);
						share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(filePath)));
						share.setPackage(packageName);
						startActivity(share);
					}catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
							| NullPointerException | StackOverflowError | IllegalArgumentException e){
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Instagram app is not installed", Toast.LENGTH_SHORT).show();
				}

			}
		});

		// Same flow again for the third package.
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppOpenManager.adEnabled = false;
				AppOpenManager.appOpenAd = null;
				packageName = "com.facebook.katana";
				if (isPackageInstalled(getApplicationContext(), packageName)) {
					try{
						Intent share = new Intent(Intent.ACTION_SEND);

						share.setType("image/*");
						share.putExtra(Intent.EXTRA_TEXT, AppLinks.shareMessage + AppLinks.appUrl);
						share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.prinovik.kingphotosuit.provider", new File(filePath)));

						share.setPackage(packageName);
						startActivity(share);
					}catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException
							| NullPointerException | StackOverflowError | IllegalArgumentException e){
						e.printStackTrace();
					}
				} else {
					Toast.makeText(getApplicationContext(), "Facebook app is not installed", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The banner is created in code with the ad unit id from resources and placed into the
		// layout's container; any setup error is logged and the rest of the screen still works.
		try{
			adContainer = findViewById(R.id.ad_view_container);
			adView = new AdView(this);
			adView.setAdUnitId(getString(R.string.ad_id_banner));
			adContainer.addView(adView);
			loadAd();
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
