/*
 * Drives the book detail screen against the local book server with a freshly reset database.
 * open() starts the screen with the exact intent that GrBookDetailActivity.launch builds, captured
 * from a plain host activity. The tests then wait with await until asynchronous loads reach the
 * views. Covered are the book's fields, the recommendations and their exclusion of the book
 * itself, a repeat load with the server down, and adding to the shelf followed by opening the
 * reader.
 */
package com.teltavik.gloryreader.activity;

import static app.net.api.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import adapter.BookDetailAdapter;
import app.net.api.LocalServer;
import database.BookDatabase;
import database.TestDatabase;

/**
 * Book details against the stub book server: data and recommendations, the cache, add to shelf.
 */
@RunWith(RobolectricTestRunner.class)
public class GrBookDetailActivityTest {

    @Before
    public void setUp() {
        // start() does nothing while the server is running, so calling it before each test also
        // brings it back after a test that stopped it.
        LocalServer.start();
        TestDatabase.reset();
    }

    /** Launched as a book tap does it, through launch(context, bid). */
    private static GrBookDetailActivity open(String bookId) {
        // The plain activity only serves as the context launch() starts from; the started intent
        // is then taken from it rather than built here.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GrBookDetailActivity.launch(from, bookId);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(GrBookDetailActivity.class, intent).setup().get();
    }

    private static BookDetailAdapter recommended(GrBookDetailActivity activity) {
        // The adapter may still be null until the recommendations arrive, which is why the waits
        // check for null first.
        return (BookDetailAdapter) activity.mRecommendBooksRv.getAdapter();
    }

    private static void assertWithoutItself(List<GrRankListPackage.BookInfo> books, String bookId) {
        for (GrRankListPackage.BookInfo book : books) {
            assertFalse(bookId.equals(book.getBid()));
        }
    }

    @Test
    public void showsTheBookAndEightRecommendationsWithoutItself() {
        GrBookDetailActivity activity = open("lieying_1001");
        await(() -> recommended(activity) != null && recommended(activity).getItemCount() > 0);
        assertEquals("星河剑主", activity.mTitleTv.getText().toString());
        assertEquals("顾青风", activity.mAuthorTv.getText().toString());
        assertEquals("玄幻", activity.mCategoryTv.getText().toString());
        assertEquals("共2章", activity.mCategoryTipsTv.getText().toString());
        assertTrue(activity.mUpdateTv.getText().toString().startsWith("最后更新 2023-"));
        // 22 books of 玄幻 on lieying, the book itself among them.
        assertEquals(8, recommended(activity).getItemCount());
        assertWithoutItself(recommended(activity).getData(), "lieying_1001");
        // View holders exist only after the list has been laid out, so this waits for a layout
        // pass.
        await(() -> activity.mRecommendBooksRv.findViewHolderForAdapterPosition(0) != null);
        View cell = activity.mRecommendBooksRv.findViewHolderForAdapterPosition(0).itemView;
        // A positive width shows that the cell's title was measured and laid out, not just bound.
        assertTrue(cell.findViewById(R.id.tv_popular_title).getWidth() > 0);
        // Tapping a recommendation opens that book's details, carrying its bid in the same
        // extra_bid extra.
        cell.performClick();
        assertEquals(recommended(activity).getData().get(0).getBid(),
                shadowOf(activity).getNextStartedActivity().getStringExtra("extra_bid"));
    }

    @Test
    public void aShortRankListGivesFour() {
        GrBookDetailActivity activity = open("lieying_1001");
        await(() -> recommended(activity) != null);
        // Gson's lenient parsing accepts the unquoted keys and single quotes; only bid is set on
        // each entry.
        GrRankListPackage.BookInfo[] books = new Gson().fromJson("[{bid:'lieying_1001'},{bid:'a'},"
                + "{bid:'b'},{bid:'c'},{bid:'d'},{bid:'e'}]", GrRankListPackage.BookInfo[].class);
        // Six entries, one of them the book itself, leave five others, and four of those are
        // shown.
        activity.showRankList(new ArrayList<>(Arrays.asList(books)));
        assertEquals(4, recommended(activity).getItemCount());
        assertWithoutItself(recommended(activity).getData(), "lieying_1001");
    }

    @Test
    public void aSecondLoadComesFromTheCache() {
        GrBookDetailActivity first = open("cread_3001");
        await(() -> recommended(first) != null && recommended(first).getItemCount() > 0);
        int shown = recommended(first).getItemCount();
        // With the server stopped, the second open can only show what the first load stored.
        LocalServer.stop();
        try {
            GrBookDetailActivity second = open("cread_3001");
            // There is no await here: the cached title and recommendations must already be on
            // screen when setup() returns.
            assertEquals(first.mTitleTv.getText().toString(), second.mTitleTv.getText().toString());
            assertEquals(shown, recommended(second).getItemCount());
        } finally {
            // The server is restarted in finally so that later tests find it at the same address
            // even if an assertion fails.
            LocalServer.start();
        }
    }

    @Test
    public void addToShelfStoresTheBookThenReadsItAsCollected() {
        GrBookDetailActivity activity = open("cread_3001");
        await(() -> activity.mTitleTv.getText().length() > 0);
        activity.mAddShelfTv.performClick();
        await(() -> BookDatabase.getInstance().findBook("cread_3001") != null);
        GrShelfBook stored = BookDatabase.getInstance().findBook("cread_3001");
        // The stored book carries the full chapter list of the server's record, which is four
        // chapters.
        assertEquals(4, stored.getBookChapters().size());
        assertEquals(4, stored.getChaptersCount());
        assertEquals(activity.getString(R.string.gr_added), activity.mAddShelfTv.getText().toString());
        assertEquals(activity.getString(R.string.gr_add_success), ShadowToast.getTextOfLatestToast());

        activity.mReadTv.performClick();
        // The reader is started for a result, with request code 10001.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10001, started.requestCode);
        Intent read = started.intent;
        assertEquals(GrReadActivity.class.getName(), read.getComponent().getClassName());
        assertTrue(read.getBooleanExtra("extra_is_collected", false));
        GrShelfBook book = read.getParcelableExtra("extra_book");
        assertNotNull(book);
        assertEquals("cread_3001", book.get_id());
        // A book that was just added opens at chapter index 0.
        assertEquals(0, read.getIntExtra("extra_jump_chapter", -1));
    }
}
