/*
 * Runs the search screen under Robolectric against the stub book server. Hot words load when the
 * screen is set up, and a search runs from the search icon or from the keyboard's search action.
 * Results, the empty tip and the error tip all appear asynchronously, so each step waits with
 * await(). shows() reads which tip the RefreshLayout displays by scanning its children for visible
 * text. The server-down test restarts the server in a finally block so later tests find it
 * running.
 */
package com.teltavik.gloryreader.activity;

import static app.net.api.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.RefreshLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.SearchResultAdapter;
import app.net.api.LocalServer;

/**
 * The search screen against the stub book server: hot words, results, details, empty state.
 */
@RunWith(RobolectricTestRunner.class)
public class GrSearchActivityTest {

    @Before
    public void startServer() {
        LocalServer.start();
    }

    @Test
    public void hotWordsThenSearchThenDetails() {
        GrSearchActivity activity = Robolectric.buildActivity(GrSearchActivity.class).setup().get();
        // Hot words arrive from the server after setup; the tag group is empty until then.
        await(() -> activity.mTgHot.getTags().length > 0);
        assertTrue(Arrays.asList(activity.mTgHot.getTags()).contains("剑仙"));

        activity.mEtInput.setText("剑");
        activity.mIvSearch.performClick();
        // The query 剑 must give three results with lieying_1001 first, and the list must be
        // visible.
        SearchResultAdapter adapter = (SearchResultAdapter) activity.mRvSearch.getAdapter();
        await(() -> adapter.getItemCount() > 0);
        assertEquals("lieying_1001", adapter.getItem(0).getBid());
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.mRvSearch.getVisibility());

        // Measuring and laying out the list makes it bind its visible rows, so row 0 has a holder
        // to click.
        activity.mRvSearch.measure(0, 0);
        activity.mRvSearch.layout(0, 0, 480, 800);
        activity.mRvSearch.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lieying_1001", next.getStringExtra("extra_bid"));
    }

    @Test
    public void noMatchShowsEmptyState() {
        GrSearchActivity activity = Robolectric.buildActivity(GrSearchActivity.class).setup().get();
        activity.mEtInput.setText("zzz");
        // The keyboard's search action starts the same search as the icon; zzz matches no book, so
        // the empty tip appears and the adapter stays at 0.
        activity.mEtInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        await(() -> shows(activity.mRlRefresh, R.string.gr_refresh_empty));
        assertEquals(0, activity.mRvSearch.getAdapter().getItemCount());
    }

    @Test
    public void serverDownShowsTheErrorForHotWordsThenEmptyState() {
        LocalServer.stop();
        try {
            GrSearchActivity activity = Robolectric.buildActivity(GrSearchActivity.class).setup().get();
            // With the server down, the hot-word load shows the error tip, but a search afterwards
            // shows the empty tip rather than the error.
            await(() -> shows(activity.mRlRefresh, R.string.gr_refresh_error));
            activity.mEtInput.setText("剑");
            activity.mIvSearch.performClick();
            await(() -> shows(activity.mRlRefresh, R.string.gr_refresh_empty));
        } finally {
            LocalServer.start();
        }
    }

    /**
     * Checks only the layout's direct children. A child counts when it is a visible TextView whose
     * text has exactly the characters of the tip string, so styled text still matches; with no
     * such child it returns false.
     */
    static boolean shows(RefreshLayout layout, int tip) {
        String text = layout.getContext().getString(tip);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            if (child instanceof TextView && child.getVisibility() == View.VISIBLE
                    && text.contentEquals(((TextView) child).getText())) {
                return true;
            }
        }
        return false;
    }
}
