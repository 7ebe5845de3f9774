package com.prinovik.kingphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import eraser.EraserView;

/**
 * Drives the eraser screen on a 100x100 photo of bands: red, near red, blue, red again. The
 * view is laid out 200x200, so a view point is twice its bitmap pixel and the brush (30 px
 * wide, 150 px above the finger) covers 7.5 pixels around the pixel it lands on.
 */
@RunWith(RobolectricTestRunner.class)
public class EraserTest {
    private static final int NEAR = 0xFFF00000;
    private static final int HIGHLIGHT = Color.parseColor("#355E25");
    private Erase_Photo_Activity activity;
    private EraserView view;

    private static int colour(int x) {
        return x < 40 ? Color.RED : x < 70 ? NEAR : x < 90 ? Color.BLUE : Color.RED;
    }

    @Before
    public void setUp() {
        Erase_Photo_Activity.autoEraseMode = false;
        Erase_Photo_Activity.eraseMode = true;
        Erase_Photo_Activity.drawMode = true;
        Erase_Photo_Activity.resultBitmap = null;
        int[] px = new int[100 * 100];
        for (int i = 0; i < px.length; i++) {
            px[i] = colour(i % 100);
        }
        PhotoItem.bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        PhotoItem.bitmap.setPixels(px, 0, 100, 0, 0, 100, 100);
        activity = Robolectric.buildActivity(Erase_Photo_Activity.class).setup().get();
        view = (EraserView) ((RelativeLayout) activity.findViewById(R.id.paintlayout)).getChildAt(0);
        int exactly = View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY);
        view.measure(exactly, exactly);
        view.layout(0, 0, 200, 200);
    }

    private void touch(int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags a finger from (x0, y) to (x1, y), lifting it when asked. */
    private void drag(float x0, float x1, float y, boolean lift) {
        touch(MotionEvent.ACTION_DOWN, x0, y);
        touch(MotionEvent.ACTION_MOVE, x1, y);
        if (lift) {
            touch(MotionEvent.ACTION_UP, x1, y);
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean erased(Bitmap bitmap, int x, int y) {
        return Color.alpha(bitmap.getPixel(x, y)) == 0;
    }

    /** Asserts which of the given pixels are cleared; the others must keep the photo's colour. */
    private void assertErased(Bitmap bitmap, int[][] cleared, int[][] kept) {
        for (int[] p : cleared) {
            assertEquals("pixel " + p[0] + "," + p[1], 0, bitmap.getPixel(p[0], p[1]));
        }
        for (int[] p : kept) {
            assertEquals("pixel " + p[0] + "," + p[1], colour(p[0]), bitmap.getPixel(p[0], p[1]));
        }
    }

    private boolean highlighted(int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor() == HIGHLIGHT;
    }

    @Test
    public void brushErasesAtTheOffsetPointAndUndoRedoStepThroughStrokes() {
        // Both start flags are on, so the screen opens in erase mode; the erase tool keeps it.
        assertTrue(highlighted(R.id.l_erase));
        click(R.id.zoom);
        assertTrue(highlighted(R.id.l_erase));
        assertFalse(highlighted(R.id.l_zoom));

        // Finger row 95, brush row 20, from pixel 20 to 60.
        drag(40, 120, 190, true);
        int[][] stroke = {{20, 20}, {40, 20}, {60, 20}, {14, 20}};
        int[][] untouched = {{20, 95}, {60, 95}, {20, 30}, {70, 20}, {95, 50}};
        assertErased(view.getErasedBitmap(), stroke, untouched);

        click(R.id.undo);
        assertErased(view.getErasedBitmap(), new int[0][], stroke);
        click(R.id.redo);
        assertErased(view.getErasedBitmap(), stroke, untouched);
    }

    @Test
    public void autoEraseClearsTheConnectedRegionWithinTheThreshold() {
        click(R.id.auto_erase);
        assertTrue(highlighted(R.id.l_auto_erase));
        assertFalse(highlighted(R.id.l_erase));

        // Threshold 20 takes the near red band with the red one, not blue nor the far red band.
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        touch(MotionEvent.ACTION_UP, 40, 40);
        int[][] red = {{0, 0}, {39, 99}};
        int[][] others = {{70, 50}, {89, 99}, {90, 50}, {99, 0}};
        assertErased(view.getErasedBitmap(), new int[][]{{0, 0}, {39, 99}, {40, 50}, {69, 0}}, others);

        click(R.id.undo);
        ((SeekBar) activity.findViewById(R.id.seek_thresold)).setProgress(0);
        touch(MotionEvent.ACTION_DOWN, 40, 40);
        assertErased(view.getErasedBitmap(), red, new int[][]{{40, 50}, {69, 0}, {70, 50}, {99, 0}});
    }

    @Test
    public void drawToolMovesThePhotoAndErasesNothing() {
        click(R.id.draw);
        assertTrue(highlighted(R.id.l_zoom));
        assertFalse(highlighted(R.id.l_erase));
        drag(40, 120, 190, true);
        Bitmap bitmap = view.getErasedBitmap();
        for (int i = 0; i < 100 * 100; i++) {
            assertEquals(colour(i % 100), bitmap.getPixel(i % 100, i / 100));
        }

        // The photo moved 80 view px (40 pixels) right, so a tap at 120 erases pixel 20.
        click(R.id.zoom);
        touch(MotionEvent.ACTION_DOWN, 120, 190);
        touch(MotionEvent.ACTION_UP, 120, 190);
        assertErased(view.getErasedBitmap(), new int[][]{{20, 20}}, new int[][]{{60, 20}});
    }

    @Test
    public void cropAndEraserCloseWithoutAPhoto() {
        PhotoItem.bitmap = null;
        assertTrue(Robolectric.buildActivity(Crop_Image_Activity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(Erase_Photo_Activity.class).setup().get().isFinishing());
    }

    @Test
    public void doneCommitsThePendingStrokeAndOpensTheEditor() {
        drag(40, 120, 190, false);
        ArrayList<View> done = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(done, "Done", View.FIND_VIEWS_WITH_TEXT);
        done.get(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Edit_Photo_Activity.class.getName(), next.getComponent().getClassName());
        assertTrue(erased(Erase_Photo_Activity.resultBitmap, 40, 20));
        assertFalse(erased(Erase_Photo_Activity.resultBitmap, 40, 95));
    }
}
