/*
 * Drives the discover tab of the main screen under Robolectric against the local stub server. The
 * first test waits for the content list to settle, then clicks a banner, a grid book and the
 * search icon, and reads each launched screen through Pages.started. The second test flips the
 * gender icon and checks the stored preference. It then stops the server, so switching back can
 * only be served from the per-gender cache. The server is restarted in a finally block so that
 * later steps and tests still have it.
 */
package com.teltavik.gloryreader.fragment;

import static com.teltavik.gloryreader.fragment.Pages.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adapter.DiscoverBookAdapter;
import app.net.api.LocalServer;
import app.ui.holder.DiscoverGridHolder;
import app.util.PrefsUtils;

/** The discover page: banners and sections per gender, cached per gender; taps open details. */
@RunWith(RobolectricTestRunner.class)
public class GrDiscoverFragmentTest {

    @Test
    public void bannersAndSectionsShowAndTheirBooksOpenDetails() throws Exception {
        fresh(false);
        GrMainActivity main = Pages.main(2);
        View page = page(main, GrDiscoverFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rv_content);
        // Three adapter rows mark the end of loading for the default gender, and every check below
        // depends on that state.
        await(() -> count(list) == 3);
        // The banner widget holds its ViewPager as its first child, so the pager is reached by
        // position rather than by id.
        ViewPager banners = (ViewPager) ((ViewGroup) page.findViewById(R.id.bv_discover_poster)).getChildAt(0);
        assertEquals(3, banners.getAdapter().getCount());
        // started pops the next launched intent, so each check must directly follow the click that
        // caused it.
        banners.getChildAt(0).performClick();
        assertEquals("GrBookDetailActivity lieying_1001", started(main, "extra_bid"));
        row(list, 1).findViewById(R.id.ll_book_2).performClick();
        assertEquals("GrBookDetailActivity lieying_1002", started(main, "extra_bid"));
        page.findViewById(R.id.iv_search).performClick();
        assertEquals("GrSearchActivity", started(main, null));
    }

    @Test
    public void theGenderIconSwitchesSectionsAndAGenderSeenBeforeComesFromTheCache() throws Exception {
        fresh(false);
        GrMainActivity main = Pages.main(2);
        View page = page(main, GrDiscoverFragment.class).getView();
        RecyclerView list = page.findViewById(R.id.rv_content);
        DiscoverBookAdapter adapter = (DiscoverBookAdapter) list.getAdapter();
        await(() -> count(list) == 3);
        page.findViewById(R.id.iv_gender).performClick();
        // The switch loads the other gender's sections asynchronously, so the test polls until row
        // 1 carries the 言情 title.
        await(() -> "言情".equals(adapter.getItem(1).getTitle()));
        // The default passed here is true, so reading false proves the click stored the new
        // gender.
        assertFalse(PrefsUtils.Companion.getInstance().getBoolean("gender", true));
        LocalServer.stop();
        try {
            // With the server down, the title is read at once and without await, so the cached
            // sections must be applied synchronously.
            page.findViewById(R.id.iv_gender).performClick();
            assertEquals("玄幻", adapter.getItem(1).getTitle());
        } finally {
            LocalServer.start();
        }
        // A grid holder recycled from the four books of 都市 shows all eight of 玄幻.
        DiscoverGridHolder grid = new DiscoverGridHolder();
        View view = grid.createView(list);
        grid.initView();
        grid.bind(adapter.getItem(2), 2);
        grid.bind(adapter.getItem(1), 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_book_8).getVisibility());
    }
}
