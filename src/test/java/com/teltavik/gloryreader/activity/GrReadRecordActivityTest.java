/*
 * Seeds read records through the book database, then checks the read-record screen's list, item
 * tap, delete menu and empty state under Robolectric. Each test resets the test database first,
 * and the records are saved before the activity is built. The delete flow changes the database
 * only after the dialog's positive button is pressed and the main looper has run.
 */
package com.teltavik.gloryreader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrReadRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import adapter.RecordAdapter;
import database.BookDatabase;
import database.TestDatabase;

/**
 * The read records: newest first, a tap opens details, the menu clears after confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class GrReadRecordActivityTest {

    /**
     * Saves a record whose title is its book id; readTime sets its place in the newest-first
     * order.
     */
    private static void record(String bookId, long readTime) {
        GrReadRecord record = new GrReadRecord();
        record.setBookId(bookId);
        record.setTitle(bookId);
        record.setReadTime(readTime);
        BookDatabase.getInstance().saveReadRecord(record);
    }

    @Test
    public void listsNewestFirstOpensDetailsAndClears() {
        TestDatabase.reset();
        record("lieying_1001", 1000);
        record("cread_3001", 2000);
        // A book read again moves to the top, once.
        record("lieying_1001", 3000);
        GrReadRecordActivity activity = Robolectric.buildActivity(GrReadRecordActivity.class).setup().get();
        RecordAdapter adapter = (RecordAdapter) activity.mContentRv.getAdapter();
        // Three saves over two books give two rows, with the book read at 3000 first.
        assertEquals(2, adapter.getItemCount());
        assertEquals("lieying_1001", adapter.getItem(0).getBookId());

        activity.mContentRv.measure(0, 0);
        activity.mContentRv.layout(0, 0, 480, 800);
        // Row 1 is cread_3001, read at 2000; tapping it opens the detail screen with the book id
        // in extra_bid.
        activity.mContentRv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("cread_3001", next.getStringExtra("extra_bid"));

        shadowOf(activity).clickMenuItem(R.id.action_delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Showing the dialog deletes nothing; both records stay until the positive button is
        // pressed.
        assertEquals(2, BookDatabase.getInstance().getReadRecords().size());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the button posted before the database, the adapter and the list visibility
        // are checked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(BookDatabase.getInstance().getReadRecords().isEmpty());
        assertEquals(0, adapter.getItemCount());
        // An empty list hides the RecyclerView.
        assertEquals(View.GONE, activity.mContentRv.getVisibility());
    }

    @Test
    public void noRecordsShowsTheEmptyState() {
        TestDatabase.reset();
        GrReadRecordActivity activity = Robolectric.buildActivity(GrReadRecordActivity.class).setup().get();
        // With no records, the adapter starts empty and the list is hidden, the same state that
        // clearing leaves.
        assertEquals(0, activity.mContentRv.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.mContentRv.getVisibility());
    }
}
