/*
 * Drives the chapter list screen against the local book server. chapters() starts the server and
 * builds the intent that the screen's own start() makes for a book with the given id and title.
 * Each test then creates the screen from that intent. One test checks the list, its reversal and
 * which chapter a tap opens; the other builds the screen with the server down and waits for the
 * refresh layout's error.
 */
package com.teltavik.gloryreader.activity;

import static app.net.api.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adapter.ChapterAdapter;
import app.net.api.LocalServer;

/**
 * The chapter list of a book against the stub book server: chapters, reversing, taps, a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class GrCategoryBooksActivityTest {

    /** The intent that start makes for the book. */
    private static Intent chapters(String bookId, String title) {
        LocalServer.start();
        GrShelfBook book = new GrShelfBook();
        book.set_id(bookId);
        book.setTitle(title);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The host activity exists only to capture the intent that start() launches.
        GrCategoryBooksActivity.start(from, book, false);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void showsChaptersReversesAndOpensTheTappedChapter() {
        Intent intent = chapters("cread_3001", "大明锦衣卫");
        GrCategoryBooksActivity activity =
                Robolectric.buildActivity(GrCategoryBooksActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_content);
        ChapterAdapter adapter = (ChapterAdapter) list.getAdapter();
        // Chapters arrive asynchronously, so the list stays empty until the load is delivered.
        await(() -> adapter.getItemCount() > 0);
        assertEquals(4, adapter.getItemCount());
        assertEquals("第一章 北平", adapter.getItems().get(0).getTitle());

        // The reverse menu item reorders the adapter's items so the last chapter comes first.
        shadowOf(activity).clickMenuItem(R.id.action_reverse);
        assertEquals("第四章 北平", adapter.getItems().get(0).getTitle());
        assertEquals("第一章 北平", adapter.getItems().get(3).getTitle());

        // Row 1 of the reversed list is the third chapter, index 2 in the original order.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The measure and layout calls above create the view holders that
        // findViewHolderForAdapterPosition returns; before them the list has none.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(2, read.getIntExtra("extra_jump_chapter", -1));
        assertEquals("cread_3001", ((GrShelfBook) read.getParcelableExtra("extra_book")).get_id());
    }

    @Test
    public void aFailedLoadShowsTheError() {
        Intent intent = chapters("lieying_1006", "混沌圣体");
        // The server goes down after the intent is built but before the screen loads, so the
        // chapter request fails.
        LocalServer.stop();
        try {
            GrCategoryBooksActivity activity =
                    Robolectric.buildActivity(GrCategoryBooksActivity.class, intent).setup().get();
            await(() -> GrSearchActivityTest.shows(activity.findViewById(R.id.rl_refresh), R.string.gr_refresh_error));
        } finally {
            // Restarted on the same port whether or not the wait timed out.
            LocalServer.start();
        }
    }
}
