package com.prinovik.kingphotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows PhotoItem.bitmap; one finger drags out a crop rectangle and Done hands the crop, or the
 * whole photo when none was drawn, to the eraser through PhotoItem.bitmap.
 */
public class Crop_Image_Activity extends AppCompatActivity {
    private ImageView imageView;
    private View cropFrame;
    /**
     * The dragged rectangle in the image view's coordinates; empty until a drag.
     */
    private final RectF selection = new RectF();
    private float startX, startY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (PhotoItem.bitmap == null) {
            // No photo to crop, as after the process was restored: back to the screen below.
            finish();
            return;
        }
        setContentView(R.layout.activity_crop);
        imageView = findViewById(R.id.crop_image);
        cropFrame = findViewById(R.id.crop_frame);
        imageView.setImageBitmap(PhotoItem.bitmap);

        imageView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    startX = event.getX();
                    startY = event.getY();
                }
                selection.set(Math.min(startX, event.getX()), Math.min(startY, event.getY()),
                        Math.max(startX, event.getX()), Math.max(startY, event.getY()));
                showSelection();
                return true;
            }
        });
        findViewById(R.id.crop_done).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PhotoItem.bitmap = crop(PhotoItem.bitmap);
                startActivity(new Intent(Crop_Image_Activity.this, Erase_Photo_Activity.class));
                finish();
            }
        });
    }

    private void showSelection() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cropFrame.getLayoutParams();
        params.leftMargin = (int) selection.left;
        params.topMargin = (int) selection.top;
        params.width = (int) selection.width();
        params.height = (int) selection.height();
        cropFrame.setLayoutParams(params);
        cropFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Maps the selection from the view onto the photo's pixels and copies that part.
     */
    private Bitmap crop(Bitmap photo) {
        RectF mapped = new RectF(selection);
        Matrix toPhoto = new Matrix();
        imageView.getImageMatrix().invert(toPhoto);
        mapped.offset(-imageView.getPaddingLeft(), -imageView.getPaddingTop());
        toPhoto.mapRect(mapped);
        Rect area = new Rect();
        mapped.round(area);
        if (!area.intersect(0, 0, photo.getWidth(), photo.getHeight()) || area.width() < 1 || area.height() < 1) {
            return photo;
        }
        return Bitmap.createBitmap(photo, area.left, area.top, area.width(), area.height());
    }
}
