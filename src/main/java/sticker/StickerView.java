/*
 * MovableView's hooks become StickerListener calls, and a drag writes the new offsets back into
 * the ComponentInfo so the info follows the view. The listener is optional: without one, touches
 * still drag and select the sticker.
 */
package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * An image sticker: shows the drawable of its ComponentInfo where the info places it.
 */
public class StickerView extends MovableView {
    private ComponentInfo info;
    private Drawable drawable;
    private StickerListener listener;

    public interface StickerListener {
        void onStickerTapped(View sticker, String source);

        void onStickerDeselected();

        void onTouchDown(View sticker);

        void onTouchUp(View sticker);
    }

    public StickerView(Context context) {
        super(context);
    }

    public void setComponentInfo(ComponentInfo info) {
        this.info = info;
        drawable = getContext().getDrawable(info.getDrawableRes());
        // The view is placed only here, so later changes to the info take effect only when this is
        // called again.
        place(info.getX(), info.getY(), info.getWidth(), info.getHeight(), info.getRotation());
        invalidate();
    }

    public void setStickerListener(StickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            // The bounds follow the current view size so the drawable fills the whole view; the
            // selection border drawn by super goes on top.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    void touchDown() {
        if (listener != null) {
            listener.onTouchDown(this);
        }
    }

    @Override
    void touchUp() {
        if (listener != null) {
            listener.onTouchUp(this);
        }
    }

    @Override
    void moved(int x, int y) {
        // Needs setComponentInfo to have run first, because info is null until then.
        info.setX(x);
        info.setY(y);
    }

    @Override
    void tapped(boolean wasSelected) {
        if (listener != null) {
            // Passes the info's source type, so setComponentInfo must have run before a tap.
            listener.onStickerTapped(this, info.getSourceType());
        }
    }
}
