/*
 * Runs the photo editing screen for the bitmap left in Erase_Photo_Activity.resultBitmap, showing
 * it together with a background image view, a frame image view and movable picture and text
 * stickers. Three toolbar buttons each toggle one horizontal strip (backgrounds, frames, stickers)
 * built fresh from drawable lists, and each strip's adapter applies a tapped item to
 * collageBgView, to frameImage, or as a new StickerView. The gallery button and the text button
 * instead start other activities whose results come back through onActivityResult, where
 * textEditState decides whether a text result adds a sticker or updates the last child of
 * textStickerLayout. Saving hides all sticker borders, renders the finalImage view into a bitmap
 * and writes it as a PNG registered with MediaStore. An interstitial ad loaded at creation is
 * shown first if ready, and the share screen opens after it or at once.
 */
package com.prinovik.kingphotosuit;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import common.AppLinks;
import loader.ImageLoader;
import sticker.ComponentInfo;
import sticker.DimensionUtils;
import sticker.StickerView;
import sticker.StickerView.StickerListener;
import sticker.TextInfo;
import sticker.TextStickerView;
import sticker.TextStickerView.TextStickerListener;
import touch.DragTouchListener;

/**
 * Registers itself as both StickerListener and TextStickerListener, so the stickers it adds report
 * taps, touches and edit requests back to the callbacks near the end of the class.
 */
public class Edit_Photo_Activity  extends AppCompatActivity implements StickerListener, TextStickerListener {

    /**
     * frameVisible and stickerVisible are each flipped only by their own button's handler.
     * textEditState is set by onTextEditRequested and cleared by any TEXT_ADD result, and it
     * decides whether that result edits the last text sticker or adds a new one.
     */
    private boolean frameVisible = false, textEditState = false, stickerVisible = false;
    private RecyclerView bgRecycler, frameRecycler, stickerRecycler;
    private RelativeLayout mainLayout, textStickerLayout;
    private ImageView frameImage, collageView, collageBgView;
    private Context context;
    /**
     * Last view passed to onTouchDown, null until the first touch; a touch on a different view
     * clears all borders before it is stored.
     */
    private View touchedView;
    /**
     * Holds the last capture from captureCollage. A successful capture replaces it and a failed
     * one leaves it as it was, so that method returns whatever this field holds at the end.
     */
    Bitmap finalBitmap;
    private ImageView selectButton, selectFromGalleryButton, frameButton, saveButton, textStyleButton, eraserButton, stickerButton;
    private Animation slide_up, slide_down, move_left, move_right;
    /**
     * Request codes that route results in onActivityResult; each must differ from the other codes
     * tested there.
     */
    private static final int REQUEST_IMAGE_SELECT = 100;
    private static final int TEXT_ADD = 9082;
    private StickerAdapter stickerAdapter;
    private BgAdapter bgAdapter;
    private FrameAdapter frameAdapter;
    private PhotoItem photoItem;
    /**
     * Loaded interstitial ad. It is null until loading finishes, stays null if loading fails, and
     * is reset to null after each dismissal or failure to show; while it is null, a save goes
     * straight to the share screen.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit);


        // Frame, cut-out image and background views
        frameImage = findViewById(R.id.myimg);
        collageView = findViewById(R.id.collageview);
        // Shows whatever Erase_Photo_Activity's static resultBitmap holds when this activity is
        // created; setImageBitmap with null leaves the view empty.
        collageView.setImageBitmap(Erase_Photo_Activity.resultBitmap);

        collageBgView = findViewById(R.id.collageBgView);

        // Main UI elements for editing options
        selectButton = findViewById(R.id.selectButton);
        selectFromGalleryButton = findViewById(R.id.selectFromGalleryButton);
        bgRecycler = findViewById(R.id.recyclerbg);
        frameRecycler = findViewById(R.id.recyclerframe);
        frameButton = findViewById(R.id.frameb);
        saveButton = findViewById(R.id.saveButton);
        mainLayout = findViewById(R.id.lay_main);

        // Sticker and text overlay elements
        stickerRecycler = findViewById(R.id.recyclersticker);
        textStickerLayout = findViewById(R.id.txt_stkr_rel);
        textStyleButton = findViewById(R.id.textstyle);
        eraserButton = findViewById(R.id.eraser);
        stickerButton = findViewById(R.id.sticker);



        // Load animations
        slide_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        slide_down = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        move_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_left);
        move_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_right);

        context = this;

        // Setup drag interaction
        DragTouchListener dragTouchListener = new DragTouchListener();
        // Touches on the cut-out image go to a DragTouchListener instance of its own, separate
        // from the sticker listener callbacks this activity implements.
        collageView.setOnTouchListener(dragTouchListener);

        // Back button
        findViewById(R.id.ivback).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Goes through this class's onBackPressed override, which also starts
                // Erase_Photo_Activity; the eraser button below bypasses that override.
                Edit_Photo_Activity.this.onBackPressed();
            }
        });

        // BG / collage selection toggle
        selectButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Toggle: a tap while the background strip is open closes it and hides the
                    // sticker strip, otherwise it opens the background strip and closes the frame
                    // and sticker strips.
                    if (bgVisible) {
                        bgVisible = false;
                        hideAllBorders();

                        stickerRecycler.setVisibility(View.GONE);
                        stickerRecycler.startAnimation(move_right);

                        bgRecycler.setVisibility(View.GONE);
                        bgRecycler.startAnimation(slide_down);

                        frameRecycler.setVisibility(View.GONE);

                    } else {
                        bgVisible = true;

                        bgRecycler.setVisibility(View.VISIBLE);
                        bgRecycler.startAnimation(slide_up);

                        stickerRecycler.setVisibility(View.GONE);
                        hideAllBorders();

                        frameRecycler.setVisibility(View.GONE);

                        // The list and a new BgAdapter are rebuilt on every opening, so the strip
                        // starts again at its first item each time. It holds 20 entries: img_1 to
                        // img_10, then the same ten again.
                        List<PhotoItem> bgList = new ArrayList();
                        bgList.add(new PhotoItem(R.drawable.img_1, 30));
                        bgList.add(new PhotoItem(R.drawable.img_2, 16));
                        bgList.add(new PhotoItem(R.drawable.img_3, 15));
                        bgList.add(new PhotoItem(R.drawable.img_4, 15));
                        bgList.add(new PhotoItem(R.drawable.img_5, 15));
                        bgList.add(new PhotoItem(R.drawable.img_6, 15));
                        bgList.add(new PhotoItem(R.drawable.img_7, 36));
                        bgList.add(new PhotoItem(R.drawable.img_8, 56));
                        bgList.add(new PhotoItem(R.drawable.img_9, 124));
                        bgList.add(new PhotoItem(R.drawable.img_10, 55));
                        bgList.add(new PhotoItem(R.drawable.img_1, 55));
                        bgList.add(new PhotoItem(R.drawable.img_2, 55));
                        bgList.add(new PhotoItem(R.drawable.img_3, 55));
                        bgList.add(new PhotoItem(R.drawable.img_4, 55));
                        bgList.add(new PhotoItem(R.drawable.img_5, 55));
                        bgList.add(new PhotoItem(R.drawable.img_6, 55));
                        bgList.add(new PhotoItem(R.drawable.img_7, 55));
                        bgList.add(new PhotoItem(R.drawable.img_8, 55));
                        bgList.add(new PhotoItem(R.drawable.img_9, 55));
                        bgList.add(new PhotoItem(R.drawable.img_10, 55));

                        bgAdapter = new BgAdapter(bgList);
                        // Horizontal and not reversed, so entry 0 sits at the leading edge of the
                        // strip.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(Edit_Photo_Activity.this, LinearLayoutManager.HORIZONTAL, false);
                        bgRecycler.setLayoutManager(layoutManager);
                        bgRecycler.setAdapter(bgAdapter);
                    }

                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                         Resources.NotFoundException | NullPointerException | StackOverflowError |
                         IllegalArgumentException e) {

                    e.printStackTrace();
                }
            }
        });

        // Eraser button returns to the previous screen
        eraserButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Calls AppCompatActivity's onBackPressed directly, skipping this class's
                    // override, so no new Erase_Photo_Activity is started from this button.
                    Edit_Photo_Activity.super.onBackPressed();
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                         Resources.NotFoundException | NullPointerException | StackOverflowError e) {
                    e.printStackTrace();
                }
            }
        });

        // Frame (border overlay) selection
        frameButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Same toggle shape as the background button, driven by frameVisible; the
                    // closing branch also clears every sticker border.
                    if (frameVisible) {
                        frameVisible = false;

                        bgRecycler.setVisibility(View.GONE);
                        stickerRecycler.setVisibility(View.GONE);
                        hideAllBorders();

                        frameRecycler.setVisibility(View.GONE);
                        frameRecycler.startAnimation(slide_down);
                    } else {
                        hideAllBorders();

                        frameVisible = true;

                        frameRecycler.setVisibility(View.VISIBLE);
                        frameRecycler.startAnimation(slide_up);

                        stickerRecycler.setVisibility(View.GONE);
                        bgRecycler.setVisibility(View.GONE);

                        // 39 frames, king1 to king39, rebuilt with a new FrameAdapter each time
                        // the strip opens.
                        List<PhotoItem> frameList = new ArrayList();
                        frameList.add(new PhotoItem(R.drawable.king1, 16));
                        frameList.add(new PhotoItem(R.drawable.king2, 15));
                        frameList.add(new PhotoItem(R.drawable.king3, 15));
                        frameList.add(new PhotoItem(R.drawable.king4, 15));
                        frameList.add(new PhotoItem(R.drawable.king5, 15));
                        frameList.add(new PhotoItem(R.drawable.king6, 36));
                        frameList.add(new PhotoItem(R.drawable.king7, 56));
                        frameList.add(new PhotoItem(R.drawable.king8, 124));
                        frameList.add(new PhotoItem(R.drawable.king9, 55));
                        frameList.add(new PhotoItem(R.drawable.king10, 30));
                        frameList.add(new PhotoItem(R.drawable.king11, 16));
                        frameList.add(new PhotoItem(R.drawable.king12, 15));
                        frameList.add(new PhotoItem(R.drawable.king13, 15));
                        frameList.add(new PhotoItem(R.drawable.king14, 19));
                        frameList.add(new PhotoItem(R.drawable.king15, 15));
                        frameList.add(new PhotoItem(R.drawable.king16, 15));
                        frameList.add(new PhotoItem(R.drawable.king17, 36));
                        frameList.add(new PhotoItem(R.drawable.king18, 56));
                        frameList.add(new PhotoItem(R.drawable.king19, 124));
                        frameList.add(new PhotoItem(R.drawable.king20, 55));
                        frameList.add(new PhotoItem(R.drawable.king21, 30));
                        frameList.add(new PhotoItem(R.drawable.king22, 16));
                        frameList.add(new PhotoItem(R.drawable.king23, 15));
                        frameList.add(new PhotoItem(R.drawable.king24, 15));
                        frameList.add(new PhotoItem(R.drawable.king25, 19));
                        frameList.add(new PhotoItem(R.drawable.king26, 15));
                        frameList.add(new PhotoItem(R.drawable.king27, 15));
                        frameList.add(new PhotoItem(R.drawable.king28, 36));
                        frameList.add(new PhotoItem(R.drawable.king29, 56));
                        frameList.add(new PhotoItem(R.drawable.king30, 124));
                        frameList.add(new PhotoItem(R.drawable.king31, 124));
                        frameList.add(new PhotoItem(R.drawable.king32, 124));
                        frameList.add(new PhotoItem(R.drawable.king33, 124));
                        frameList.add(new PhotoItem(R.drawable.king34, 124));
                        frameList.add(new PhotoItem(R.drawable.king35, 124));
                        frameList.add(new PhotoItem(R.drawable.king36, 124));
                        frameList.add(new PhotoItem(R.drawable.king37, 124));
                        frameList.add(new PhotoItem(R.drawable.king38, 124));
                        frameList.add(new PhotoItem(R.drawable.king39, 124));

                        // A tapped frame is loaded into frameImage, see FrameAdapter.
                        frameAdapter = new FrameAdapter(frameList);
                        LinearLayoutManager layoutManager1 = new LinearLayoutManager(Edit_Photo_Activity.this, LinearLayoutManager.HORIZONTAL, false);
                        frameRecycler.setLayoutManager(layoutManager1);
                        frameRecycler.setAdapter(frameAdapter);
                    }

                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                         Resources.NotFoundException | NullPointerException | StackOverflowError |
                         IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        // Sticker selection
        stickerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Sticker toggle on stickerVisible; this strip slides sideways with move_left
                    // and move_right rather than up and down.
                    if (stickerVisible) {
                        stickerVisible = false;

                        bgRecycler.setVisibility(View.GONE);
                        stickerRecycler.setVisibility(View.GONE);
                        stickerRecycler.startAnimation(move_left);

                        hideAllBorders();

                        frameRecycler.setVisibility(View.GONE);

                    } else {
                        stickerVisible = true;

                        hideAllBorders();

                        stickerRecycler.setVisibility(View.VISIBLE);
                        stickerRecycler.startAnimation(move_right);

                        frameRecycler.setVisibility(View.GONE);

                        bgRecycler.setVisibility(View.GONE);

                        // 50 stickers, text_00001 to text_00050; a tap on one goes through
                        // StickerAdapter to addStickerView.
                        List<PhotoItem> stickers = new ArrayList();
                        stickers.add(new PhotoItem(R.drawable.text_00001, 30));
                        stickers.add(new PhotoItem(R.drawable.text_00002, 16));
                        stickers.add(new PhotoItem(R.drawable.text_00003, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00004, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00005, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00006, 36));
                        stickers.add(new PhotoItem(R.drawable.text_00007, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00008, 124));
                        stickers.add(new PhotoItem(R.drawable.text_00009, 55));
                        stickers.add(new PhotoItem(R.drawable.text_00010, 30));
                        stickers.add(new PhotoItem(R.drawable.text_00011, 16));
                        stickers.add(new PhotoItem(R.drawable.text_00012, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00013, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00014, 19));
                        stickers.add(new PhotoItem(R.drawable.text_00015, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00016, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00017, 36));
                        stickers.add(new PhotoItem(R.drawable.text_00018, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00019, 124));
                        stickers.add(new PhotoItem(R.drawable.text_00020, 55));
                        stickers.add(new PhotoItem(R.drawable.text_00021, 30));
                        stickers.add(new PhotoItem(R.drawable.text_00022, 16));
                        stickers.add(new PhotoItem(R.drawable.text_00023, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00024, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00025, 19));
                        stickers.add(new PhotoItem(R.drawable.text_00026, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00027, 15));
                        stickers.add(new PhotoItem(R.drawable.text_00028, 36));
                        stickers.add(new PhotoItem(R.drawable.text_00029, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00030, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00031, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00032, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00033, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00034, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00035, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00036, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00037, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00038, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00039, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00040, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00041, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00042, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00043, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00044, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00045, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00046, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00047, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00048, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00049, 56));
                        stickers.add(new PhotoItem(R.drawable.text_00050, 56));






                        stickerAdapter = new StickerAdapter(stickers);
                        LinearLayoutManager layoutManager2 = new LinearLayoutManager(Edit_Photo_Activity.this, LinearLayoutManager.HORIZONTAL, false);
                        stickerRecycler.setLayoutManager(layoutManager2);
                        stickerRecycler.setAdapter(stickerAdapter);

                    }

                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                         Resources.NotFoundException | NullPointerException | StackOverflowError |
                         IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        // Select image from gallery
        selectFromGalleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Closes all three strips without changing their visible flags, then asks for
                    // a gallery image.
                    frameRecycler.setVisibility(View.GONE);
                    bgRecycler.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);

                    selectFromGalleryButton.setAlpha(0.55f);
                    selectFromGalleryButton.setAlpha(1f);

                    hideAllBorders();

                    // ACTION_PICK on the external images collection; the chosen item's Uri comes
                    // back as the result's data.
                    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // The picked image comes back to onActivityResult with REQUEST_IMAGE_SELECT.
                    startActivityForResult(intent, REQUEST_IMAGE_SELECT);
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                         Resources.NotFoundException | NullPointerException | StackOverflowError e) {
                    // ActivityNotFoundException lands here when no installed app handles the pick
                    // intent; the tap then only closes the strips.
                    e.printStackTrace();
                }
            }
        });

        // Open text editor
        textStyleButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Closes strips and borders, then opens the editor for a new text sticker.
                    // textEditState is not touched here, so the result adds a sticker unless an
                    // edit request is still pending.
                    hideAllBorders();

                    frameRecycler.setVisibility(View.GONE);

                    bgRecycler.setVisibility(View.GONE);
                    stickerRecycler.setVisibility(View.GONE);

                    openTextEditor();
                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                         Resources.NotFoundException | NullPointerException | StackOverflowError |
                         IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        // Save / share final edited image
        saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // Borders are hidden before the capture so the selection frames around
                    // stickers are not drawn into the saved image.
                    hideAllBorders();
                    // captureCollage starts the ad-or-share step before saveBitmap runs. Both run
                    // inside this one click handler, and the activity switch requested there is
                    // carried out by the system only after the handler returns, by which time
                    // saveBitmap has finished.
                    saveBitmap(captureCollage());

                } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                         Resources.NotFoundException | NullPointerException | StackOverflowError |
                         IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        });

        // Clear borders when background clicked
        collageBgView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A tap on the background deselects every sticker.
                hideAllBorders();
            }
        });


        // Requested once, when the screen is created; a save made before loading completes goes
        // straight to the share screen.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this,
                getString(R.string.ad_id_interstitial),
                adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The callback is attached at load time so that dismissing the ad or
                        // failing to show it both end on the share screen.
                        mInterstitialAd = interstitialAd;
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Cleared before moving on so showAdThenShare will not try this ad
                                // again; a later save goes straight to sharing.
                                mInterstitialAd = null;
                                openShareScreen();

                            }

                            // An ad that cannot show still leads on to sharing.
                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                mInterstitialAd = null;
                                openShareScreen();
                            }
                        });
                    }
                });

    }
    /**
     * Tracks whether the background strip is open. frameVisible and stickerVisible do the same for
     * the frame and sticker strips.
     */
    private boolean bgVisible = false;

// Helpers //////////////////////////////////////////////////////

    private void openTextEditor() {
        try {
            Intent intent = new Intent(this, Text_Activity_Activity.class);

            Bundle args = new Bundle();
            // The dpToPx(100) offset is half the dpToPx(200) box, so the box is centred on
            // mainLayout. If those calls give 300 and 600, a 1080 x 1920 layout yields X = 540 -
            // 300 = 240 and Y = 960 - 300 = 660.
            args.putInt("X", mainLayout.getWidth() / 2 - DimensionUtils.dpToPx(this, 100));
            args.putInt("Y", mainLayout.getHeight() / 2 - DimensionUtils.dpToPx(this, 100));
            args.putInt("wi", DimensionUtils.dpToPx(this, 200));
            args.putInt("he", DimensionUtils.dpToPx(this, 200));
            args.putString("text", "");
            args.putString("fontName", "");
            args.putInt("tColor", Color.WHITE);
            args.putInt("tAlpha", 100);
            args.putInt("shadowColor", Color.BLACK);
            args.putInt("shadowProg", 5);
            args.putInt("bgDrawable", 0);
            args.putInt("bgColor", Color.BLACK);
            args.putInt("bgAlpha", 0);
            args.putFloat("rotation", 0.0f);
            args.putString("view", "mosaic");

            intent.putExtras(args);

            // The result is handled in onActivityResult under TEXT_ADD. While textEditState is false,
            // it adds a new text sticker.
            startActivityForResult(intent, TEXT_ADD);
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                 Resources.NotFoundException | NullPointerException | StackOverflowError |
                 IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
    private void showAdThenShare() {
        // With a loaded ad, sharing waits for the dismiss or show-failure callback set in
        // onCreate; without one, the share screen is requested at once.
        if (mInterstitialAd != null) {
            mInterstitialAd.show(Edit_Photo_Activity.this);
        } else {
            openShareScreen();
        }
    }

    private void openShareScreen() {
        try {
            // Started from the application context with no extras; within this class the only
            // image handoff is AppLinks.imagePath, written by saveBitmap.
            startActivity(new Intent(getApplicationContext(), Share_Activity_Activity.class));
        } catch (OutOfMemoryError | RuntimeException e) {
            // Launch failures are printed and swallowed, leaving the user on this screen.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }





    /**
     * Adds a picture sticker for the given drawable resource in a 140-unit square centred on
     * mainLayout, the same way openTextEditor centres its box. If dpToPx gives 210 for 70 and 420
     * for 140, a 1080-wide layout puts X at 540 - 210 = 330.
     */
    public void addStickerView(int drawableResId) {
        try {
            ComponentInfo info = new ComponentInfo();
            info.setX(mainLayout.getWidth() / 2 - DimensionUtils.dpToPx(this, 70));
            info.setY(mainLayout.getHeight() / 2 - DimensionUtils.dpToPx(this, 70));
            info.setWidth(DimensionUtils.dpToPx(this, 140));
            info.setHeight(DimensionUtils.dpToPx(this, 140));
            info.setRotation(0.0f);
            info.setDrawableRes(drawableResId);
            info.setSourceType("res");

            StickerView sticker = new StickerView(this);
            sticker.setComponentInfo(info);
            // The sticker joins textStickerLayout, the same container as text stickers, and
            // becomes its last child. Borders on the other stickers are left as they are.
            textStickerLayout.addView(sticker);
            sticker.setStickerListener(this);
            sticker.setBorderVisibility(true);
        } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                 Resources.NotFoundException | NullPointerException | StackOverflowError |
                 IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renders the finalImage view into a new ARGB_8888 bitmap of its current pixel size, then
     * starts the ad-or-share step. At 4 bytes per pixel, a 1080 x 1350 view takes 1080 * 1350 * 4
     * = 5,832,000 bytes.
     */
    public Bitmap captureCollage() {
        try {
            // Root layout holding the image and all stickers
            View finalRoot = findViewById(R.id.finalImage);

            finalRoot.setDrawingCacheEnabled(true);
            // A view that has not been laid out has width or height 0, which makes createBitmap
            // throw IllegalArgumentException. The catch then skips showAdThenShare, and the method
            // returns the previous finalBitmap, or null.
            finalBitmap = Bitmap.createBitmap(finalRoot.getWidth(), finalRoot.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(finalBitmap);
            // View.draw renders the view and its whole subtree into the canvas at their current
            // positions, whether or not they are on screen.
            finalRoot.draw(canvas);

            showAdThenShare();
        } catch (OutOfMemoryError | RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return finalBitmap;
    }


    public void hideAllBorders() {
        // Turns off the border of each TextStickerView and StickerView directly under
        // textStickerLayout; other children and deeper descendants are skipped. The count is read
        // once, which holds because the loop never adds or removes children.
        int childCount = textStickerLayout.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = textStickerLayout.getChildAt(i);
            if (child instanceof TextStickerView) {
                ((TextStickerView) child).setBorderVisibility(false);
            }
            if (child instanceof StickerView) {
                ((StickerView) child).setBorderVisibility(false);
            }
        }
    }


    /**
     * Writes the bitmap as PNG into DCIM/King Photo Suit, records the path in AppLinks.imagePath,
     * registers the file with MediaStore and returns its file Uri; a failed write only shows a
     * toast and returns null.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        Uri savedUri = null;
        // Checked first, so an absent or recycled bitmap returns null with no toast and no file.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // Ensure DCIM subfolder exists
        File dcimDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "King Photo Suit");
        // The result of mkdirs is not checked; if the folder is missing, opening the
        // FileOutputStream below fails and the catch reports it.
        if (!dcimDir.exists()) {
            dcimDir.mkdirs();
        }

        // Names carry the save time in milliseconds, e.g. King_1765962000000.png, so a new save
        // does not replace an earlier one.
        File imageFile = new File(dcimDir, String.format("%s_%d.png", "King", System.currentTimeMillis()));
        // Reached only when a file with the same millisecond name already exists; it is deleted
        // and recreated empty before the write.
        if (imageFile.exists()) {
            if (imageFile.delete()) {
                try {
                    imageFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // try-with-resources closes the stream on success and on failure; the quality argument of
        // 100 has no effect on PNG, which is lossless.
        try (FileOutputStream fos = new FileOutputStream(imageFile)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                // A false return from compress becomes an exception, so it shares the failure
                // handling below.
                throw new IOException("PNG not written to " + imageFile);
            }
        } catch (Exception e) {
            // Nothing usable was written: the last path is cleared, so the share screen offers no
            // older image, and no gallery entry is made.
            AppLinks.imagePath = null;
            e.printStackTrace();
            Toast.makeText(context, "Image not saved", Toast.LENGTH_SHORT).show();
            return null;
        }
        // The path is recorded only after a complete write, so AppLinks.imagePath never points at
        // a partly written file from this method.
        Toast.makeText(context, "Saved successfully", Toast.LENGTH_SHORT).show();
        AppLinks.imagePath = imageFile.getPath();

        // Insert into system gallery
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.Media.TITLE, "King");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
        savedUri = Uri.fromFile(imageFile.getAbsoluteFile());

        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        return savedUri;
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The pick Uri is resolved to a file path through the DATA column, and that file is
        // decoded at full size into collageBgView, replacing any background chosen from the strip.
        if (requestCode == REQUEST_IMAGE_SELECT && resultCode == RESULT_OK && null != data) {
            try {
                Uri selectedImage = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                // A null cursor makes the next line throw NullPointerException, which is caught
                // below before the background changes.
                Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                String picturePath = cursor.getString(columnIndex);
                cursor.close();
                collageBgView.setImageBitmap(BitmapFactory.decodeFile(picturePath));
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                     Resources.NotFoundException | NullPointerException | StackOverflowError |
                     IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (requestCode == 200 && resultCode != RESULT_OK) {
            try {
                Toast toast;
                if (resultCode == RESULT_CANCELED) {
                    toast = Toast.makeText(context, "Cancelled image load", Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(context, "Sorry! Failed to load image", Toast.LENGTH_SHORT);
                }
                toast.show();
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                     Resources.NotFoundException | NullPointerException | StackOverflowError |
                     IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Text editor result. Done adds or updates a sticker; a cancel only clears textEditState.
        if (requestCode == TEXT_ADD && resultCode == RESULT_OK) {
            try {
                // Every key has a default, so an editor result missing a key still builds a
                // TextInfo. These defaults differ from openTextEditor's: tColor falls back to
                // #4149b6 rather than white, and bgAlpha to 255 rather than 0.
                Bundle extras = data.getExtras();
                TextInfo info = new TextInfo();
                info.setX(extras.getInt("X", 0));
                info.setY(extras.getInt("Y", 0));
                info.setWidth(extras.getInt("wi", DimensionUtils.dpToPx(this, 200)));
                info.setHeight(extras.getInt("he", DimensionUtils.dpToPx(this, 200)));
                info.setText(extras.getString("text", ""));
                info.setFontName(extras.getString("fontName", ""));
                info.setTColor(extras.getInt("tColor", Color.parseColor("#4149b6")));
                info.setTAlpha(extras.getInt("tAlpha", 100));
                info.setShadowColor(extras.getInt("shadowColor", Color.parseColor("#7641b6")));
                info.setShadowProg(extras.getInt("shadowProg", 5));
                info.setBgColor(extras.getInt("bgColor", 0));
                info.setBgDrawable(extras.getString("bgDrawable", "0"));
                info.setBgAlpha(extras.getInt("bgAlpha", 255));
                info.setRotation(extras.getFloat("rotation", 0.0f));
                // Edit path: the new info replaces that of the last child, the sticker
                // onTextEditRequested read from, and the method returns without adding a view.
                if (textEditState) {
                    ((TextStickerView) textStickerLayout.getChildAt(textStickerLayout.getChildCount() - 1)).setTextInfo(info);
                    textEditState = false;
                    return;
                }
                // New sticker: other borders go off, the new view is added as the last child and
                // gets the border, so a later edit request targets it.
                hideAllBorders();
                TextStickerView textSticker = new TextStickerView(this);
                textStickerLayout.addView(textSticker);
                textSticker.setTextInfo(info);
                textSticker.setTextStickerListener(this);
                textSticker.setBorderVisibility(true);
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                     Resources.NotFoundException | NullPointerException | StackOverflowError |
                     IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (requestCode == TEXT_ADD) {
            try {
                textEditState = false;
            } catch (OutOfMemoryError | ArrayIndexOutOfBoundsException | ActivityNotFoundException |
                     Resources.NotFoundException | NullPointerException | StackOverflowError |
                     IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed runs first and finishes this activity; a fresh Erase_Photo_Activity
        // is started afterwards.
        super.onBackPressed();
        try {
            startActivity(new Intent(getApplicationContext(), Erase_Photo_Activity.class));
            finish();
        } catch (ActivityNotFoundException | OutOfMemoryError | NullPointerException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStickerTapped(View sticker, String source) {

    }

    @Override
    public void onStickerDeselected() {

    }

    @Override
    public void onTextEditRequested() {
        // Set before the editor starts, so the TEXT_ADD result updates the sticker instead of
        // adding one.
        textEditState = true;
        // Takes the last child of textStickerLayout as the sticker being edited. The TEXT_ADD result
        // writes back to the last child too, so no view may be added to the layout between the
        // two.
        TextInfo info = ((TextStickerView) textStickerLayout.getChildAt(textStickerLayout.getChildCount() - 1)).getTextInfo();
        Intent intent = new Intent(this, Text_Activity_Activity.class);
        Bundle args = new Bundle();
        // X and Y are truncated to int for the extras, so 240.7 becomes 240, and after an edit the
        // sticker keeps no fractional offset.
        args.putInt("X", (int) info.getX());
        args.putInt("Y", (int) info.getY());
        args.putInt("wi", info.getWidth());
        args.putInt("he", info.getHeight());
        args.putString("text", info.getText());
        args.putString("fontName", info.getFontName());
        args.putInt("tColor", info.getTColor());
        args.putInt("tAlpha", info.getTAlpha());
        args.putInt("shadowColor", info.getShadowColor());
        args.putInt("shadowProg", info.getShadowProg());
        args.putString("bgDrawable", info.getBgDrawable());
        args.putInt("bgColor", info.getBgColor());
        args.putInt("bgAlpha", info.getBgAlpha());
        args.putFloat("rotation", info.getRotation());
        intent.putExtras(args);
        startActivityForResult(intent, TEXT_ADD);
    }

    @Override
    public void onTouchDown(View v) {
        // Only a touch on a different view clears borders. Repeated touches on the same sticker
        // leave them as they are, and this method turns no border back on.
        if (v != touchedView) {
            hideAllBorders();
            touchedView = v;
        }
    }

    @Override
    public void onTouchUp(View sticker) {

    }

    /**
     * Sticker thumbnails; a tap adds that drawable as a new StickerView through addStickerView.
     */
    public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
        private List<PhotoItem> items;

        public StickerAdapter(List<PhotoItem> items) {
            // Keeps the caller's list itself, not a copy; getItemCount reads its size on each
            // call.
            this.items = items;
        }

        @Override
        public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with the parent for layout params but not attached, because RecyclerView
            // attaches item views itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.stickerstyle, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(StickerViewHolder holder, int position) {
            // photoItem is one activity-wide field that every bind of every adapter overwrites.
            photoItem = items.get(position);
            // Holders are recycled, so each bind loads this position's thumbnail and replaces the
            // click listener on the reused ImageView.
            ImageLoader.with(Edit_Photo_Activity.this).load(photoItem.drawableRes).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Re-read at click time because photoItem by now holds whatever was bound
                    // last. position is the one captured at bind time. The same drawable is
                    // passed on as the new sticker's.
                    photoItem = items.get(position);
                    ImageLoader.with(Edit_Photo_Activity.this).load(photoItem.drawableRes);
                    addStickerView(photoItem.drawableRes);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class StickerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public StickerViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.myimgSticker);
            }
        }
    }

    /**
     * Frame thumbnails. A tap loads the frame drawable into frameImage.
     */
    public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.FrameViewHolder> {
        private List<PhotoItem> items;

        public FrameAdapter(List<PhotoItem> items) {
            this.items = items;
        }

        @Override
        public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Frames and backgrounds share the bg_category_item_view row layout and its imgSticker
            // view; stickers use stickerstyle.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_category_item_view, parent, false);
            return new FrameViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FrameViewHolder holder, int position) {
            photoItem = items.get(position);
            ImageLoader.with(Edit_Photo_Activity.this).load(photoItem.drawableRes).into(holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    photoItem = items.get(position);
                    // The chosen frame replaces whatever frame frameImage was showing.
                    ImageLoader.with(Edit_Photo_Activity.this).load(photoItem.drawableRes).into(frameImage);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class FrameViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public FrameViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgSticker);
            }
        }
    }

    /**
     * Background thumbnails; a tap loads the drawable into collageBgView, replacing an earlier
     * strip choice or a gallery picture.
     */
    public class BgAdapter extends RecyclerView.Adapter<BgAdapter.BgViewHolder> {
        private List<PhotoItem> items;

        public BgAdapter(List<PhotoItem> items) {
            this.items = items;
        }

        @Override
        public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bg_category_item_view, parent, false);
            return new BgViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BgViewHolder holder, int position) {
            // Unlike the other two adapters, failures while binding here are caught and printed,
            // leaving that row without its image or click listener.
            try {
                photoItem = items.get(position);
                ImageLoader.with(Edit_Photo_Activity.this).load(photoItem.drawableRes).into(holder.imageView);
                holder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        photoItem = items.get(position);
                        ImageLoader.with(Edit_Photo_Activity.this).load(photoItem.drawableRes).into(collageBgView);
                    }
                });
            } catch (OutOfMemoryError | RuntimeException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BgViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;

            public BgViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.imgSticker);
            }
        }
    }
}
