/*
 * Drags a view by changing its translation, keeping the gap between that translation and the raw
 * screen touch fixed from down through every move.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with the finger by changing its translation.
 */
public class DragTouchListener implements View.OnTouchListener {
    private float offsetX;
    private float offsetY;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen points are used, not view-local ones, because the view itself moves
                // under the finger. For example, translation 10 with a touch at 100 gives offset
                // -90, so a move to 130 sets translation 40.
                offsetX = view.getTranslationX() - event.getRawX();
                offsetY = view.getTranslationY() - event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                view.setTranslationX(event.getRawX() + offsetX);
                view.setTranslationY(event.getRawY() + offsetY);
                return true;
            default:
                return true;
        }
    }
}
