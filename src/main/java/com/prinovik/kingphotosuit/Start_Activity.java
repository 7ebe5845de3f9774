/*
 * Lets the user pick an image from the media store, decodes it into the shared PhotoItem.bitmap
 * and then opens the crop screen; a second button opens the creations screen instead. The picker's
 * answer comes back through onActivityResult, matched by the PICK_PHOTO request code. Only a
 * successful decode replaces the shared bitmap, so a failed pick leaves the previous photo in
 * place.
 */
package com.prinovik.kingphotosuit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * Home screen: pick a photo to crop, or open the saved creations.
 */
public class Start_Activity extends AppCompatActivity {
    /**
     * Request code that ties the gallery pick to its result; onActivityResult ignores results that
     * carry any other code.
     */
    private static final int PICK_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.start_pick).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, PICK_PHOTO);
            }
        });
        findViewById(R.id.start_creations).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Start_Activity.this, My_Photo_Creation_Activity.class));
            }
        });
    }

    /**
     * Decodes the picked photo into PhotoItem.bitmap and opens the crop screen; a pick that does
     * not decode only shows a toast.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request, or a result without a Uri returns here and leaves
        // PhotoItem.bitmap unchanged.
        if (requestCode != PICK_PHOTO || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap picked = null;
        // try-with-resources closes the stream whether decoding succeeds or throws.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            picked = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // An unreadable Uri or a runtime failure leaves picked null, so the toast below
            // reports it like a photo that does not decode.
            e.printStackTrace();
        }
        if (picked == null) {
            Toast.makeText(this, "Could not open this photo", Toast.LENGTH_SHORT).show();
            return;
        }
        // Must be set before the crop screen starts, because that screen finishes at once when it
        // finds no bitmap.
        PhotoItem.bitmap = picked;
        startActivity(new Intent(this, Crop_Image_Activity.class));
    }
}
