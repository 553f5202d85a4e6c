/*
 * Exercises the shelf tab of the main screen against the stub server and a freshly reset database.
 * open saves the seed books before the activity is built, selects tab 0 and waits for the list to
 * settle. Its fields then hold the current activity, page and list, and they must be reassigned
 * after a recreate. Edit-mode tests click cells and read the selection label. The delete tests
 * build a GrDownloadService first, because the shelf asks it over the shared bus whether a book
 * may go, and they destroy it at the end.
 */
package com.teltavik.gloryreader.fragment;

import static com.teltavik.gloryreader.fragment.Pages.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrMainActivity;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.service.GrDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import database.BookDatabase;

/** The shelf: first start, reader, empty-shelf link, edit mode, delete, update check. */
@RunWith(RobolectricTestRunner.class)
public class GrShelfFragmentTest {
    /**
     * Assigned by open and replaced after recreate; click and selected read page, so a stale value
     * would point at the destroyed screen.
     */
    private ActivityController<GrMainActivity> controller;
    private GrMainActivity main;
    private View page;
    private RecyclerView list;

    /**
     * settledCount is the row count expected once loading ends; books are saved before the
     * activity starts so its first load already sees them.
     */
    private void open(int settledCount, GrShelfBook... books) {
        for (GrShelfBook book : books) {
            BookDatabase.getInstance().saveShelfBook(book);
        }
        controller = mainController(0);
        main = controller.get();
        page = page(main, GrShelfFragment.class).getView();
        // On this page rv_content is the SwipeRefreshLayout, so the RecyclerView itself is found
        // by walking the tree.
        list = list(page);
        SwipeRefreshLayout refresh = page.findViewById(R.id.rv_content);
        // Both conditions must hold, since the count can already match while a refresh is still
        // running.
        await(() -> count(list) == settledCount && !refresh.isRefreshing());
    }

    /**
     * Only id and chapter count are set; the update test depends on the saved chapter count
     * differing from the server's.
     */
    private static GrShelfBook book(String id, int chapters) {
        GrShelfBook book = new GrShelfBook();
        book.set_id(id);
        book.setChaptersCount(chapters);
        return book;
    }

    private void click(int id) {
        page.findViewById(id).performClick();
    }

    private String selected() {
        // The label reads like "3 selected", which the tests compare as whole strings.
        return ((TextView) page.findViewById(R.id.tv_shelf_edit_select_num)).getText().toString();
    }

    /**
     * Presses the positive button; the cast fails if the dialog is not an AlertDialog.
     */
    private static void confirm(Dialog dialog) {
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void firstStartStoresTheRecommendedBooksAndATapOpensTheReader() throws Exception {
        // fresh(true) leaves first_start unset, so the shelf fills itself and settles at six books
        // without any seeding.
        fresh(true);
        open(6);
        assertEquals(6, BookDatabase.getInstance().getShelfBooks().size());
        row(list, 0).performClick();
        assertEquals("GrReadActivity", started(main, null));
        // tv_add is the empty-shelf link; it is expected to switch the main pager to item 1.
        click(R.id.tv_add);
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.tab_vp)).getCurrentItem());
    }

    @Test
    public void editModeCountsSelectionsAndSelectAllToggles() throws Exception {
        fresh(false);
        open(3, book("a", 1), book("b", 1), book("c", 1));
        // old is a cell of the screen about to be recreated, kept to show that it no longer reacts
        // to edit mode.
        View old = row(list, 0);
        // recreate replaces the activity, so main, page and list are looked up again before use.
        main = controller.recreate().get();
        page = page(main, GrShelfFragment.class).getView();
        list = list(page);
        await(() -> count(list) == 3);
        row(list, 0).performLongClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_edit_bar).getVisibility());
        // The cells of the shelf before the main screen was recreated no longer follow the bus.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.rl_shelf_edit).getVisibility());
        assertEquals(View.GONE, old.findViewById(R.id.rl_shelf_edit).getVisibility());
        row(list, 0).performClick();
        assertEquals("1 selected", selected());
        // Select-all toggles rather than following the count: from one selected it selects all
        // three.
        click(R.id.tv_shelf_edit_select);
        assertEquals("3 selected", selected());
        row(list, 1).performClick();
        assertEquals("2 selected", selected());
        // With two of three selected, the second press clears everything instead of completing the
        // selection.
        click(R.id.tv_shelf_edit_select);
        assertEquals("0 selected", selected());
        click(R.id.tv_done);
        assertEquals(View.GONE, page.findViewById(R.id.ll_edit_bar).getVisibility());
    }

    @Test
    public void cellsShownAfterEditModeBeganFollowTheirOwnBooks() throws Exception {
        fresh(false);
        // Twenty books push row 19 off screen, so its cell is bound only when row scrolls to it,
        // after edit mode began.
        GrShelfBook[] books = new GrShelfBook[20];
        for (int i = 0; i < books.length; i++) {
            books[i] = book("b" + i, 1);
        }
        open(20, books);
        // The service must exist before the delete, because the shelf waits for its answer before
        // removing anything.
        ServiceController<GrDownloadService> downloads = Robolectric.buildService(GrDownloadService.class).create();
        row(list, 0).performLongClick();
        row(list, 0).performClick();
        View late = row(list, 19);
        assertEquals(View.VISIBLE, late.findViewById(R.id.rl_shelf_edit).getVisibility());
        // The image tag records which drawable the cell shows; the late cell must carry
        // gr_shelf_check while only b0 is selected.
        assertEquals(R.drawable.gr_shelf_check, late.findViewById(R.id.iv_shelf_selected).getTag());
        late.performClick();
        // Clicking b0 again deselects it and leaves only b19, so the delete must remove b19 and
        // keep b0.
        row(list, 0).performClick();
        assertEquals("1 selected", selected());
        click(R.id.tv_shelf_edit_delete);
        confirm(ShadowDialog.getLatestDialog());
        await(() -> count(list) == 19);
        assertNull(BookDatabase.getInstance().findBook("b19"));
        assertNotNull(BookDatabase.getInstance().findBook("b0"));
        // After the delete, the remaining cells are out of edit mode.
        assertEquals(View.GONE, row(list, 18).findViewById(R.id.rl_shelf_edit).getVisibility());
        downloads.destroy();
    }

    @Test
    public void deleteAsksTheDownloadsAndTakesALocalBookWithItsFile() throws Exception {
        fresh(false);
        // The temp file stands as the local book's cover path; deleting with its file must remove
        // it from disk.
        File file = File.createTempFile("local", ".txt");
        GrShelfBook local = book("local", 0);
        local.setLocal(true);
        local.setCover(file.getPath());
        open(2, book("lieying_1001", 2), local);
        ServiceController<GrDownloadService> downloads = Robolectric.buildService(GrDownloadService.class).create();
        click(R.id.iv_edit);
        click(R.id.tv_shelf_edit_select);
        click(R.id.tv_shelf_edit_delete);
        confirm(ShadowDialog.getLatestDialog());
        // The server-backed book goes after the first confirm, while the local book waits on a
        // further dialog that has the delete_cb_select box.
        await(() -> BookDatabase.getInstance().findBook("lieying_1001") == null);
        // All shown dialogs are scanned because the latest one need not be the one with the check
        // box; only that dialog is confirmed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            CheckBox withFile = dialog.findViewById(R.id.delete_cb_select);
            if (withFile != null) {
                withFile.setChecked(true);
                confirm(dialog);
            }
        }
        await(() -> count(list) == 0);
        assertTrue(BookDatabase.getInstance().getShelfBooks().isEmpty());
        assertFalse(file.exists());
        // The service answers on the shared bus until it is destroyed.
        downloads.destroy();
    }

    @Test
    public void theUpdateCheckMarksABookWhoseChapterCountChanged() throws Exception {
        fresh(false);
        // cread_3001 is saved with 1 chapter and the check brings it to 4 with the update flag
        // set; cread_3002 keeps its 2 and stays unflagged.
        open(2, book("cread_3001", 1), book("cread_3002", 2));
        assertTrue(BookDatabase.getInstance().findBook("cread_3001").isUpdate());
        assertEquals(4, BookDatabase.getInstance().findBook("cread_3001").getChaptersCount());
        assertFalse(BookDatabase.getInstance().findBook("cread_3002").isUpdate());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_update_corner).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.iv_update_corner).getVisibility());
    }
}
