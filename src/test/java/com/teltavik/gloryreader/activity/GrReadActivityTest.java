/*
 * Runs the reader screen under Robolectric with native graphics at mdpi, so page views draw real
 * pixels that can be compared bitmap to bitmap. open() builds the activity from a shelf book and a
 * chapter index. expected() lays out a second page view of the same size and draws the same title
 * and text, or a tip, into it, so each rendered page must match pixel for pixel. Loading is
 * asynchronous, so every test waits with await() on the page count, the database or the drawn
 * bitmap. The network-error tests stop the stub server and always restart it in a finally block.
 */
package com.teltavik.gloryreader.activity;

import static app.net.api.LocalServer.await;
import static com.teltavik.gloryreader.reader.page.GrPageViewTest.drag;
import static com.teltavik.gloryreader.reader.page.GrPageViewTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.reader.page.GrPageView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.net.api.LocalServer;
import database.BookDatabase;
import database.TestDatabase;
import util.CacheManager;

/**
 * The reader against the stub book server: a chapter's first page, the ends of the book, and the
 * network error with its retry.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class GrReadActivityTest {

    @Before
    public void startServer() {
        // Each test begins with the stub server running; the error helper stops it and restarts it
        // itself.
        LocalServer.start();
    }

    private static GrReadActivity open(String bookId, int chapter) {
        GrShelfBook book = new GrShelfBook();
        // The book carries only an id and a title. extra_jump_chapter is an index, so 1 opens
        // chapter "2" in the test below; extra_is_collected is echoed back in the result.
        book.set_id(bookId);
        book.setTitle("书");
        Intent intent = new Intent().putExtra("extra_book", book)
                .putExtra("extra_is_collected", false).putExtra("extra_jump_chapter", chapter);
        return Robolectric.buildActivity(GrReadActivity.class, intent).setup().get();
    }

    /** What a page view of the same size shows for this chapter, or for a tip when content is null. */
    private static Bitmap expected(GrReadActivity activity, String title, String content) {
        GrPageView view = new GrPageView(activity);
        // Exact measure specs give the second view the reader's page size, so the text breaks on
        // the same lines and sameAs can compare the bitmaps.
        view.measure(View.MeasureSpec.makeMeasureSpec(activity.mPvPage.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(activity.mPvPage.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(0, 0, activity.mPvPage.getWidth(), activity.mPvPage.getHeight());
        // A null content draws the tip screen used for errors instead of a chapter page.
        if (content == null) {
            view.showTip(title);
        } else {
            view.setChapter(title, content, false);
        }
        return render(view);
    }

    @Test
    public void opensTheBookAtTheChapter() throws IOException {
        GrReadActivity activity = open("lieying_1002", 1);
        // The chapter arrives asynchronously, and the page count stays 0 until it has been laid
        // out into pages.
        await(() -> activity.mPvPage.getPageCount() > 0);
        String body = BookDatabase.getInstance().getChapterContent("lieying_1002", "2");
        assertTrue(body.startsWith("剑修来到"));
        Bitmap page = render(activity.mPvPage);
        // Index 1 of this book is chapter "2", whose body is read back from the database the load
        // filled.
        assertTrue(page.sameAs(expected(activity, "第二章 天元城", body)));
        // The drawn page is also written to target/reader-page.png, relative to the working
        // directory, so the result can be looked at.
        try (FileOutputStream out = new FileOutputStream("target/reader-page.png")) {
            page.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Opening the book records a read, which becomes the newest record.
        assertEquals("lieying_1002", BookDatabase.getInstance().getReadRecords().get(0).getBookId());

        activity.finish();
        // Finishing returns result_is_collected with the value passed in, false; the default of
        // true makes a missing extra fail.
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("result_is_collected", true));
    }

    @Test
    public void theShelfOpensTheChapterLastReadAndTheChapterListTheOneTapped() {
        // The shelf book has chapter "1" as last read while the index passed to open() is 0, and
        // the shelf path must keep chapter "1".
        TestDatabase.reset();
        GrShelfBook book = new GrShelfBook();
        book.set_id("cread_3001");
        book.setTitle("大明锦衣卫");
        book.setLastChapter("1");
        BookDatabase.getInstance().saveShelfBook(book);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        GrReadActivity.open(from, book, true, 0);
        // The reader is built from the intent open() started, so the real extras are followed.
        GrReadActivity shelfRead = Robolectric.buildActivity(GrReadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        await(() -> shelfRead.mPvPage.getPageCount() > 0);
        assertEquals("1", BookDatabase.getInstance().findBook("cread_3001").getLastChapter());

        GrCategoryBooksActivity.start(from, book, true);
        GrCategoryBooksActivity chapters =
                Robolectric.buildActivity(GrCategoryBooksActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        RecyclerView list = chapters.findViewById(R.id.rv_content);
        await(() -> list.getAdapter().getItemCount() > 0);
        // A zero measure spec and a 480 by 800 layout make the RecyclerView create holders for its
        // visible rows; without them findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Robolectric.buildActivity(GrReadActivity.class, shadowOf(chapters).getNextStartedActivity()).setup();
        // Tapping row 0 of the chapter list opens index 0, and the stored last chapter becomes "0"
        // once the reader has loaded it.
        await(() -> "0".equals(BookDatabase.getInstance().findBook("cread_3001").getLastChapter()));
    }

    @Test
    public void firstAndLastPageOfTheBookDoNotTurnPast() {
        GrReadActivity activity = open("lieying_1001", 0);
        GrPageView view = activity.mPvPage;
        // Also waits for chapter "2" to be stored, so turning past the end of chapter "1" needs no
        // further fetch.
        await(() -> view.getPageCount() > 0
                && BookDatabase.getInstance().getChapterContent("lieying_1001", "2") != null);
        Bitmap first = render(view);
        // On the first page of the book this drag must leave the drawn bitmap unchanged.
        drag(view, 100, 50, 250, 250);
        assertTrue(first.sameAs(render(view)));

        // From the last page of the first chapter, the opposite drag turns into chapter "2", whose
        // first page must match a freshly drawn view of that chapter.
        view.skipToPage(view.getPageCount() - 1);
        drag(view, 100, 250, 50, 50);
        String second = BookDatabase.getInstance().getChapterContent("lieying_1001", "2");
        Bitmap last = render(view);
        assertTrue(last.sameAs(expected(activity, "第二章 青云宗", second)));

        // From the last page of chapter "2", the same drag must not change the drawing.
        view.skipToPage(view.getPageCount() - 1);
        last = render(view);
        drag(view, 100, 250, 50, 50);
        assertTrue(last.sameAs(render(view)));
    }

    @Test
    public void networkErrorShowsTipAndTapRetries() {
        GrBookChapter chapter = new GrBookChapter();
        chapter.setBookId("lieying_1004");
        chapter.setId("1");
        chapter.setLink("1");
        chapter.setTitle("第一章 万妖山");
        // With the chapter list cached, only the chapter content fetch fails; the other test
        // caches nothing, so the list fetch itself fails.
        CacheManager.Companion.getInstance().saveChapters("lieying_1004", Collections.singletonList(chapter));
        showsTheNetworkErrorAndATapRetries("lieying_1004");
    }

    @Test
    public void aChapterListThatFailsShowsTheNetworkErrorAndATapLoadsItAgain() {
        showsTheNetworkErrorAndATapRetries("lieying_1005");
    }

    /** Opens the book with the server down, then taps the error tip with the server back. */
    private static void showsTheNetworkErrorAndATapRetries(String bookId) {
        LocalServer.stop();
        GrReadActivity activity;
        try {
            // The error tip is drawn with the gr_net_error string, and the wait passes once the
            // reader's page matches it pixel for pixel.
            activity = open(bookId, 0);
            Bitmap error = expected(activity, activity.getString(R.string.gr_net_error), null);
            await(() -> error.sameAs(render(activity.mPvPage)));
        } finally {
            // Restarting in finally leaves the server running for later tests even if the wait
            // fails.
            LocalServer.start();
        }
        GrPageView view = activity.mPvPage;
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        // A down and an up at the centre with the same time form a tap. The tap must retry the
        // load and fill the pages now that the server is back.
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        await(() -> view.getPageCount() > 0);
    }
}
