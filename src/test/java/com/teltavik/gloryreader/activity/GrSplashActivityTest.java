/*
 * Checks the splash screen's countdown and its single hand-over to the main screen under
 * Robolectric. RxJava's computation scheduler is swapped for a TestScheduler before the activity
 * is built. The countdown then moves only when tick() advances that clock and drains the main
 * looper, where its results land. tearDown() restores the real schedulers.
 */
package com.teltavik.gloryreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.teltavik.gloryreader.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The splash shows a quote and its countdown, and hands over to the main screen once. */
@RunWith(RobolectricTestRunner.class)
public class GrSplashActivityTest {
    /**
     * Virtual clock: no time passes on it unless advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();
    private GrSplashActivity splash;

    @Before
    public void setUp() {
        // Set before the activity is built, so the countdown is scheduled on the virtual clock
        // rather than on a real thread.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        splash = Robolectric.buildActivity(GrSplashActivity.class).setup().get();
        // tick(0) runs the work due at time zero and the main-thread tasks it posts, so the first
        // countdown text is shown before the test reads it.
        tick(0);
    }

    @After
    public void tearDown() {
        // Leaves no test scheduler installed for other test classes.
        RxJavaPlugins.reset();
    }

    private void tick(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    private void assertHandedOverOnce() {
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GrMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Five more seconds after the hand-over must start nothing else, so the main screen is not
        // started a second time.
        tick(5);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void countsDownAndHandsOverAfterTwoSeconds() {
        assertFalse(text(R.id.tv_remark).isEmpty());
        // The skip text starts at 3 and shows 2 after one second, but the hand-over comes at the
        // second tick rather than at the end of a three-second count.
        assertEquals(splash.getString(R.string.gr_skip_splash, 3), text(R.id.tv_skip));
        tick(1);
        assertEquals(splash.getString(R.string.gr_skip_splash, 2), text(R.id.tv_skip));
        assertNull(shadowOf(splash).getNextStartedActivity());
        tick(1);
        assertHandedOverOnce();
    }

    @Test
    public void skipHandsOverAtOnce() {
        // Tapping skip at time zero hands over at once, and the timer must not start the main
        // screen again later.
        splash.findViewById(R.id.tv_skip).performClick();
        assertHandedOverOnce();
    }
}
