/*
 * Opens the main screen on page 3 and checks the ranking page hosted inside GenderTabFragment,
 * with one GrBillboardFragment per gender, against the stub book server. billboard() finds a
 * gender's child fragment by its extra_gender argument. The test waits for the rank tags and books
 * to load and taps a different rank. It then taps back to the first rank with the server stopped,
 * showing that those books come from what was kept.
 */
package com.teltavik.gloryreader.fragment;

import static com.teltavik.gloryreader.fragment.Pages.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import adapter.RankBookAdapter;
import adapter.RankTagAdapter;
import app.net.api.LocalServer;

/** The ranking page: a page per gender, its rank tags, the books of the tapped rank (cached). */
@RunWith(RobolectricTestRunner.class)
public class GrBillboardFragmentTest {

    /**
     * Searches the gender tab's child fragments. The first whose extra_gender argument equals the
     * given label wins; if none does, an AssertionError naming the label is thrown.
     */
    private static View billboard(GrMainActivity main, String gender) {
        for (Fragment f : page(main, GenderTabFragment.class).getChildFragmentManager().getFragments()) {
            if (f instanceof GrBillboardFragment && gender.equals(f.getArguments().getString("extra_gender"))) {
                return f.getView();
            }
        }
        throw new AssertionError(gender);
    }

    @Test
    public void eachGenderShowsItsRanksAndATappedRankItsBooks() throws Exception {
        fresh(false);
        GrMainActivity main = Pages.main(3);
        TabLayout tabs = page(main, GenderTabFragment.class).getView().findViewById(R.id.tl_header);
        // Tab 1 is the female ranking; its tag list holds two ranks, the second being 新书榜.
        assertEquals("女生", tabs.getTabAt(1).getText());
        RecyclerView female = billboard(main, "女生").findViewById(R.id.rv_male_tag);
        await(() -> count(female) == 2);
        assertEquals("新书榜", ((RankTagAdapter) female.getAdapter()).getItem(1));

        RecyclerView tags = billboard(main, "男生").findViewById(R.id.rv_male_tag);
        RecyclerView books = billboard(main, "男生").findViewById(R.id.rv_content);
        // The male page shows the first rank's 10 books after loading; tapping rank 1 replaces
        // them with its 8 books, led by cread_3001.
        await(() -> count(books) == 10);
        row(tags, 1).performClick();
        await(() -> count(books) == 8);
        assertEquals("cread_3001", ((RankBookAdapter) books.getAdapter()).getItem(0).getBid());
        LocalServer.stop();
        try {
            // With the server stopped, rank 0's 10 books must show at once, without a wait, so
            // they come from the first load.
            row(tags, 0).performClick();
            assertEquals(10, count(books));
        } finally {
            LocalServer.start();
        }
        row(books, 0).performClick();
        // Row 0 is again rank 0's first book, and tapping it opens the detail screen with
        // extra_bid lieying_1001.
        assertEquals("GrBookDetailActivity lieying_1001", started(main, "extra_bid"));
    }
}
