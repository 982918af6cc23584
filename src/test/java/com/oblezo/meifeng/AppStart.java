/*
 * Runs the app from its startup activity under Robolectric, against the backend that BackendRule
 * starts. It follows each activity a screen starts until one screen starts nothing within about
 * three seconds. It then prints that last screen's class and visible texts and writes a PNG of it.
 * The main looper is idled for five seconds first, so the startup countdown can run out before the
 * started activities are followed.
 */
package com.oblezo.meifeng;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.oblezo.meifeng.view.activity.StartupActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start (README): does the host's part. The backend stand-in runs on a free local port and the
 * app points at it, StartupActivity is launched and its countdown runs, the activities it starts are
 * followed, and the screen it ends on is printed and saved as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void start() throws Exception {
        Activity screen = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS);
        // Each opened activity becomes the screen to watch. The chain therefore ends on the first
        // screen that starts nothing.
        for (Intent next; (next = waitForNext(screen)) != null; ) {
            screen = Screens.open(next);
        }
        View decor = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getName());
        System.out.println("Texts: " + Screens.texts(decor));
        // The bitmap takes the decor view's laid-out size. A decor view with zero width or height
        // would make createBitmap throw. NATIVE graphics mode lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // The target directory must already exist, because FileOutputStream does not create parent
        // directories.
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** The activity the screen starts within a few seconds, or null when it stays. */
    private static Intent waitForNext(Activity screen) throws InterruptedException {
        // 300 rounds of idling plus a 10 ms sleep give the screen at least three seconds of wall
        // time to start its next activity.
        for (int i = 0; i < 300; i++) {
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return null;
    }
}
