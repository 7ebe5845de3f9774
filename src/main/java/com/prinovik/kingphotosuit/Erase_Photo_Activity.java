/*
 * Lets the user erase parts of the photo held in the static PhotoItem.bitmap, then passes the
 * result on to Edit_Photo_Activity. onCreate binds the tool buttons and three seek bars, builds an
 * EraserView over the source bitmap inside the paint layout, and wires each control to it. Tool
 * clicks switch the three static mode flags and move a highlight between tool rows, tracked in
 * selectedToolLayout. saveImage applies pending strokes, stores the erased bitmap in the static
 * resultBitmap and starts the editor, while back goes to Crop_Image_Activity. A banner ad is
 * loaded into its container, and onDestroy empties the app cache directory.
 */
package com.prinovik.kingphotosuit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.File;

import eraser.EraserView;

@SuppressLint("WrongConstant")
public class Erase_Photo_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The three flags are public and static, so they outlive this instance. Each tool click sets
     * one of them true and the other two false, but the starting state has both eraseMode and
     * drawMode true.
     */
    public static boolean autoEraseMode = false;
    public static boolean eraseMode = true;
    public static boolean drawMode = true;

    /**
     * Hand-off slot for the finished image: saveImage fills it just before starting
     * Edit_Photo_Activity. Because it is static, it keeps its bitmap after this screen is
     * destroyed.
     */
    public static Bitmap resultBitmap = null;
    ProgressDialog progressDialog;
    RelativeLayout seekbarLayout;
    RelativeLayout thresholdLayout;
    /**
     * The tool row currently highlighted. Every tool switch first paints the previous row with the
     * unhighlighted color, then points this field at the new row and highlights it.
     */
    LinearLayout selectedToolLayout;
    /**
     * Last values sent to the view from the seek bars. They stay 0 until a bar's listener fires.
     */
    int thresholdValue;
    int distanceValue;
    int brushSize;
    private EraserView drawingView;
    private Bitmap sourceBitmap;
    private String imageUri;
    private SeekBar brushSeekBar;
    private SeekBar distanceSeekBar;
    private SeekBar thresholdSeekBar;
    private ImageButton eraseButton;
    private ImageButton drawButton;
    private ImageButton undoButton;
    private ImageButton redoButton;
    private ImageButton autoEraseButton;
    private ImageButton backButton;
    private int imageWidth;
    private int imageHeight;

    private FrameLayout adContainer;

    private AdView adView;
    private Uri pendingUri = null;

    /**
     * Deletes everything under the app cache directory. Because deleteRecursive ends by deleting
     * its argument, it also tries to delete the directory itself. Any exception is swallowed.
     */
    public static void clearCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            deleteRecursive(cacheDir);
        } catch (Exception e) {
        }
    }

    /**
     * Works depth-first: children are deleted before their parent, so the parent is empty when
     * delete is called. The first child that fails stops the walk and returns false, leaving later
     * siblings in place. Null, or a path that is neither a file nor a directory, also gives false.
     */
    public static boolean deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
            for (String child : fileOrDirectory.list()) {
                if (!deleteRecursive(new File(fileOrDirectory, child))) return false;
            }
            return fileOrDirectory.delete();
        } else {
            return fileOrDirectory != null && fileOrDirectory.isFile() && fileOrDirectory.delete();
        }
    }

    private AdSize getAdSize() {
        int adWidth = 0;
        try {
            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics outMetrics = new DisplayMetrics();
            display.getMetrics(outMetrics);
            float widthPixels = outMetrics.widthPixels;
            float density = outMetrics.density;
            // Converts pixels to a density-independent width, truncated: 1080 px at density 2.75
            // gives 392 dp. If reading the display throws, adWidth stays 0 and is passed on
            // unchanged.
            adWidth = (int) (widthPixels / density);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView to exist, with its unit id set and already added to its container, which is the
     * order onCreate follows. Any failure is logged and the banner simply stays empty.
     */
    @SuppressLint("MissingPermission")
    private void loadAd() {
        try {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            AdSize adSize = getAdSize();

            this.adView.setAdSize(adSize);
            adView.loadAd(adRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Brush button handler: highlights the brush row and always hides the threshold panel. It then
     * toggles the seek bar panel, hiding it and returning if it was visible, otherwise showing it.
     */
    public void SLider_Show(View v) {
        if (this.selectedToolLayout != null) {
            try {
                this.selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        selectedToolLayout = findViewById(R.id.l_brush);
        selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));

        this.thresholdLayout.setVisibility(View.INVISIBLE);

        findViewById(R.id.brush);
        if (this.seekbarLayout.getVisibility() == View.VISIBLE) {
            try {
                this.seekbarLayout.setVisibility(View.INVISIBLE);
                return;
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        this.seekbarLayout.setVisibility(View.VISIBLE);
        this.thresholdLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Threshold handler: always hides the brush panel, then toggles the threshold panel. Only
     * INVISIBLE counts as hidden here, so any other non-visible state falls through and is set to
     * INVISIBLE.
     */
    public void ThresholdVisible(View v) {
        this.seekbarLayout.setVisibility(View.INVISIBLE);
        if (this.thresholdLayout.getVisibility() == View.INVISIBLE) {
            try {
                this.thresholdLayout.setVisibility(View.VISIBLE);
                return;
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        this.thresholdLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // super runs the default back handling first, which finishes this screen. Only then is
        // Crop_Image_Activity started as a new screen. The on-screen back button also routes
        // through here.
        super.onBackPressed();

        try {
            startActivity(new Intent(getApplicationContext(), Crop_Image_Activity.class));
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        // Only the draw and erase buttons use this listener, and a view matching neither is
        // ignored. Draw changes only the flags, the highlight and the brush panel, with no call on
        // drawingView, while erase also turns erasing on in the view.
        if (this.drawButton.equals(view)) {

            try {

                drawMode = true;
                eraseMode = false;
                autoEraseMode = false;
                if (this.selectedToolLayout != null) {
                    selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
                // The draw button's row is R.id.l_zoom, the same row onCreate highlights at start.
                selectedToolLayout = findViewById(R.id.l_zoom);
                selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));

                this.seekbarLayout.setVisibility(View.INVISIBLE);
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e1) {

                e1.printStackTrace();
            }
        } else if (this.eraseButton.equals(view)) {

            try {


                if (this.selectedToolLayout != null) {
                    this.selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
                selectedToolLayout = findViewById(R.id.l_erase);
                selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));
                drawMode = false;
                eraseMode = true;
                autoEraseMode = false;
                this.drawingView.setEraseEnabled(true);
                this.thresholdLayout.setVisibility(View.INVISIBLE);
                // reset comes before invalidateView so the redraw shows the view's reset state.
                this.drawingView.reset();
                this.drawingView.invalidateView();
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {

                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_eraser);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int windowWidth = dm.widthPixels;
        findViewById(R.id.brush);
        brushSeekBar = findViewById(R.id.seek);
        distanceSeekBar = findViewById(R.id.seek_distance);
        thresholdSeekBar = findViewById(R.id.seek_thresold);
        thresholdLayout = findViewById(R.id.Threshold_layout);
        thresholdLayout.setVisibility(View.INVISIBLE);

        drawButton = findViewById(R.id.draw);
        // The erase button is the view with id zoom. onClick tells the two buttons apart by
        // comparing against these fields.
        eraseButton = findViewById(R.id.zoom);
        undoButton = findViewById(R.id.undo);
        backButton = findViewById(R.id.back);
        redoButton = findViewById(R.id.redo);
        autoEraseButton = findViewById(R.id.auto_erase);

        seekbarLayout = findViewById(R.id.seekbar_layout);
        seekbarLayout.setVisibility(View.INVISIBLE);

        // Undo, redo and back get their own anonymous listeners. They are registered before the
        // bitmap check below, so they exist even on the path that finishes the screen.
        undoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    drawingView.undo();

                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e2) {

                    e2.printStackTrace();
                }
            }
        });
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    drawingView.redo();
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e2) {

                    e2.printStackTrace();
                }
            }
        });
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Erase_Photo_Activity.this.onBackPressed();
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e2) {

                    e2.printStackTrace();
                }
            }
        });
        this.drawButton.setOnClickListener(this);
        this.eraseButton.setOnClickListener(this);
        if (this.selectedToolLayout != null) {
            try {
                this.selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        try {
            this.selectedToolLayout = findViewById(R.id.l_zoom);
            this.selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));
            this.imageUri = getIntent().getStringExtra("image_Uri");
            getIntent().getStringExtra("StringPath");
            // The source image comes from the static PhotoItem.bitmap, not from the intent. If it
            // is null, the size reads throw and the check after the catches closes the screen.
            sourceBitmap = PhotoItem.bitmap;
            imageWidth = sourceBitmap.getWidth();
            imageHeight = sourceBitmap.getHeight();
        } catch (OutOfMemoryError | NullPointerException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The return matters: every later step uses drawingView, which is only built past this
        // point.
        if (sourceBitmap == null) {
            // No photo to erase, as after the process was restored: back to the screen below.
            finish();
            return;
        }
        final RelativeLayout paintLayout = findViewById(R.id.paintlayout);
        // Auto erase highlights l_auto_erase and sets the mode flags. It resets and redraws the
        // view before calling enableAutoErase, then shows the threshold panel in place of the
        // brush panel.
        this.autoEraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Erase_Photo_Activity.this.selectedToolLayout != null) {
                    try {
                        Erase_Photo_Activity.this.selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
                Erase_Photo_Activity.this.selectedToolLayout = Erase_Photo_Activity.this.findViewById(R.id.l_auto_erase);
                Erase_Photo_Activity.this.selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));
                drawMode = false;
                eraseMode = false;
                autoEraseMode = true;
                Erase_Photo_Activity.this.drawingView.reset();
                Erase_Photo_Activity.this.drawingView.invalidateView();
                Erase_Photo_Activity.this.drawingView.enableAutoErase();
                Erase_Photo_Activity.this.seekbarLayout.setVisibility(View.INVISIBLE);
                Erase_Photo_Activity.this.thresholdLayout.setVisibility(View.VISIBLE);
            }
        });
        // Takes 120 dp off the screen height: 2400 px at density 3 gives 2400 - 360 = 2040 px.
        final int screenHeight = getResources().getDisplayMetrics().heightPixels - ((int) (getResources().getDisplayMetrics().density * 120.0f));
        paintLayout.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        // The listener removes itself first, so the resize runs only once, on the
                        // first frame. Returning true lets that frame draw, and requestLayout then
                        // measures again at the new size.
                        paintLayout.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                        paintLayout.getMeasuredHeight();
                        paintLayout.getMeasuredWidth();

                        ViewGroup.LayoutParams params = paintLayout.getLayoutParams();
                        // Width is the window width read at the start of onCreate.
                        params.width = windowWidth;
                        params.height = screenHeight;

                        paintLayout.requestLayout();

                        return true;
                    }

                });

        // Added at index 0 so it lies under the layout's other children. saveImage's fallback
        // relies on this when it reads getChildAt(0).
        drawingView = new EraserView(this, sourceBitmap);
        paintLayout.addView(drawingView, 0);
        // A transparent background lets the layout behind show through erased areas.
        drawingView.setBackgroundColor(Color.TRANSPARENT);

        // setProgress runs before the listener is attached, so the start value of 30 is not sent
        // to drawingView, and brushSize stays 0 until the bar moves.
        brushSeekBar.setMax(100);
        brushSeekBar.setProgress(30);
        brushSeekBar.setVisibility(View.VISIBLE);
        brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Erase_Photo_Activity.this.brushSize = progress;
                drawingView.setBrushSize(brushSize);
            }
        });
        distanceSeekBar.setMax(200);
        distanceSeekBar.setProgress(100);
        distanceSeekBar.setVisibility(View.VISIBLE);
        distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // The offset is never below 50: progress 0..200 maps to 50..250. The start
                // progress of 100 would mean 150, but as with the brush bar it is set before the
                // listener and so is not sent.
                distanceValue = 50 + progress;
                drawingView.setOffsetDistanceSize(distanceValue);
            }
        });
        // The threshold range is 0..50, and progress is passed straight through. The value 20 is
        // only the bar's start position.
        thresholdSeekBar.setMax(50);
        thresholdSeekBar.setProgress(20);
        thresholdSeekBar.setVisibility(View.VISIBLE);
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                thresholdValue = progress;
                drawingView.setThreshold(thresholdValue);
                System.out.println(".....333......." + progress);
            }
        });

        // Highlights the row that matches the view's starting mode: 1 gives l_zoom, 2 gives
        // l_erase and 3 gives l_auto_erase. Any other value keeps the l_zoom highlight set
        // earlier.
        int selectedMode = this.drawingView.getMode();
        if (selectedMode != 1) {
            if (selectedMode != 2) {
                if (selectedMode == 3) {
                    if (this.selectedToolLayout != null) {
                        this.selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                    }
                    selectedToolLayout = findViewById(R.id.l_auto_erase);
                    selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));
                }
            } else {
                if (this.selectedToolLayout != null) {
                    this.selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                }
                this.selectedToolLayout = findViewById(R.id.l_erase);
                this.selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));
            }
        } else {
            if (this.selectedToolLayout != null) {
                try {

                    this.selectedToolLayout.setBackgroundColor(Color.parseColor("#00ffffff"));
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e2) {

                    e2.printStackTrace();
                }
            }
            this.selectedToolLayout = findViewById(R.id.l_zoom);
            this.selectedToolLayout.setBackgroundColor(Color.parseColor("#355E25"));
        }
        // Only a request; the runtime may ignore it.
        System.gc();


        // Ad setup is kept apart from the editor. If any step throws, the error is logged and the
        // screen works without a banner.
        try
        {
            adContainer = findViewById(R.id.ad_view_container);
            adView = new AdView(this);
            adView.setAdUnitId(getString(R.string.ad_id_banner));

            adContainer.addView(adView);
            loadAd();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // Empties the whole app cache directory, not just files made by this screen, each time
        // this activity is destroyed.
        clearCache(this);
        if (adView != null) {
            adView.destroy();
        }
        // Finalization and a collection request run after the ad view is released and before
        // super.
        Runtime.getRuntime().runFinalization();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    public void saveImage(View view) {
        // Pending strokes are applied before the delayed task is scheduled. If applying throws,
        // the error is logged and saving still goes on.
        if (this.drawingView.hasPendingChanges()) {
            try {
                this.drawingView.applyChanges();
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e1) {

                e1.printStackTrace();
            }
        }
        this.progressDialog = ProgressDialog.show(this, "Please Wait", "Image is processing");
        // new Handler() binds to the looper of the calling thread. For a click handler that is the
        // main thread, so the task may touch views.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread after 1000 ms, which gives the progress dialog time to
                // appear. Pending strokes were already applied above, so getErasedBitmap sees them.
                resultBitmap = Erase_Photo_Activity.this.drawingView.getErasedBitmap();
                if (resultBitmap == null) {
                    // Fall back to the drawing cache of the view in the paint layout
                    try {
                        // getChildAt(0) is the EraserView, since onCreate adds it at index 0. If
                        // this throws too, resultBitmap stays null and the editor is still
                        // started.
                        View viewChild = ((RelativeLayout) Erase_Photo_Activity.this.findViewById(R.id.paintlayout)).getChildAt(0);
                        viewChild.setDrawingCacheEnabled(true);
                        resultBitmap = viewChild.getDrawingCache();
                    } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {

                        e.printStackTrace();
                    }
                }
                // The dialog is dismissed before the editor starts. This screen is not finished,
                // so it stays below the editor.
                progressDialog.dismiss();
                try {
                    startActivity(new Intent(Erase_Photo_Activity.this, Edit_Photo_Activity.class));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }, 1000);
    }

    /**
     * Toggles the brush bar itself, not its panel. On show it resets max to 100 and progress to
     * 30. The listener from onCreate is still attached at that moment, so if the progress differed
     * it fires and sends 30 to drawingView. A new listener with the same behaviour then replaces
     * it.
     */
    public void showSlider(View v) {
        findViewById(R.id.brush);
        if (this.brushSeekBar.getVisibility() == View.VISIBLE) {
            try {
                this.brushSeekBar.setVisibility(View.INVISIBLE);
                return;
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException | Resources.NotFoundException | NullPointerException | StackOverflowError | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setMax(100);
        this.brushSeekBar.setProgress(30);
        this.brushSeekBar.setVisibility(View.VISIBLE);
        this.brushSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Erase_Photo_Activity.this.brushSize = progress;
                drawingView.setBrushSize(brushSize);
            }
        });
    }
}
