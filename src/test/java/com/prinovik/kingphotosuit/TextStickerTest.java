/*
 * Tests adding and editing text stickers on the photo editor. The editor opens the text screen for
 * a result with request code 9082; openTextScreen builds that screen from the intent and stores it
 * in request, and giveBack hands the screen's result code and intent back to the editor with that
 * same intent. Each result adds a TextStickerView to the txt_stkr_rel layer or updates the sticker
 * that was being edited. giveBack needs openTextScreen to have run first, since it reuses the
 * stored request. Taps are sent as raw touch events, so the sticker's own touch handling decides
 * between selecting it and opening it.
 */
package com.prinovik.kingphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import sticker.DimensionUtils;
import sticker.TextInfo;
import sticker.TextStickerView;

@RunWith(RobolectricTestRunner.class)
public class TextStickerTest {
    private Edit_Photo_Activity edit;
    private ViewGroup layer;
    /** The intent of the text screen opened last. */
    private Intent request;

    @Before
    public void setUp() {
        // The static bitmap is set before the editor is built, so it is in place when the editor
        // starts.
        Erase_Photo_Activity.resultBitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        edit = Robolectric.buildActivity(Edit_Photo_Activity.class).setup().get();
        // Runs work posted during setup before the layer is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        layer = edit.findViewById(R.id.txt_stkr_rel);
    }

    /** Builds the text screen the edit screen asked for last. */
    private Text_Activity_Activity openTextScreen() {
        IntentForResult started = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(9082, started.requestCode);
        // Kept so giveBack can answer the same request this screen was opened with.
        request = started.intent;
        return Robolectric.buildActivity(Text_Activity_Activity.class, request).setup().get();
    }

    private EditText input(Activity screen) {
        return screen.findViewById(R.id.text_input);
    }

    /** Types the text, taps Done and hands the screen's result back to the edit screen. */
    private void done(Text_Activity_Activity screen, String text) {
        input(screen).setText(text);
        screen.findViewById(R.id.text_done).performClick();
        // Finishing shows that Done accepted the text; a rejected text leaves the screen open.
        assertTrue(screen.isFinishing());
        giveBack(screen);
    }

    private void giveBack(Activity screen) {
        // Delivers the result to the editor as if the text screen had returned to it.
        shadowOf(edit).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private void addText(String text) {
        edit.findViewById(R.id.textstyle).performClick();
        done(openTextScreen(), text);
    }

    private void tap(View view) {
        // A down and an up 50 ms apart at one point form a short tap with no movement.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
    }

    @Test
    public void addTwoThenEditFirst() {
        addText("King");
        addText("Queen");
        assertEquals(2, layer.getChildCount());
        TextStickerView first = (TextStickerView) layer.getChildAt(0);
        TextStickerView second = (TextStickerView) layer.getChildAt(1);
        // The sticker added last is selected and the earlier one loses its selection.
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());

        TextInfo info = first.getTextInfo();
        assertEquals("King", info.getText());
        // A new text defaults to white at alpha 100.
        assertEquals(Color.WHITE, info.getTColor());
        assertEquals(100, info.getTAlpha());
        // The start x is half the main layout's width less 100 dp in pixels; for a 400 px wide
        // layout at density 1 that is 200 - 100 = 100.
        int x = edit.findViewById(R.id.lay_main).getWidth() / 2 - DimensionUtils.dpToPx(edit, 100);
        assertEquals(x, (int) info.getX());
        assertEquals(x, ((RelativeLayout.LayoutParams) first.getLayoutParams()).leftMargin);

        // The first tap on an unselected sticker only selects it and opens no screen.
        tap(first);
        assertTrue(first.isSelected());
        assertFalse(second.isSelected());
        assertEquals(null, shadowOf(edit).getNextStartedActivityForResult());
        // A tap on the selected sticker opens it for editing and brings it to the top, index 1.
        tap(first);
        assertSame(first, layer.getChildAt(1));
        Text_Activity_Activity screen = openTextScreen();
        assertEquals("King", input(screen).getText().toString());
        // Editing changes that sticker in place, so the count stays at 2.
        done(screen, "Emperor");

        assertEquals(2, layer.getChildCount());
        assertEquals("Emperor", first.getTextInfo().getText());
        assertEquals("Queen", second.getTextInfo().getText());
    }

    @Test
    public void emptyTextStaysAndCancelAddsNothing() {
        edit.findViewById(R.id.textstyle).performClick();
        Text_Activity_Activity screen = openTextScreen();
        // A lone space counts as empty text.
        input(screen).setText(" ");
        screen.findViewById(R.id.text_done).performClick();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.text_empty), ShadowToast.getTextOfLatestToast());
        // Back leaves without a result, so giveBack passes a cancel and the editor adds nothing.
        screen.onBackPressed();
        giveBack(screen);
        assertEquals(0, layer.getChildCount());

        // A cancelled edit must not turn the next new text into an edit.
        addText("King");
        // The new sticker is already selected, so one tap opens it for editing.
        tap(layer.getChildAt(0));
        screen = openTextScreen();
        screen.onBackPressed();
        giveBack(screen);
        addText("Queen");
        assertEquals(2, layer.getChildCount());
        assertEquals("King", ((TextStickerView) layer.getChildAt(0)).getTextInfo().getText());
    }
}
