/*
 * Tests the splash permission flow and the home screen buttons. The splash starts Dexter's
 * permission screen; answerCameraRequest builds that screen, replies to its camera request and
 * idles the main looper so the splash's listener runs. A grant, with media access already given,
 * leads to the home screen after a delay of between 2900 and 3100 ms. A denial shows a dialog
 * whose Cancel finishes the splash. startedScreens empties the queue of started intents, so each
 * call sees only what came after the previous one.
 */
package com.prinovik.kingphotosuit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashAndHomeTest {

    /**
     * Builds Dexter's permission screen that the splash started and answers its request.
     */
    private static void answerCameraRequest(Activity splash, int grant) {
        // The splash must have started Dexter's screen before this is called.
        Intent dexter = shadowOf(splash).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), dexter.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(DexterActivity.class, dexter).setup().get();
        // Lets the Dexter screen issue its permission request, so the request code below exists.
        shadowOf(Looper.getMainLooper()).idle();
        // Uses the request code the screen actually sent, so the reply matches its request.
        int code = shadowOf(screen).getLastRequestedPermission().requestCode;
        screen.onRequestPermissionsResult(code, new String[]{"android.permission.CAMERA"}, new int[]{grant});
        // Runs the listener callbacks the reply posted back to the splash.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screens started since the last call, by class name; permission requests are left out.
     */
    private static List<String> startedScreens(Activity activity) {
        List<String> names = new ArrayList<>();
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            // Intents without a component are skipped, so only screens named by class are counted.
            if (next.getComponent() != null) {
                names.add(next.getComponent().getClassName());
            }
        }
        return names;
    }

    @Test
    public void grantedSplashOpensHomeAfterItsDelay() {
        // Media access is granted ahead of time; only the camera is answered through Dexter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        answerCameraRequest(splash, PackageManager.PERMISSION_GRANTED);

        // With 2900 ms passed nothing has opened, and another 200 ms brings it to 3100 ms, so the
        // delay lies between those two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertEquals(List.of(), startedScreens(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Media and camera both granted: the home screen opens once.
        assertEquals(List.of(Start_Activity.class.getName()), startedScreens(splash));
    }

    @Test
    public void deniedPermissionShowsDialogWhoseCancelFinishesSplash() {
        // Media access is not granted in this test, and the camera request is denied.
        Activity splash = Robolectric.buildActivity(Splash_Activity.class).setup().get();
        answerCameraRequest(splash, PackageManager.PERMISSION_DENIED);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs well past the 3100 ms window, so a delayed home start would show up here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(splash.isFinishing());
        assertEquals(List.of(), startedScreens(splash));
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        Activity home = Robolectric.buildActivity(Start_Activity.class).setup().get();
        home.findViewById(R.id.start_pick).performClick();
        // Picking a photo asks the system gallery through ACTION_PICK and waits for a result.
        assertEquals(Intent.ACTION_PICK, shadowOf(home).getNextStartedActivityForResult().intent.getAction());
        home.findViewById(R.id.start_creations).performClick();
        assertEquals(My_Photo_Creation_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
