/*
 * Drives the main screen under Robolectric against the stub book server and a reset test database.
 * It checks the four-page pager and bottom navigation, the double-back exit window, the launch
 * counter kept for the rate dialog, each drawer row and the intro screen. Every test launches a
 * fresh activity through launch(), and the helpers read what that activity left behind. started()
 * and lastEvent() read the next started intent and the last analytics event, while idle() and
 * drawFrames() move the paused main looper's clock. setUp() runs first, so each test starts with
 * the server running and the database and preferences reset.
 */
package com.teltavik.gloryreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.fragment.GenderTabFragment;
import com.teltavik.gloryreader.fragment.GrCategoryFragment;
import com.teltavik.gloryreader.fragment.GrDiscoverFragment;
import com.teltavik.gloryreader.fragment.GrShelfFragment;
import com.teltavik.gloryreader.reader.ReadSettings;
import com.teltavik.gloryreader.service.GrDownloadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import analytics.Analytics;
import app.net.api.LocalServer;
import app.util.PrefsUtils;
import database.TestDatabase;

/** The main screen, the drawer rows and the intro screen. */
@RunWith(RobolectricTestRunner.class)
public class GrMainActivityTest {
    @Before
    public void setUp() throws Exception {
        // The stub server and the database are reset before every test, so no test sees another
        // test's books, records or preferences.
        LocalServer.start();
        TestDatabase.reset();
        // PrefsUtils keeps the preferences of the first test's application: drop them.
        Field instance = PrefsUtils.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null; clearing it means the next lookup cannot
        // hand back the previous application's preferences.
        instance.set(null, null);
    }

    private static GrMainActivity launch() {
        // setup() runs the activity through create, start, post-create, resume and visible, so its
        // views, pager and drawer exist before the test touches them.
        return Robolectric.buildActivity(GrMainActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Robolectric's paused main looper runs only tasks whose time has come. Advancing its
        // clock by millis runs every delayed message due within that span, which is how the tests
        // step past the back-press window and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Robolectric draws no frames by itself; the drawer slides open as frames are drawn. */
    private static void drawFrames(GrMainActivity main) {
        View decor = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size. Thirty passes of 20 ms give the drawer
        // 600 ms of simulated time to finish sliding before the assertion.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 30; i++) {
            idle(20);
            decor.draw(canvas);
        }
    }

    private static String text(GrMainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static Intent started(GrMainActivity main, Class<?> expected) {
        // Each call removes the intent from the shadow's queue of started activities, so
        // consecutive calls see the starts in the order the clicks made them. A click that started
        // nothing gives null and fails on getComponent().
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static String lastEvent() {
        // Reads the newest entry of the shared event list, so it must follow the click being
        // checked; with no events the index is -1 and it throws.
        return Analytics.EVENTS.get(Analytics.EVENTS.size() - 1).name;
    }

    @Test
    public void startsOnDiscoverOverFourPagesAndStartsTheDownloadService() {
        GrMainActivity main = launch();
        ViewPager pager = main.findViewById(R.id.tab_vp);
        BottomNavigationView nav = main.findViewById(R.id.tab_tl_indicator);
        Class<?>[] pages = {GrShelfFragment.class, GrCategoryFragment.class, GrDiscoverFragment.class, GenderTabFragment.class};
        for (int i = 0; i < 4; i++) {
            // The adapter's item order fixes the page indices used below: 0 shelf, 1 category, 2
            // discover, 3 gender tabs.
            assertEquals(pages[i], ((FragmentPagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        // The screen opens on page 2 with the bottom item n_find checked; choosing n_rank must
        // move the pager to page 3.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(nav.getMenu().findItem(R.id.n_find).isChecked());
        nav.setSelectedItemId(R.id.n_rank);
        assertEquals(3, pager.getCurrentItem());
        // The service start is read from the application's shadow, and only its component class is
        // checked.
        Intent service = shadowOf(main.getApplication()).getNextStartedService();
        assertEquals(GrDownloadService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void backTwiceWithin1650MsExits() {
        GrMainActivity main = launch();
        // The first press only shows the confirm toast. After 1700 ms, past the 1650 ms window,
        // the second press counts as a first press again. The third press, 1000 ms later, falls
        // inside the window and finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.gr_confirm_exit), ShadowToast.getTextOfLatestToast());
        idle(1700);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        idle(1000);
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aLaunchIsHandedToTheRateDialog() {
        launch();
        // One launch must leave launches at 1 in the rate_dialog preferences file; the default of
        // 0 makes a missing key fail the check.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("rate_dialog", 0).getInt("launches", 0));
    }

    @Test
    public void drawerRowsDoTheirThing() throws Exception {
        // ReadSettings is a process-wide singleton, so night mode is set to a known false here and
        // put back to false at the end.
        ReadSettings.getInstance().setNightMode(false);
        // A 2048-byte file in the cache directory makes the cache size nonzero, so the drawer
        // shows digits and dots followed by KB before the clearing.
        Files.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "cached").toPath(), new byte[2048]);
        GrMainActivity main = launch();
        main.findViewById(R.id.iv_setting).performClick();
        // The click only starts the drawer's slide; without drawn frames isDrawerOpen would still
        // be false.
        drawFrames(main);
        assertTrue(((DrawerLayout) main.findViewById(R.id.dl_main)).isDrawerOpen(Gravity.LEFT));
        assertEquals("v3.0.0", text(main, R.id.tv_soft_version));
        assertEquals(main.getResources().getStringArray(R.array.gr_language)[1], text(main, R.id.tvLanguage));
        assertTrue(text(main, R.id.tv_cache), text(main, R.id.tv_cache).matches("[\\d.]+KB"));

        main.findViewById(R.id.rl_download).performClick();
        started(main, GrDownloadListActivity.class);
        assertEquals("rs_download_list", lastEvent());
        main.findViewById(R.id.rl_read_record).performClick();
        started(main, GrReadRecordActivity.class);

        main.findViewById(R.id.feedBack).performClick();
        // Feedback starts a chooser: the mail intent sits inside it as EXTRA_INTENT, with type
        // message/rfc822.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("rs_feedback", lastEvent());

        // NotShowAds is forced to "0" so that sharing can be seen to flip it to "1"; the shared
        // text must end with id= followed by the package name.
        PrefsUtils.Companion.getInstance().putString("NotShowAds", "0");
        main.findViewById(R.id.rl_share_app).performClick();
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=" + main.getPackageName()));
        assertEquals("1", PrefsUtils.Companion.getInstance().getString("NotShowAds", "0"));

        // The confirmation is an AndroidX AlertDialog, so it is taken from ShadowDialog and its
        // positive button clicked directly; idle(0) then runs the work that the click posted.
        main.findViewById(R.id.rl_clear_cache).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        // After clearing, the cache row is blank rather than showing a size.
        assertEquals("", text(main, R.id.tv_cache));
        assertEquals(main.getString(R.string.gr_clear_cache_success), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.rlLanguage).performClick();
        // Picking item 0 is logged as rs_change_language and restarts the screen: this activity
        // finishes and a new GrMainActivity is started.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(ReadSettings.getInstance().isNightMode());
        assertEquals("rs_change_language", lastEvent());
        assertTrue(main.isFinishing());
        started(main, GrMainActivity.class);
        // Resets the singleton so night mode is not carried into later tests.
        ReadSettings.getInstance().setNightMode(false);
    }

    @Test
    public void showRowOpensTheIntroScreen() {
        GrMainActivity main = launch();
        // The intro activity is built from the exact intent the click started. The intro text must
        // be found on its decor view and shown; get(0) throws if no view holds it.
        main.findViewById(R.id.tv_show).performClick();
        Intent intro = started(main, GrIntroActivity.class);
        GrIntroActivity screen = Robolectric.buildActivity(GrIntroActivity.class, intro).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(shown, screen.getString(R.string.gr_intro_text),
                View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.get(0).isShown());
    }
}
