package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * Base of both stickers: sits in a RelativeLayout at its margins, follows a finger drag and draws
 * a border while selected (the view's selected state).
 */
abstract class MovableView extends View {
    private final Paint borderPaint = new Paint();
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;
    private boolean wasSelected;

    MovableView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DimensionUtils.dpToPx(context, 2));
        borderPaint.setColor(Color.parseColor("#00B0FF"));
    }

    /** Sets size, left/top offset in the parent and rotation. */
    void place(int x, int y, int width, int height, float rotation) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.leftMargin = x;
        params.topMargin = y;
        setLayoutParams(params);
        setRotation(rotation);
    }

    public void setBorderVisibility(boolean visible) {
        setSelected(visible);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isSelected()) {
            float inset = borderPaint.getStrokeWidth() / 2;
            canvas.drawRect(inset, inset, getWidth() - inset, getHeight() - inset, borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                wasSelected = isSelected();
                downX = lastX = event.getRawX();
                downY = lastY = event.getRawY();
                dragging = false;
                // The listener deselects the other stickers before this one shows its border.
                touchDown();
                setBorderVisibility(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.hypot(event.getRawX() - downX, event.getRawY() - downY) < touchSlop) {
                    return true;
                }
                dragging = true;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
                params.leftMargin += Math.round(event.getRawX() - lastX);
                params.topMargin += Math.round(event.getRawY() - lastY);
                setLayoutParams(params);
                lastX = event.getRawX();
                lastY = event.getRawY();
                moved(params.leftMargin, params.topMargin);
                return true;
            case MotionEvent.ACTION_UP:
                touchUp();
                if (!dragging) {
                    tapped(wasSelected);
                }
                return true;
            default:
                return true;
        }
    }

    abstract void touchDown();

    abstract void touchUp();

    /** The drag put the view at these offsets. */
    abstract void moved(int x, int y);

    /** A touch ended without a drag; wasSelected tells whether the view was selected before. */
    abstract void tapped(boolean wasSelected);
}
