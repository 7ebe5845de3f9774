/*
 * Keeps the photo as an ARGB int array that every tool edits in place and that updateBitmap copies
 * into a mutable bitmap. For each touch, the activity's static mode flags choose between panning
 * and zooming, brush strokes, or a colour flood fill. A brush stroke snapshots the whole array
 * when it starts and becomes one undo step when applyChanges commits it; an auto erase commits at
 * once. Each step stores only the changed indices and their old colours, and redo clears those
 * indices back to transparent.
 */
package eraser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.prinovik.kingphotosuit.Erase_Photo_Activity;

import java.util.ArrayList;

/**
 * Shows an editable copy of a photo fitted in the view and erases it with a brush or by colour
 * region. All pixel work goes through an int array copied into the bitmap with setPixels.
 */
public class EraserView extends View {
    /**
     * A mutable ARGB_8888 copy, so erasing never changes the caller's bitmap; null when the view
     * was built without a photo.
     */
    private final Bitmap bitmap;
    /**
     * Row-major pixels of bitmap, with index = y * bw + x; every tool edits this array, and
     * updateBitmap copies it back.
     */
    private final int[] pixels;
    private final int bw;
    private final int bh;
    /** Undo steps kept at most; older ones are dropped to bound memory. */
    private static final int MAX_STEPS = 20;
    /** Committed changes; each entry is the changed pixel indices and their old colours. */
    private final ArrayList<int[][]> undoSteps = new ArrayList<>();
    /**
     * Steps that were undone and not yet redone; every commit clears this list.
     */
    private final ArrayList<int[][]> redoSteps = new ArrayList<>();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint cursorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int brushSize = 30;
    /**
     * Vertical distance in view pixels between the finger and the point the brush erases, which
     * lies above the finger.
     */
    private int offset = 150;
    /**
     * Largest difference allowed in each channel between a neighbour and the seed colour for the
     * neighbour to be flood-erased.
     */
    private int threshold = 20;
    private boolean eraseOn = true;
    private boolean autoEraseOn;
    /** Pixels as they were when the stroke in progress began; null when none is pending. */
    private int[] strokeStart;
    /**
     * Whether onDraw shows the brush outline and the finger dot.
     */
    private boolean cursorShown;
    /**
     * Last finger position in view coordinates; the next move erases from this point.
     */
    private float touchX;
    private float touchY;
    private float lastX;
    private float lastY;
    /**
     * Previous centre and finger span for move and zoom; a span of 0 means no pinch is in
     * progress.
     */
    private float lastSpan;
    /** Bitmap to view mapping: view = pixel * scale + (dx, dy). */
    private float scale = 1f;
    private float dx;
    private float dy;

    public EraserView(Context context, Bitmap source) {
        super(context);
        // Without a photo, every field stays empty and the view draws nothing and ignores touches.
        if (source == null) {
            bitmap = null;
            pixels = null;
            bw = 0;
            bh = 0;
        } else {
            bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
            bw = bitmap.getWidth();
            bh = bitmap.getHeight();
            pixels = new int[bw * bh];
            // The bitmap is read once here; from then on, edits go to the array and are copied
            // back.
            bitmap.getPixels(pixels, 0, bw, 0, 0, bw, bh);
        }
        // A screen that opens already in auto erase mode can auto erase at once.
        autoEraseOn = Erase_Photo_Activity.autoEraseMode;
        cursorPaint.setStyle(Paint.Style.STROKE);
        cursorPaint.setStrokeWidth(3f);
        cursorPaint.setColor(Color.RED);
    }

    /** 3 = auto erase, 2 = brush erase, 1 = move and zoom, from the activity's tool flags. */
    public int getMode() {
        if (Erase_Photo_Activity.autoEraseMode) {
            return 3;
        }
        if (Erase_Photo_Activity.eraseMode) {
            return 2;
        }
        // Returns 0 when no tool flag is set, so touches only cause a redraw.
        return Erase_Photo_Activity.drawMode ? 1 : 0;
    }

    public void setBrushSize(int size) {
        brushSize = size;
    }

    public void setOffsetDistanceSize(int distance) {
        offset = distance;
    }

    public void setThreshold(int value) {
        threshold = value;
    }

    public void setEraseEnabled(boolean on) {
        eraseOn = on;
    }

    public void enableAutoErase() {
        autoEraseOn = true;
    }

    public boolean hasPendingChanges() {
        return strokeStart != null;
    }

    /** Commits the stroke in progress as one undo step. */
    public void applyChanges() {
        if (strokeStart == null) {
            return;
        }
        commit(strokeStart);
        strokeStart = null;
    }

    /** Drops the stroke in progress and hides the cursor; committed erasing stays. */
    public void reset() {
        if (strokeStart != null) {
            // Restores the snapshot taken when the stroke began, which reverts every circle of the
            // stroke at once.
            System.arraycopy(strokeStart, 0, pixels, 0, pixels.length);
            strokeStart = null;
            updateBitmap();
        }
        cursorShown = false;
    }

    public void undo() {
        // Any pending stroke is committed first, so the stroke itself is the step that gets
        // undone.
        applyChanges();
        if (undoSteps.isEmpty()) {
            return;
        }
        int[][] step = undoSteps.remove(undoSteps.size() - 1);
        // step[0] holds the pixel indices and step[1] their colours before the change.
        for (int i = 0; i < step[0].length; i++) {
            pixels[step[0][i]] = step[1][i];
        }
        redoSteps.add(step);
        updateBitmap();
    }

    public void redo() {
        if (redoSteps.isEmpty()) {
            return;
        }
        int[][] step = redoSteps.remove(redoSteps.size() - 1);
        // Every recorded change was an erase to 0, so replaying a step means clearing those pixels
        // again.
        for (int index : step[0]) {
            pixels[index] = 0;
        }
        undoSteps.add(step);
        updateBitmap();
    }

    public void invalidateView() {
        invalidate();
    }

    /** A copy of the erased photo, transparent where erased, or null without a photo. */
    public Bitmap getErasedBitmap() {
        // Returns a copy, so later erasing does not change the returned bitmap.
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        // Fits the whole photo and centres it, which also resets any pan or zoom: a 1000x500 photo
        // in a 500x500 view gives scale 0.5, dx 0 and dy (500 - 250) / 2 = 125.
        scale = Math.min((float) w / bw, (float) h / bh);
        dx = (w - bw * scale) / 2f;
        dy = (h - bh * scale) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        canvas.save();
        // Translating and then scaling puts bitmap pixel p at p * scale + (dx, dy), the same
        // mapping that eraseAlong and autoErase invert.
        canvas.translate(dx, dy);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.restore();
        if (cursorShown) {
            // The outline is drawn offset above the finger, where eraseAlong erases; the small
            // circle marks the finger itself.
            canvas.drawCircle(touchX, touchY - offset, brushSize / 2f, cursorPaint);
            canvas.drawCircle(touchX, touchY, 6f, cursorPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            // Without a photo, touches are not consumed.
            return false;
        }
        int mode = getMode();
        if (mode == 1) {
            moveAndZoom(event);
        } else if (mode == 2 && eraseOn) {
            brush(event);
        } else if (mode == 3 && autoEraseOn && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            autoErase(event.getX(), event.getY());
        }
        invalidate();
        return true;
    }

    private void moveAndZoom(MotionEvent event) {
        int action = event.getActionMasked();
        boolean twoFingers = event.getPointerCount() > 1;
        // With two fingers, panning follows their midpoint and zooming follows their distance.
        float x = twoFingers ? (event.getX(0) + event.getX(1)) / 2f : event.getX();
        float y = twoFingers ? (event.getY(0) + event.getY(1)) / 2f : event.getY();
        float span = twoFingers ? (float) Math.hypot(event.getX(0) - event.getX(1),
                event.getY(0) - event.getY(1)) : 0f;
        if (action == MotionEvent.ACTION_MOVE) {
            dx += x - lastX;
            dy += y - lastY;
            // Zooms by span / lastSpan and moves dx and dy so the point under the midpoint stays
            // in place: fingers moving from 100 to 150 px apart give factor 1.5, and a midpoint at
            // x 200 with dx 100 gives dx = 200 - 100 * 1.5 = 50.
            if (twoFingers && lastSpan > 0f && span > 0f) {
                float factor = span / lastSpan;
                scale *= factor;
                dx = x - (x - dx) * factor;
                dy = y - (y - dy) * factor;
            }
        }
        // A finger going up or down changes the centre point, so every event restarts from here.
        if (action == MotionEvent.ACTION_POINTER_UP) {
            // A pointer other than the one lifting becomes the reference, so the image does not
            // jump when one finger leaves.
            int up = event.getActionIndex() == 0 ? 1 : 0;
            x = event.getX(up);
            y = event.getY(up);
            span = 0f;
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
    }

    private void brush(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Commits any leftover stroke, then snapshots the pixels so this stroke can be
                // reverted or committed on its own.
                applyChanges();
                strokeStart = pixels.clone();
                // A zero-length segment erases a single circle at the touch point.
                eraseAlong(x, y, x, y);
                cursorShown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // Nothing is erased while no stroke is open, for example after applyChanges was
                // called in the middle of a gesture.
                if (strokeStart != null) {
                    eraseAlong(touchX, touchY, x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                applyChanges();
                cursorShown = false;
                break;
            default:
                // Other actions keep the previous touch point.
                return;
        }
        touchX = x;
        touchY = y;
    }

    /** Erases brush circles along the segment between two finger points, offset above them. */
    private void eraseAlong(float x0, float y0, float x1, float y1) {
        // Converts the radius and both end points to bitmap pixels; the offset is subtracted in
        // view pixels before dividing by scale.
        float radius = brushSize / 2f / scale;
        float cx0 = (x0 - dx) / scale;
        float cy0 = (y0 - offset - dy) / scale;
        float cx1 = (x1 - dx) / scale;
        float cy1 = (y1 - offset - dy) / scale;
        // Circles are spaced at most half a radius apart, with a minimum step of 1 px: a 40 px
        // segment with radius 10 gives 40 / 5 + 1 = 9 steps and 10 circles. Because steps is at
        // least 1, t never divides by zero.
        int steps = (int) (Math.hypot(cx1 - cx0, cy1 - cy0) / Math.max(radius / 2f, 1f)) + 1;
        for (int s = 0; s <= steps; s++) {
            float t = (float) s / steps;
            eraseCircle(cx0 + (cx1 - cx0) * t, cy0 + (cy1 - cy0) * t, radius);
        }
        updateBitmap();
    }

    private void eraseCircle(float cx, float cy, float radius) {
        // The bounding box is clamped to the bitmap, so a circle partly outside touches only real
        // pixels, and one wholly outside runs no loop.
        int left = Math.max(0, (int) Math.floor(cx - radius));
        int right = Math.min(bw - 1, (int) Math.ceil(cx + radius));
        int top = Math.max(0, (int) Math.floor(cy - radius));
        int bottom = Math.min(bh - 1, (int) Math.ceil(cy + radius));
        for (int py = top; py <= bottom; py++) {
            for (int px = left; px <= right; px++) {
                // A pixel is erased only when its centre lies inside the circle.
                float ex = px + 0.5f - cx;
                float ey = py + 0.5f - cy;
                if (ex * ex + ey * ey <= radius * radius) {
                    pixels[py * bw + px] = 0;
                }
            }
        }
    }

    /** Clears the 4-connected region around the touched pixel within the threshold of its colour. */
    private void autoErase(float x, float y) {
        // Inverse of the draw mapping, from view coordinates to bitmap pixels.
        int sx = (int) ((x - dx) / scale);
        int sy = (int) ((y - dy) / scale);
        // The x < dx and y < dy checks guard the left and top edges, because the int cast turns
        // values such as -0.5 into 0. An already transparent seed does nothing.
        if (x < dx || y < dy || sx >= bw || sy >= bh || Color.alpha(pixels[sy * bw + sx]) == 0) {
            return;
        }
        int[] before = pixels.clone();
        // Each neighbour is compared with the colour at the touched pixel, not with the pixel it
        // was reached from, so the fill cannot drift gradually across a gradient.
        int seed = pixels[sy * bw + sx];
        // A pixel is cleared before it is pushed, and cleared pixels are never pushed again, so bw
        // * bh slots cannot overflow.
        int[] stack = new int[bw * bh];
        int size = 0;
        stack[size++] = sy * bw + sx;
        pixels[sy * bw + sx] = 0;
        while (size > 0) {
            int p = stack[--size];
            int px = p % bw;
            // Left and right neighbours are blocked at the row edges so the fill does not wrap to
            // the next row; up and down neighbours fall out of range at the top and bottom and are
            // rejected below.
            int[] next = {px > 0 ? p - 1 : -1, px < bw - 1 ? p + 1 : -1, p - bw, p + bw};
            for (int n : next) {
                // Skipping transparent pixels also stops cleared pixels from being pushed a second
                // time.
                if (n >= 0 && n < pixels.length && Color.alpha(pixels[n]) != 0 && near(pixels[n], seed)) {
                    pixels[n] = 0;
                    stack[size++] = n;
                }
            }
        }
        commit(before);
        updateBitmap();
    }

    private boolean near(int c, int seed) {
        // Every channel, alpha included, must be within threshold: with threshold 20 and a seed of
        // red 255, green 200, blue 100, alpha 255, red 240 with green 210 passes, while red 230
        // fails.
        return Math.abs(Color.red(c) - Color.red(seed)) <= threshold
                && Math.abs(Color.green(c) - Color.green(seed)) <= threshold
                && Math.abs(Color.blue(c) - Color.blue(seed)) <= threshold
                && Math.abs(Color.alpha(c) - Color.alpha(seed)) <= threshold;
    }

    /** Stores the pixels changed since before as one undo step; new changes clear redo. */
    private void commit(int[] before) {
        // Uses two passes: the first counts the changes to size the arrays exactly, the second
        // fills them.
        int count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (before[i] != pixels[i]) {
                count++;
            }
        }
        // A stroke or fill that changed nothing adds no step and leaves redo intact.
        if (count == 0) {
            return;
        }
        int[][] step = new int[2][count];
        count = 0;
        for (int i = 0; i < pixels.length; i++) {
            if (before[i] != pixels[i]) {
                step[0][count] = i;
                step[1][count++] = before[i];
            }
        }
        undoSteps.add(step);
        if (undoSteps.size() > MAX_STEPS) {
            // Drops the oldest step once more than MAX_STEPS are kept, so undo cannot go back
            // further than that.
            undoSteps.remove(0);
        }
        redoSteps.clear();
    }

    private void updateBitmap() {
        // Copies the whole array on each call, so the cost grows with the photo's size.
        bitmap.setPixels(pixels, 0, bw, 0, 0, bw, bh);
        invalidate();
    }
}
