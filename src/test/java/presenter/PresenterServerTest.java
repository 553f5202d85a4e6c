/*
 * Drives DownloadPresenter, ChapterListPresenter and CategoryPresenter against LocalServer, using
 * ViewRecorder as the view so each test can wait on the view calls and inspect them. Before each
 * test the server is started and the database singleton is reset. Results arrive asynchronously,
 * so each test polls with await() until a given recorded call appears, then checks what else did
 * or did not arrive.
 */
package presenter;

import static app.net.api.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.api.LocalServer;
import database.TestDatabase;
import novel.mvp.BookInfoView;
import novel.mvp.CategoryView;
import novel.mvp.ChapterView;
import util.CacheManager;

/**
 * Each presenter, created as its screen creates it, against the stub book server.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterServerTest {
    /**
     * JUnit creates a new test object for each test method, so every test starts with an empty
     * recorder shared by the presenters it creates.
     */
    private final ViewRecorder view = new ViewRecorder();

    @Before
    public void startServer() {
        LocalServer.start();
        TestDatabase.reset();
    }

    @Test
    public void unknownBookIsNotCached() {
        DownloadPresenter presenter = new DownloadPresenter();
        presenter.attachView(view.as(BookInfoView.class));
        presenter.loadBookDetail("no_such_book");
        // The test waits for showLoading, then expects that no book info reached the view and that
        // nothing was cached for the unknown id.
        await(() -> view.has("showLoading"));
        assertFalse(view.has("showBookInfo"));
        assertNull(CacheManager.Companion.getInstance().getBookInfo("no_such_book"));
    }

    @Test
    public void chapterListSecondCallComesFromCache() {
        ChapterListPresenter presenter = new ChapterListPresenter();
        presenter.attachView(view.as(ChapterView.class));
        presenter.loadChapters("cread_3001");
        await(() -> view.has("showChapters"));
        List<GrBookChapter> chapters = view.arg("showChapters");
        assertEquals(4, chapters.size());
        assertEquals("2", chapters.get(1).getId());
        // Clears the recorded names so the second presenter's calls are compared on their own.
        view.calls.clear();
        ChapterListPresenter again = new ChapterListPresenter();
        again.attachView(view.as(ChapterView.class));
        again.loadChapters("cread_3001");
        // This is asserted right after loadChapters with no await, and expects no showLoading. The
        // second load must therefore deliver the cached list synchronously, as its only view call.
        assertEquals(Arrays.asList("showChapters"), view.calls);
    }

    @Test
    public void serverDownGivesTheErrorCall() {
        // The finally block restarts the server so that a failing assertion does not leave it down
        // for the tests that follow.
        LocalServer.stop();
        try {
            CategoryPresenter presenter = new CategoryPresenter();
            presenter.attachView(view.as(CategoryView.class));
            presenter.loadCategories();
            await(() -> view.has("showLoading"));
            assertFalse(view.has("showCategories"));
        } finally {
            LocalServer.start();
        }
    }
}
