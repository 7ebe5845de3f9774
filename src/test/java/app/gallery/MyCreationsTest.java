/*
 * Robolectric tests for the creations screen. setUp writes four files into a DCIM subfolder and
 * opens the activity, whose static imagePaths list and grid adapter the tests read. Each test
 * clicks a row button through answer(), picks yes or no in the dialog, and then checks the file
 * system, the wallpaper manager's shadow, the toasts or the started intents. The Scanner shadow
 * catches the media scan that sharing starts, so the test can finish that scan by hand.
 */
package app.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;

import com.prinovik.kingphotosuit.Full_Screen_Image_Activity;
import com.prinovik.kingphotosuit.My_Photo_Creation_Activity;
import com.prinovik.kingphotosuit.R;
import com.prinovik.kingphotosuit.Start_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;

import common.AppLinks;

/**
 * My Creations lists DCIM/King Photo Suit and shares, sets and deletes its images.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyCreationsTest.Scanner.class)
public class MyCreationsTest {

    /** Keeps what the app hands to the media scanner, which under Robolectric never calls back. */
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * These fields are static, so they outlive a test. Only the share test reads them, and it
         * reads them after its own click has set them.
         */
        static String path;
        static MediaScannerConnection.OnScanCompletedListener listener;

        /**
         * This replaces the real scanFile, so no scan runs. Only the first path and the callback
         * are kept.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                MediaScannerConnection.OnScanCompletedListener callback) {
            path = paths[0];
            listener = callback;
        }
    }

    /**
     * The two images have swapped sizes, 60x40 and 40x60, so the wallpaper test can tell by size
     * which one it got.
     */
    private File wide, tall;
    private My_Photo_Creation_Activity activity;
    private GridView grid;

    /** Two real images, one image of 1024 bytes or less and a text file, then the screen. */
    @Before
    public void setUp() throws Exception {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "King Photo Suit");
        dir.mkdirs();
        wide = png(new File(dir, "wide.png"), 60, 40);
        tall = png(new File(dir, "tall.jpg"), 40, 60);
        png(new File(dir, "tiny.png"), 1, 1);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "notes.txt"))) {
            // These 4096 zero bytes make the text file bigger than the tiny image, so its size
            // alone cannot keep it off the list.
            out.write(new byte[4096]);
        }
        // setup() runs create, start and resume, so the list and the grid are filled before any
        // test body runs.
        activity = Robolectric.buildActivity(My_Photo_Creation_Activity.class).setup().get();
        grid = activity.findViewById(R.id.lv_my_creation);
    }

    private static File png(File file, int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        int[] noise = new int[w * h];
        // Seeding with w gives the same pixels on every run. Random pixels keep the PNG from
        // compressing to a few bytes.
        Random random = new Random(w);
        for (int i = 0; i < noise.length; i++) {
            // ORing in 0xFF000000 forces full alpha, so every pixel is opaque whatever nextInt
            // returns.
            noise[i] = random.nextInt() | 0xFF000000;
        }
        bitmap.setPixels(noise, 0, w, 0, 0, w, h);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Clicks a button of the row at position and answers its dialog. */
    private void answer(int position, int buttonId, int dialogButton) {
        // The row is built straight from the adapter, not taken from the grid's children, and its
        // button acts on the given position.
        grid.getAdapter().getView(position, null, grid).findViewById(buttonId).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(dialogButton).performClick();
        // Idling runs the work posted on the main thread, so list changes and toasts have landed
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsLargeImagesAndDeletesOnlyOnYes() {
        // The paths are compared as sets, so this assert does not depend on the order of
        // imagePaths.
        assertEquals(new HashSet<>(Arrays.asList(wide.getPath(), tall.getPath())),
                new HashSet<>(My_Photo_Creation_Activity.imagePaths));
        assertEquals(2, grid.getAdapter().getCount());

        // The path at position 0 is read before any delete, because a delete shifts the next image
        // into that slot.
        String first = My_Photo_Creation_Activity.imagePaths.get(0);
        answer(0, R.id.Iv_deledt_img_list, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(new File(first).exists());
        assertEquals(2, grid.getAdapter().getCount());

        // Yes deletes the file and also drops it from imagePaths and from the adapter, so the
        // count goes from 2 to 1.
        answer(0, R.id.Iv_deledt_img_list, DialogInterface.BUTTON_POSITIVE);
        assertFalse(new File(first).exists());
        assertEquals(1, grid.getAdapter().getCount());
        assertFalse(My_Photo_Creation_Activity.imagePaths.contains(first));

        // Deleting the last image leaves 0 rows and shows the empty-list toast.
        answer(0, R.id.Iv_deledt_img_list, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, grid.getAdapter().getCount());
        assertEquals("No Image Found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setsWallpaperOnlyOnYes() {
        WallpaperManager manager = WallpaperManager.getInstance(activity);
        answer(0, R.id.Iv_set_as_img_list, DialogInterface.BUTTON_NEGATIVE);
        // No must leave the system wallpaper unset, so the shadow still holds no bitmap.
        assertNull(shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM));

        answer(0, R.id.Iv_set_as_img_list, DialogInterface.BUTTON_POSITIVE);
        Bitmap wallpaper = shadowOf(manager).getBitmap(WallpaperManager.FLAG_SYSTEM);
        // Whichever file sits at position 0 decides the expected size: 60x40 if it is the wide
        // one, 40x60 otherwise.
        boolean wideFirst = My_Photo_Creation_Activity.imagePaths.get(0).equals(wide.getPath());
        assertEquals(wideFirst ? 60 : 40, wallpaper.getWidth());
        assertEquals(wideFirst ? 40 : 60, wallpaper.getHeight());
        assertEquals("Wallpaper Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOnYesScansFileThenSharesItWithCredit() {
        answer(1, R.id.Iv_share_img_list, DialogInterface.BUTTON_POSITIVE);
        // Before any intent starts, the file path has only been handed to the scanner.
        assertEquals(My_Photo_Creation_Activity.imagePaths.get(1), Scanner.path);

        Uri scanned = Uri.parse("content://media/external/images/media/7");
        // Calling the kept callback with a content URI plays the scan finishing. The send intent
        // must then carry that URI, not the file path.
        Scanner.listener.onScanCompleted(Scanner.path, scanned);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals(scanned, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(AppInfo.appName + " Created By : " + AppInfo.createdBy, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void imageTapOpensViewerAndToolbarSharesAppOrGoesHome() {
        // Tapping the image of row 1, not its buttons, opens the viewer with that row's path.
        View image = grid.getAdapter().getView(1, null, grid).findViewById(R.id.Iv_details_img);
        image.performClick();
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Full_Screen_Image_Activity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(My_Photo_Creation_Activity.imagePaths.get(1), viewer.getStringExtra("filepath"));

        // clickMenuItem goes through the activity's options-item handling, as a toolbar tap does.
        shadowOf(activity).clickMenuItem(R.id.share_app);
        Intent send = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(AppLinks.shareMessage + AppLinks.appUrl, send.getStringExtra(Intent.EXTRA_TEXT));

        // Home starts the start screen and also finishes this one.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(Start_Activity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
