package sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

/**
 * A text sticker: draws the text of its TextInfo, fitted in the box, over its background colour.
 * A tap on it while it is selected brings it to the front and asks for the text screen.
 */
public class TextStickerView extends MovableView {
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextInfo info;
    private TextStickerListener listener;

    public interface TextStickerListener {
        void onTextEditRequested();

        void onTouchDown(View sticker);

        void onTouchUp(View sticker);
    }

    public TextStickerView(Context context) {
        super(context);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextInfo(TextInfo info) {
        this.info = info;
        Typeface typeface = Typeface.DEFAULT;
        if (info.getFontName() != null && !info.getFontName().isEmpty()) {
            try {
                typeface = Typeface.createFromAsset(getContext().getAssets(), info.getFontName());
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        textPaint.setTypeface(typeface);
        place((int) info.getX(), (int) info.getY(), info.getWidth(), info.getHeight(), info.getRotation());
        invalidate();
    }

    public TextInfo getTextInfo() {
        return info;
    }

    public void setTextStickerListener(TextStickerListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (info != null) {
            int bg = info.getBgColor();
            canvas.drawColor(Color.argb(info.getBgAlpha(), Color.red(bg), Color.green(bg), Color.blue(bg)));
            String[] lines = info.getText() == null ? new String[0] : info.getText().split("\n");
            // Fit the widest line into 90% of the width and all lines into 80% of the height.
            textPaint.setTextSize(100);
            float widest = 1;
            for (String line : lines) {
                widest = Math.max(widest, textPaint.measureText(line));
            }
            float size = Math.min(100 * getWidth() * 0.9f / widest, getHeight() * 0.8f / Math.max(1, lines.length));
            textPaint.setTextSize(Math.max(1, size));
            textPaint.setColor(info.getTColor());
            textPaint.setAlpha(info.getTAlpha() * 255 / 100);
            textPaint.setShadowLayer(info.getShadowProg(), 0, 0, info.getShadowColor());
            float y = (getHeight() - size * lines.length) / 2 - textPaint.ascent();
            for (String line : lines) {
                canvas.drawText(line, getWidth() / 2f, y, textPaint);
                y += size;
            }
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
        info.setX(x);
        info.setY(y);
    }

    @Override
    void tapped(boolean wasSelected) {
        // The activity edits the last child of the parent, so this sticker must be it.
        if (wasSelected) {
            bringToFront();
            if (listener != null) {
                listener.onTextEditRequested();
            }
        }
    }
}
