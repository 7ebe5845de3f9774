/*
 * Robolectric tests for the crop step. pickPhoto writes a 300x200 PNG, red on the left and blue on
 * the right, picks it on the home screen by answering the pick request, and opens the crop screen
 * that it starts. drag() turns photo pixels into touch points through the image matrix. done()
 * presses Done, checks that the eraser screen starts, and returns PhotoItem.bitmap, the static
 * that hands the photo from one screen to the next.
 */
package com.prinovik.kingphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class CropTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Activity crop;

    /**
     * Picks a 300x200 photo, red on the left half and blue on the right, on the home screen and
     * opens the crop screen that it starts.
     */
    @Before
    public void pickPhoto() throws Exception {
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 200; y++) {
                // Columns 0 to 149 are red and columns 150 to 299 are blue, so any crop across
                // column 150 holds both colours.
                image.setRGB(x, y, x < 150 ? Color.RED : Color.BLUE);
            }
        }
        File png = folder.newFile("photo.png");
        ImageIO.write(image, "png", png);
        Activity home = Robolectric.buildActivity(Start_Activity.class).setup().get();
        home.findViewById(R.id.start_pick).performClick();
        // The pick request is answered with the file's URI and RESULT_OK, as a picker would answer
        // it.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Intent next = shadowOf(home).getNextStartedActivity();
        crop = Robolectric.buildActivity(Crop_Image_Activity.class, next).setup().get();
    }

    /**
     * Drags over the photo's pixels (left, top)-(right, bottom), as they stand on the screen.
     */
    private void drag(float left, float top, float right, float bottom) {
        ImageView view = crop.findViewById(R.id.crop_image);
        float[] points = {left, top, right, bottom};
        // mapPoints takes bitmap pixels to view coordinates using the view's scale and offset, so
        // callers can give photo pixels whatever the fit.
        view.getImageMatrix().mapPoints(points);
        long now = SystemClock.uptimeMillis();
        // All three events share one timestamp. A single move to the far corner is enough to
        // define the rectangle.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, points[2], points[3], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points[2], points[3], 0));
    }

    private Bitmap done() {
        crop.findViewById(R.id.crop_done).performClick();
        assertEquals(Erase_Photo_Activity.class.getName(), shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
        assertTrue(crop.isFinishing());
        // The cropped result is not in the intent; it is read back from the shared static.
        return PhotoItem.bitmap;
    }

    @Test
    public void draggedRectangleIsCroppedForTheEraser() {
        // Pixels 120 to 210 straddle the boundary at 150. The crop should be 90x120, with a
        // tolerance of one for rounding through the matrix. Its top-left is red (120 < 150) and
        // its bottom-right is blue (209 > 150).
        drag(120, 40, 210, 160);
        Bitmap cropped = done();
        assertTrue(Math.abs(cropped.getWidth() - 90) <= 1 && Math.abs(cropped.getHeight() - 120) <= 1);
        assertEquals(Color.RED, cropped.getPixel(1, 1));
        assertEquals(Color.BLUE, cropped.getPixel(cropped.getWidth() - 2, cropped.getHeight() - 2));
    }

    @Test
    public void doneWithoutRectangleOrOutsideThePhotoPassesTheWholePhoto() {
        // With no drag, the static still holds the whole 300-wide photo, and done must pass on
        // that same object.
        Bitmap photo = PhotoItem.bitmap;
        assertEquals(300, photo.getWidth());
        assertSame(photo, done());

        // Built without an intent, the screen takes its photo from PhotoItem.bitmap.
        crop = Robolectric.buildActivity(Crop_Image_Activity.class).setup().get();
        // The whole rectangle lies at negative pixels, outside the photo, so it is treated like
        // having no rectangle.
        drag(-80, -60, -10, -5);
        assertSame(photo, done());
    }

    @Test
    public void eraserBackReopensCropWithTheCurrentPhoto() {
        Bitmap photo = done();
        Activity eraser = Robolectric.buildActivity(Erase_Photo_Activity.class).setup().get();
        eraser.findViewById(R.id.back).performClick();
        Intent back = shadowOf(eraser).getNextStartedActivity();
        assertEquals(Crop_Image_Activity.class.getName(), back.getComponent().getClassName());
        // The back intent alone must be enough to reopen the crop screen.
        Activity reopened = Robolectric.buildActivity(Crop_Image_Activity.class, back).setup().get();
        ImageView shown = reopened.findViewById(R.id.crop_image);
        // The reopened screen shows the very same bitmap object, not a copy decoded again.
        assertSame(photo, ((BitmapDrawable) shown.getDrawable()).getBitmap());
    }
}
