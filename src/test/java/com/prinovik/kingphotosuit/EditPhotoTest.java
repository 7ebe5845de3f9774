/*
 * Robolectric tests for the editor screen. setUp puts a 40x30 bitmap in
 * Erase_Photo_Activity.resultBitmap, which is where the editor gets its photo, then opens the
 * activity and idles. The tests cover the background, frame and sticker strips, dragging the photo
 * and a sticker, saving a PNG to a DCIM subfolder with a MediaStore insert, a save that fails, and
 * leaving for the eraser. AppLinks.imagePath is the static where a save records its file, or null
 * on failure.
 */
package com.prinovik.kingphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import common.AppLinks;
import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class EditPhotoTest {
    private Edit_Photo_Activity activity;

    @Before
    public void setUp() {
        // The photo must be in the static before the activity is built, since the editor reads it
        // during setup.
        Erase_Photo_Activity.resultBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(Edit_Photo_Activity.class).setup().get();
        // Idling runs the tasks posted during setup before any test touches the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a strip with its button, checks its size and taps the item at index. */
    private void tapStripItem(int buttonId, int stripId, int items, int index) {
        activity.findViewById(buttonId).performClick();
        // The idle lets the strip lay out its rows after it becomes visible. getChildAt(index)
        // needs at least index + 1 rows on screen.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView strip = activity.findViewById(stripId);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(items, strip.getAdapter().getItemCount());
        strip.getChildAt(index).performClick();
    }

    private int resOf(int viewId) {
        // getCreatedFromResId tells which drawable resource the image view was given.
        return shadowOf(((ImageView) activity.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void stripsSetBackgroundFrameAndSticker() {
        // Item 1 of the background strip must show img_2.
        tapStripItem(R.id.selectButton, R.id.recyclerbg, 20, 1);
        assertEquals(R.drawable.img_2, resOf(R.id.collageBgView));

        tapStripItem(R.id.frameb, R.id.recyclerframe, 39, 2);
        assertEquals(R.drawable.king3, resOf(R.id.myimg));
        // Opening the frame strip hides the background strip.
        assertEquals(View.GONE, activity.findViewById(R.id.recyclerbg).getVisibility());

        tapStripItem(R.id.sticker, R.id.recyclersticker, 50, 0);
        ViewGroup layer = activity.findViewById(R.id.txt_stkr_rel);
        // One sticker is added to the layer, and it is selected as it arrives.
        assertEquals(1, layer.getChildCount());
        View sticker = layer.getChildAt(0);
        assertTrue(sticker instanceof StickerView);
        assertTrue(sticker.isSelected());
        // A sticker's place is held in its layout margins, so a drag of (60, 30) must shift
        // leftMargin and topMargin by exactly that amount.
        RelativeLayout.LayoutParams at = (RelativeLayout.LayoutParams) sticker.getLayoutParams();
        int left = at.leftMargin;
        int top = at.topMargin;
        drag(sticker, 60, 30);
        assertEquals(left + 60, at.leftMargin);
        assertEquals(top + 30, at.topMargin);
        // Tapping the background deselects the sticker.
        activity.findViewById(R.id.collageBgView).performClick();
        assertFalse(sticker.isSelected());
    }

    private void drag(View view, int dx, int dy) {
        // All coordinates are view-local and start at (10, 10). Event times 0, 5 and 9 keep down,
        // move and up in order.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 10 + dx, 10 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 10 + dx, 10 + dy, 0));
    }

    @Test
    public void photoFollowsDrag() {
        View photo = activity.findViewById(R.id.collageview);
        drag(photo, 30, 15);
        // The photo moves by translation, unlike stickers, which move by margins.
        assertEquals(30f, photo.getTranslationX(), 0);
        assertEquals(15f, photo.getTranslationY(), 0);
    }

    @Test
    public void saveWritesPngRecordsItAndOpensShare() {
        activity.findViewById(R.id.saveButton).performClick();

        // AppLinks.imagePath holds the path of the file just saved.
        File file = new File(AppLinks.imagePath);
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "King Photo Suit");
        assertEquals(dir, file.getParentFile());
        // The saved name is King_ followed by digits, ending in .png.
        assertTrue(file.getName().matches("King_\\d+\\.png"));
        View composed = activity.findViewById(R.id.finalImage);
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertTrue(composed.getWidth() > 0);
        // The PNG has the size of the finalImage view, so what is saved is that composed view.
        assertEquals(composed.getWidth(), saved.getWidth());
        assertEquals(composed.getHeight(), saved.getHeight());

        List<InsertStatement> inserts = shadowOf(activity.getContentResolver()).getInsertStatements();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        // The first MediaStore insert records the file's absolute path in the DATA column.
        assertEquals(file.getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertEquals(Share_Activity_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void saveKeepsEarlierSavesAndReportsAFailedWrite() throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "King Photo Suit");
        // mkdirs returning true also proves that the folder did not exist when the test began.
        assertTrue(dir.mkdirs());
        // King_0 to King_999 are taken, so the save must pick a free name. The file count then
        // goes to 1001, with no earlier file overwritten.
        for (int i = 0; i < 1000; i++) {
            Files.write(new File(dir, "King_" + i + ".png").toPath(), new byte[]{1});
        }
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals(1001, dir.list().length);
        assertEquals("Saved successfully", ShadowToast.getTextOfLatestToast());

        // A file where the folder should be: nothing can be written there.
        for (File old : dir.listFiles()) {
            assertTrue(old.delete());
        }
        // A plain file now sits at the folder's path, so the PNG cannot be written.
        assertTrue(dir.delete() && dir.createNewFile());
        // Inserts are counted before the failing save, to show that it adds none.
        int inserts = shadowOf(activity.getContentResolver()).getInsertStatements().size();
        activity.findViewById(R.id.saveButton).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // A failed save clears imagePath to null.
        assertNull(AppLinks.imagePath);
        assertEquals(inserts, shadowOf(activity.getContentResolver()).getInsertStatements().size());
    }

    @Test
    public void backAndEraserLeaveForEraser() {
        // Back starts the eraser screen and finishes the editor.
        activity.findViewById(R.id.ivback).performClick();
        assertEquals(Erase_Photo_Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // A fresh editor is needed because the first one is already finishing. Its eraser button
        // finishes it too.
        Edit_Photo_Activity other = Robolectric.buildActivity(Edit_Photo_Activity.class).setup().get();
        other.findViewById(R.id.eraser).performClick();
        assertTrue(other.isFinishing());
    }
}
