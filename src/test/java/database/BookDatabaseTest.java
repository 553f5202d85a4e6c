/*
 * Checks that BookDatabase keeps its data on disk and not only in memory. Every write goes through
 * the shared getInstance(), and every read goes through a fresh instance from reopen(). A single
 * test takes one shelf book through save, find, update, saving chapter content and an asynchronous
 * delete. Each instance the test opens is closed once it ends.
 */
package database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * What one BookDatabase writes, a new instance over the same file reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class BookDatabaseTest {
    /**
     * Instances made by reopen(). closeAll() closes them so no database handle outlives the test;
     * the shared instance is closed instead by the next test's reset().
     */
    private final List<BookDatabase> opened = new ArrayList<>();

    @Before
    public void freshInstance() {
        // Drops the singleton left by an earlier test, so getInstance() below opens this test's
        // database.
        TestDatabase.reset();
    }

    @After
    public void closeAll() {
        for (BookDatabase db : opened) {
            db.close();
        }
    }

    private BookDatabase reopen() {
        BookDatabase db = new BookDatabase(RuntimeEnvironment.getApplication());
        opened.add(db);
        return db;
    }

    @Test
    public void shelfBooksKeepTheirChaptersAndUpdates() {
        GrShelfBook book = new GrShelfBook();
        book.set_id("b1");
        book.setTitle("T");
        book.setBookChapters(Arrays.asList(chapter("b1", "1"), chapter("b1", "2")));
        BookDatabase.getInstance().saveShelfBook(book);

        // This instance saved nothing itself, so the title and the order of the chapters must come
        // back from storage.
        GrShelfBook found = reopen().findBook("b1");
        assertEquals("T", found.getTitle());
        assertEquals("2", found.getBookChapters().get(1).getId());

        found.setUpdate(true);
        // The size check below expects an update that carries no chapter list to keep the two
        // chapters saved with the book.
        found.setBookChapters(null);
        reopen().updateShelfBooks(Collections.singletonList(found));
        // get(0) works because b1 is the only shelf book in this test's new database.
        GrShelfBook updated = reopen().getShelfBooks().get(0);
        assertTrue(updated.isUpdate());
        assertEquals(2, updated.getBookChapters().size());

        BookDatabase.getInstance().saveChapterContent("b1", "1", "text");
        assertEquals("text", reopen().getChapterContent("b1", "1"));
        // blockingGet() waits until the asynchronous delete has finished, so the reads below see
        // its result.
        BookDatabase.getInstance().deleteBookAsync(found).blockingGet();
        assertNull(reopen().findBook("b1"));
        // Deleting the book must also remove the chapter content saved under its id.
        assertNull(reopen().getChapterContent("b1", "1"));
    }

    private static GrBookChapter chapter(String bookId, String id) {
        GrBookChapter chapter = new GrBookChapter();
        chapter.setBookId(bookId);
        chapter.setId(id);
        return chapter;
    }
}
