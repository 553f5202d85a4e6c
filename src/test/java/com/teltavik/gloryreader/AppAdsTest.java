/*
 * Checks when the App shows interstitial ads: on coming back to the foreground, on every 11th
 * counted action, never right after NotShowAds is set, and never for VIP users.
 * InterstitialAdManager's shown count is static and outlives each test, so setUp records it and
 * shown() reports only the ads shown since then. The preferences singleton is cleared before each
 * test and the VIP flag is reset after it, so neither leaks into the next test.
 */
package com.teltavik.gloryreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.teltavik.gloryreader.activity.GrIntroActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ads.InterstitialAdManager;
import analytics.Analytics;
import app.util.PrefsUtils;
import app.util.VipChecker;

/** Interstitials on return to the foreground and every 11th action, NotShowAds, VIP. */
@RunWith(RobolectricTestRunner.class)
public class AppAdsTest {
    private App app;
    private int shownBefore;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        Field instance = PrefsUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        shownBefore = InterstitialAdManager.getShownCount();
    }

    @After
    public void tearDown() {
        VipChecker.INSTANCE.setPaidForTest(false);
    }

    private int shown() {
        return InterstitialAdManager.getShownCount() - shownBefore;
    }

    /** The process lifecycle outlives Robolectric's per-test applications: keep only this one's observer. */
    @SuppressWarnings("unchecked")
    private void observeThisAppOnly() throws Exception {
        // ProcessLifecycleOwner is a process-wide singleton. The ApplicationObserver of every
        // earlier test's App is therefore still registered and would show its own ad on the same
        // foreground event.
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        Field map = LifecycleRegistry.class.getDeclaredField("mObserverMap");
        map.setAccessible(true);
        List<LifecycleObserver> stale = new ArrayList<>();
        // Stale observers are collected first and removed after the loop, because removing them
        // while iterating would change the registry's map under the iterator.
        for (Map.Entry<LifecycleObserver, ?> entry : (Iterable<Map.Entry<LifecycleObserver, ?>>) map.get(registry)) {
            Field outer = App.ApplicationObserver.class.getDeclaredField("this$0");
            outer.setAccessible(true);
            // this$0 is the ApplicationObserver's reference to the App that created it; only
            // observers of the current app are kept.
            if (entry.getKey() instanceof App.ApplicationObserver && outer.get(entry.getKey()) != app) {
                stale.add(entry.getKey());
            }
        }
        stale.forEach(registry::removeObserver);
    }

    @Test
    public void returnToTheForegroundShowsAnInterstitial() throws Exception {
        observeThisAppOnly();
        // Starts ProcessLifecycleOwner so that it follows this test's activities.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<GrIntroActivity> screen = Robolectric.buildActivity(GrIntroActivity.class).setup();
        // Launching may already show ads, so the return is measured from this count.
        int atLaunch = shown();
        screen.pause().stop();
        // The process only counts as in the background after ProcessLifecycleOwner's delay, so the
        // clock is moved a second forward before the activity comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.restart().resume();
        assertEquals(atLaunch + 1, shown());
        assertEquals("rs_screen_ads", Analytics.EVENTS.get(Analytics.EVENTS.size() - 1).name);
        // Tearing the screen down and idling again lets the process reach the background state
        // before the next test.
        screen.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void everyEleventhCountedActionShowsAnAd() {
        for (int i = 1; i <= 22; i++) {
            app.onActionCounted();
            // Integer division gives the expected total: actions 1 to 10 give 0, actions 11 to 21
            // give 1, and action 22 gives 2.
            assertEquals("after action " + i, i / 11, shown());
        }
    }

    @Test
    public void notShowAdsSkipsTheNextAdOnly() {
        PrefsUtils.Companion.getInstance().putString("NotShowAds", "1");
        app.showAdIfAllowed();
        assertEquals(0, shown());
        app.showAdIfAllowed();
        assertEquals(1, shown());
    }

    @Test
    public void vipUsersSeeNoAds() {
        VipChecker.INSTANCE.setPaidForTest(true);
        // For a regular user, eleven actions would show one ad.
        for (int i = 0; i < 11; i++) {
            app.onActionCounted();
        }
        app.showAdIfAllowed();
        assertEquals(0, shown());
    }
}
