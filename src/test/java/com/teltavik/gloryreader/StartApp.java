/*
 * Runs the app's launch path under Robolectric against the local book server and records each
 * screen it reaches. start() launches the activity named by the launcher intent, saves it, and
 * waits until it starts another activity, which it then builds and saves too. settle() advances
 * the main looper in step with real time so that layout, drawing and background results proceed.
 * show() draws the window twice into one bitmap and gathers the visible texts.
 */
package com.teltavik.gloryreader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.net.api.LocalServer;

/**
 * Starts the app as a device would, on Robolectric, against the book-server stand-in:
 * `mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`. It takes the launcher
 * intent from the manifest, lets the splash hand over, and writes a PNG and the visible texts of
 * each screen it shows to target/start/. It plays the host's part only; what a person would tap
 * is up to the person (and the tests).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    private final File out = new File("target/start");

    @Test
    public void start() throws Exception {
        // The server must be running before the app first reads the server URL.
        LocalServer.start();
        // Starts ProcessLifecycleOwner, which a real launch would do through its content provider.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() runs create, start, resume and visible, so the splash window has a size by the
        // time it is drawn.
        Activity splash = Robolectric.buildActivity(activityClass(launch), launch).setup().get();
        show(splash, "1-splash");

        Intent next = waitForStart(splash);
        Activity main = Robolectric.buildActivity(activityClass(next), next).setup().get();
        // Three seconds of settling lets the main screen load from the server before it is saved.
        settle(3000);
        show(main, "2-main");
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) throws ClassNotFoundException {
        // The activity class is loaded by the class name in the intent's component, so the intent
        // must name an explicit component.
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }

    /** Runs the main looper while the app's background work comes back, until it starts the next screen. */
    private static Intent waitForStart(Activity from) throws InterruptedException {
        // Up to 200 rounds of at least 50 ms each give the splash about ten seconds before the run
        // fails.
        for (int i = 0; i < 200; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            settle(50);
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
    }

    private static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        // A do-while, so that even a zero duration idles the looper once.
        do {
            // The main looper's clock moves with real time, so frames are laid out and drawn.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        } while (System.currentTimeMillis() < end);
    }

    private void show(Activity activity, String name) throws Exception {
        out.mkdirs();
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. createBitmap throws on a zero width or
        // height, so the window must already be laid out.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // A first frame starts the covers' cross-fades; the second shows them done.
        root.draw(new Canvas(bitmap));
        settle(500);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        StringBuilder texts = new StringBuilder();
        collectTexts(root, texts);
        Files.writeString(new File(out, name + ".txt").toPath(), texts);
        System.out.println("StartApp: " + name + " shows\n" + texts);
    }

    private static void collectTexts(View view, StringBuilder texts) {
        // isShown() is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their labels are collected as well. Texts
        // come out depth first, in child index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
