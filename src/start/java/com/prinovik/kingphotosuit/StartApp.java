package com.prinovik.kingphotosuit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's start, in Robolectric, its host here: opens the manifest's launcher activity as a
 * launcher does (READ_MEDIA_IMAGES granted), lets each screen run for 3 s (the splash delay),
 * follows every screen of the app that it starts, and writes a PNG of each under target/screens/.
 * Run by the README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        File screens = new File("target/screens");
        screens.mkdirs();

        Deque<Intent> pending = new ArrayDeque<>();
        pending.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        int shown = 0;
        while (!pending.isEmpty()) {
            Intent intent = pending.poll();
            String name = intent.getComponent().getClassName();
            if (!name.startsWith(app.getPackageName())) {
                continue;
            }
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            File png = new File(screens, ++shown + "_" + activity.getClass().getSimpleName() + ".png");
            save(activity.getWindow().getDecorView(), png);
            System.out.println("start: reached " + activity.getClass().getSimpleName() + ", drawn to " + png);
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                pending.add(next);
            }
        }
    }

    private static void save(View view, File png) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
