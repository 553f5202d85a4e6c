/*
 * Wraps BookApi in a process-wide singleton that callers use instead of the raw interface. Each
 * public method forwards to one endpoint. Where needed, a Single.map step turns the decoded
 * package into the model the app uses: plain lists, chapter text with markers turned into line
 * breaks, chapter rows tagged with their book id, or shelf entries. The static helpers are pure
 * converters that substitute an empty list when a package carries no data. The Retrofit instance
 * comes from RemoteClient, so the first getInstance call also creates RemoteClient.
 */
package app.net.api;

import com.teltavik.gloryreader.model.bean.GrChapterInfo;
import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;
import com.teltavik.gloryreader.model.bean.pack.GrChapterListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrChapterPackage;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;
import com.teltavik.gloryreader.model.bean.pack.GrHotWordsPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRecommendBooksPackage;
import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;
import com.teltavik.gloryreader.model.bean.pack.GrUpdateInfoPackage;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.util.HtmlUtils;

import retrofit2.Retrofit;

public class BookRepository {

    private static BookRepository INSTANCE = null;
    private Retrofit retrofit;
    private BookApi api;

    private BookRepository() {

        retrofit = RemoteClient.getInstance().getRetrofit();
        api = retrofit.create(BookApi.class);

    }

    /**
     * Creates the instance lazily. The null check runs once outside the lock, so later calls skip
     * locking, and once inside it, so two racing first calls build only one instance; the lock
     * taken is the RemoteClient class object.
     */
    public static BookRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (RemoteClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BookRepository();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Returns the package's list as is, or a new empty list when data is null. A reply without
     * data therefore completes as an empty list instead of failing, which RxJava 2 would do if map
     * returned null.
     */
    private static List<GrCategoryListPackage.BookInfo> extractBookList(GrCategoryListPackage gclp) {
        if (gclp.getData() == null) {
            return new ArrayList<>(1);
        }

        return gclp.getData();
    }

    private static GrChapterInfo toChapterInfo(GrChapterPackage gcp) {
        GrChapterInfo chapterInfo = new GrChapterInfo();
        chapterInfo.setTitle(gcp.getTitle());
        // "###" and "<br>" are replaced with newlines before stripHtml runs, so "a###b" reaches it
        // as "a", newline, "b". A null content makes replace throw, and the Single then ends in an
        // error.
        String textContent = HtmlUtils.INSTANCE.stripHtml(gcp.getContent()
                .replace("###", "\n")
                .replace("<br>", "\n")
        );
        chapterInfo.setBody(textContent);
        return chapterInfo;
    }

    /**
     * Builds one GrBookChapter per entry, in reply order. Each one is stamped with the bookId the
     * caller passed. A null package, null data or empty data all yield an empty list.
     */
    private static List<GrBookChapter> toBookChapters(String bookId, GrChapterListPackage gclp) {
        if (gclp == null || gclp.getData() == null || gclp.getData().size() == 0) {
            return new ArrayList<>(1);
        }

        List<GrBookChapter> bookChapters = new ArrayList<>();
        for (GrChapterListPackage.ChapterInfo chapter : gclp.getData()) {
            GrBookChapter bookChapter = new GrBookChapter();
            bookChapter.setBookId(bookId);
            bookChapter.setTitle(chapter.getTitle());
            bookChapter.setLink(chapter.getVid());
            bookChapter.setId(chapter.getCid());

            bookChapters.add(bookChapter);
        }

        return bookChapters;
    }

    /**
     * Returns a new empty list when data is null or empty, so the Single succeeds with no items
     * instead of erroring.
     */
    private static List<GrRankListPackage.BookInfo> extractRankBooks(GrRankListPackage grlp) {
        if (grlp.getData() == null || grlp.getData().size() == 0) {
            return new ArrayList<>(1);
        }

        return grlp.getData();
    }

    /**
     * 抽取特定榜单
     *
     * @param grlp GrRankListPackage
     * @return List<BookInfo>
     */
    private static List<GrRankListPackage.BookInfo> extractRankBookList(GrRankListPackage grlp) {
        if (grlp.getData() == null || grlp.getData().size() == 0) {
            return new ArrayList<>(1);
        }

        return grlp.getData();
    }

    /**
     * Turns home recommendations into shelf entries that look freshly added: lastRead is the
     * current time, lastChapter is empty and no chapters are attached.
     */
    private static List<GrShelfBook> toShelfBooks(GrRecommendBooksPackage grbp) {
        if (grbp.getData() == null || grbp.getData().size() == 0) {
            return new ArrayList<>(1);
        }

        List<GrShelfBook> shelfBooks = new ArrayList<>();
        // One empty list is created per call and given to every book built in that call, so those
        // books all hold the same list instance.
        ArrayList<GrBookChapter> emptyChapters = new ArrayList<>(1);

        for (GrRecommendBooksPackage.BookInfo info : grbp.getData()) {
            GrShelfBook book = new GrShelfBook();
            book.set_id(info.getBid());
            book.setTitle(info.getTitle());
            book.setShortIntro(info.getIntro());
            book.setCover(info.getCover());
            // chapter_num arrives as text. A value that is not a plain integer, such as "12 ch" or
            // null, throws NumberFormatException and fails the whole Single, not just that book.
            book.setChaptersCount(Integer.parseInt(info.getChapter_num()));
            book.setAuthor(info.getAuthor());
            book.setUpdated(info.getUpdate());
            book.setLastRead(CommonUtils.INSTANCE.formatTime(
                    System.currentTimeMillis(),
                    "yyyy-MM-dd HH:mm:ss"));

            book.setLastChapter("");
            book.setBookChapters(emptyChapters);

            shelfBooks.add(book);
        }

        return shelfBooks;
    }

    public Single<GrBookInfoPackage> getBookInfo(String bookId) {
        return api.getBookDetail(bookId);
    }

    public Single<GrCategoryPackage> getCategoryList() {
        return api.getCategories();
    }

    public Single<List<GrCategoryListPackage.BookInfo>> getCategoryBooks(String gender, String site, String catId, int start) {
        return api.getCategoryBooks(gender, site, catId, start)
                .map(BookRepository::extractBookList);
    }

    /**
     * Derives the site from the book id and removes its prefix before calling the chapter
     * endpoint. For example, "feiyu_123" gives site "feiyu" and bid "123". An id that contains
     * neither name falls back to "cread". The tests use contains, not a prefix check, and run in
     * order, so an id containing both "lieying" and "feiyu" is treated as "lieying".
     */
    public Single<GrChapterInfo> getChapterInfo(String bookId, String vid, String chapterId) {
        String siteName;
        if (bookId.contains("lieying")) {
            siteName = "lieying";
        } else if (bookId.contains("feiyu")) {
            siteName = "feiyu";
        } else {
            siteName = "cread";
        }

        // replace removes every occurrence of the prefix, not only a leading one.
        return api
                .getChapter(siteName, bookId.replace(siteName + "_", ""), vid, chapterId)
                .map(BookRepository::toChapterInfo);
    }

    public Single<List<GrBookChapter>> getChapters(String bookId) {
        return api.getChapterList(bookId).map(d -> toBookChapters(bookId, d));
    }

    public Single<GrDiscoverPackage> getDiscover(String gender) {
        return api.getDiscover(gender);
    }

    public Single<List<String>> getHotWords() {

        // getData is passed through without a null check. RxJava 2 rejects a null from map, so a
        // reply without data arrives as an error rather than as an empty list.
        return api.getHotWords()
                .map(GrHotWordsPackage::getData);
    }

    public Single<List<GrRankListPackage.BookInfo>> getRecommendedRanks(String catId, String site) {
        return api.getRecommendByBook(catId, site).map(BookRepository::extractRankBooks);
    }

    public Single<GrRankPackage> getRankingCategories() {
        return api.getRankings();
    }

    public Single<List<GrRankListPackage.BookInfo>> getRankListById(String rid) {
        return api.getRankList(rid)
                .map(BookRepository::extractRankBookList);
    }

    public Single<List<GrShelfBook>> getRecommendedBooks() {
        return api.getHomeRecommend()
                .map(BookRepository::toShelfBooks);
    }

    public Single<List<GrSearchResultPackage.BookInfo>> searchBooks(String q) {
        // prepareQuery rewrites the user's text before it becomes the query parameter. The result
        // list gets no null check, so missing data errors just as in getHotWords.
        return api.searchBooks(CommonUtils.INSTANCE.prepareQuery(q))
                .map(GrSearchResultPackage::getData);
    }

    public Single<GrUpdateInfoPackage> getUpdateInfo(String ids) {
        return api.checkUpdate(ids);
    }
}
