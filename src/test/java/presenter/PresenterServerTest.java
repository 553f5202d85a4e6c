package presenter;

import static app.net.api.LocalServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankPackage;
import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.net.api.LocalServer;
import database.BookDatabase;
import database.TestDatabase;
import novel.mvp.BookInfoView;
import novel.mvp.CategoryListView;
import novel.mvp.CategoryView;
import novel.mvp.ChapterView;
import novel.mvp.DiscoverView;
import novel.mvp.RankView;
import novel.mvp.SearchView;
import novel.mvp.ShelfView;
import util.CacheManager;

/**
 * Each presenter, created as its screen creates it, against the stub book server.
 */
@RunWith(RobolectricTestRunner.class)
public class PresenterServerTest {
    private final ViewRecorder view = new ViewRecorder();

    @Before
    public void startServer() {
        LocalServer.start();
        TestDatabase.reset();
    }

    @Test
    public void categoriesArriveForBothGenders() {
        CategoryPresenter presenter = new CategoryPresenter();
        presenter.attachView(view.as(CategoryView.class));
        presenter.loadCategories();
        await(() -> view.has("complete"));
        GrCategoryPackage pack = view.arg("showCategories");
        assertEquals("male", pack.getData().get(0).getGender());
        assertEquals("female", pack.getData().get(1).getGender());
        assertFalse(pack.getData().get(0).getList().isEmpty());
    }

    @Test
    public void categoryBooksFirstPageThenNextPageAppended() {
        BookListPresenter presenter = new BookListPresenter();
        presenter.attachView(view.as(CategoryListView.class));
        presenter.loadCategoryBooks("male", "lieying", "玄幻", 0);
        await(() -> view.has("complete"));
        List<GrCategoryListPackage.BookInfo> first = view.arg("showBooks");
        assertEquals(20, first.size());
        presenter.loadMoreBooks("male", "lieying", "玄幻", 20);
        await(() -> view.has("appendBooks"));
        List<GrCategoryListPackage.BookInfo> more = view.arg("appendBooks");
        assertEquals(2, more.size());
        assertEquals("lieying_1021", more.get(0).getBid());
        assertEquals(Arrays.asList("showBooks", "complete", "appendBooks"), view.calls);
    }

    @Test
    public void discoverPerGenderThenFromMemory() {
        DiscoverPresenter presenter = new DiscoverPresenter();
        presenter.attachView(view.as(DiscoverView.class));
        presenter.loadDiscover("女频");
        await(() -> view.has("complete"));
        List<GrDiscoverPackage.Data.BannerInfo> banners = view.arg("showBanners");
        assertTrue(banners.get(0).getBid().startsWith("feiyu_21"));
        List<GrDiscoverPackage.Data.Books> sections = view.arg("showRecommendBooks");
        assertFalse(sections.get(0).getData().isEmpty());
        // The second call answers at once, without waiting for the main thread.
        view.calls.clear();
        presenter.loadDiscover("女频");
        assertEquals(Arrays.asList("showRecommendBooks", "showBanners", "complete"), view.calls);
    }

    @Test
    public void ranksAndTheBooksOfOneRank() {
        RankPresenter presenter = new RankPresenter();
        presenter.attachView(view.as(RankView.class));
        presenter.loadRanks();
        await(() -> view.has("showRankInfo"));
        GrRankPackage ranks = view.arg("showRankInfo");
        assertEquals("cread_male", ranks.getData().get(0).getGender());
        String rankId = ranks.getData().get(0).getList().get(0).getId();
        presenter.loadRankBooks(rankId);
        await(() -> view.has("complete"));
        List<GrRankListPackage.BookInfo> books = view.arg("showRankBooks");
        assertEquals(10, books.size());
    }

    @Test
    public void bookDetailWithRecommendationsThenAddedToShelfWithChapters() {
        DownloadPresenter presenter = new DownloadPresenter();
        presenter.attachView(view.as(BookInfoView.class));
        presenter.loadBookDetail("feiyu_2002");
        await(() -> view.has("showRankList"));
        GrBookInfoPackage.BookInfo info = view.arg("showBookInfo");
        assertEquals("最强兵王归来", info.getTitle());
        List<GrRankListPackage.BookInfo> related = view.arg("showRankList");
        assertEquals(4, related.size());
        assertNotNull(CacheManager.Companion.getInstance().getBookInfo("feiyu_2002"));
        assertNotNull(CacheManager.Companion.getInstance().getRankList("都市", "feiyu"));

        presenter.addShelfBook(info.convert());
        await(() -> view.has("hideLoading"));
        GrShelfBook stored = BookDatabase.getInstance().findBook("feiyu_2002");
        assertEquals(4, stored.getBookChapters().size());
        assertEquals(4, stored.getChaptersCount());
    }

    @Test
    public void unknownBookIsNotCached() {
        DownloadPresenter presenter = new DownloadPresenter();
        presenter.attachView(view.as(BookInfoView.class));
        presenter.loadBookDetail("no_such_book");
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
        view.calls.clear();
        ChapterListPresenter again = new ChapterListPresenter();
        again.attachView(view.as(ChapterView.class));
        again.loadChapters("cread_3001");
        assertEquals(Arrays.asList("showChapters"), view.calls);
    }

    @Test
    public void searchResultsAndHotWords() {
        SearchPresenter presenter = new SearchPresenter();
        presenter.attachView(view.as(SearchView.class));
        presenter.search("兵王");
        await(() -> view.has("showResults"));
        List<GrSearchResultPackage.BookInfo> results = view.arg("showResults");
        assertEquals(1, results.size());
        assertEquals("feiyu_2002", results.get(0).getBid());
        presenter.clearHistory();
        await(() -> view.has("showHistory"));
        List<String> words = view.arg("showHistory");
        assertTrue(words.contains("兵王"));
    }

    @Test
    public void shelfUpdateMarksChangedBooks() {
        BookDatabase db = BookDatabase.getInstance();
        db.saveShelfBooks(Arrays.asList(book("lieying_1002", 3), book("lieying_1003", 1)));
        ShelfPresenter presenter = new ShelfPresenter();
        presenter.attachView(view.as(ShelfView.class));
        presenter.saveShelfBooks(db.getShelfBooks());
        await(() -> view.has("complete"));
        assertFalse(db.findBook("lieying_1002").isUpdate());
        assertTrue(db.findBook("lieying_1003").isUpdate());
        assertEquals(4, db.findBook("lieying_1003").getChaptersCount());
    }

    @Test
    public void recommendedShelfIsStored() {
        ShelfPresenter presenter = new ShelfPresenter();
        presenter.attachView(view.as(ShelfView.class));
        presenter.openBook("recommend");
        await(() -> view.has("complete"));
        List<GrShelfBook> shown = view.arg("showShelfBooks");
        assertEquals(6, shown.size());
        List<GrShelfBook> stored = new ArrayList<>(BookDatabase.getInstance().getShelfBooks());
        assertTrue(stored.containsAll(shown) && shown.containsAll(stored));
    }

    @Test
    public void serverDownGivesTheErrorCall() {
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

    private static GrShelfBook book(String id, int chapters) {
        GrShelfBook book = new GrShelfBook();
        book.set_id(id);
        book.setChaptersCount(chapters);
        return book;
    }
}
