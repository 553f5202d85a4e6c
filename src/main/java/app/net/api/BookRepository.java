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

import i3.j_2;

import java.util.ArrayList;
import java.util.List;

import app.util.CommonUtils;
import app.util.HtmlUtils;

import t4.u_2;

public class BookRepository {

    private static BookRepository INSTANCE = null;
    private u_2 retrofit;
    private BookApi api;

    private BookRepository() {

        retrofit = RemoteClient.getInstance().getRetrofit();
        api = retrofit.b(BookApi.class);

    }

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

    private static List<GrCategoryListPackage.BookInfo> extractBookList(GrCategoryListPackage gclp) {
        if (gclp.getData() == null) {
            return new ArrayList<>(1);
        }

        return gclp.getData();
    }

    private static GrChapterInfo toChapterInfo(GrChapterPackage gcp) {
        GrChapterInfo chapterInfo = new GrChapterInfo();
        chapterInfo.setTitle(gcp.getTitle());
        String textContent = HtmlUtils.INSTANCE.stripHtml(gcp.getContent()
                .replace("###", "\n")
                .replace("<br>", "\n")
        );
        chapterInfo.setBody(textContent);
        return chapterInfo;
    }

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

    private static List<GrShelfBook> toShelfBooks(GrRecommendBooksPackage grbp) {
        if (grbp.getData() == null || grbp.getData().size() == 0) {
            return new ArrayList<>(1);
        }

        List<GrShelfBook> shelfBooks = new ArrayList<>();
        ArrayList<GrBookChapter> emptyChapters = new ArrayList<>(1);

        for (GrRecommendBooksPackage.BookInfo info : grbp.getData()) {
            GrShelfBook book = new GrShelfBook();
            book.set_id(info.getBid());
            book.setTitle(info.getTitle());
            book.setShortIntro(info.getIntro());
            book.setCover(info.getCover());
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

    public j_2<GrBookInfoPackage> getBookInfo(String bookId) {
        return api.getBookDetail(bookId);
    }

    public j_2<GrCategoryPackage> getCategoryList() {
        return api.getCategories();
    }

    public j_2<List<GrCategoryListPackage.BookInfo>> getCategoryBooks(String gender, String site, String catId, int start) {
        return api.getCategoryBooks(gender, site, catId, start)
                .i(BookRepository::extractBookList);
    }

    public j_2<GrChapterInfo> getChapterInfo(String stringId, String vid, String id) {
        String siteName;
        if (stringId.contains("lieying")) {
            siteName = "lieying";
        } else if (stringId.contains("feiyu")) {
            siteName = "feiyu";
        } else {
            siteName = "cread";
        }

        return api
                .getChapter(siteName, stringId.replace(siteName + "_", ""), vid, id)
                .i(BookRepository::toChapterInfo);
    }

    public j_2<List<GrBookChapter>> getChapters(String bookId) {
        return api.getChapterList(bookId).i(d -> toBookChapters(bookId, d));
    }

    public j_2<GrDiscoverPackage> getDiscover(String gender) {
        return api.getDiscover(gender);
    }

    public j_2<List<String>> getHotWords() {

        return api.getHotWords()
                .i(GrHotWordsPackage::getData);
    }

    public j_2<List<GrRankListPackage.BookInfo>> getRecommendedRanks(String catId, String site) {
        return api.getRecommendByBook(catId, site).i(BookRepository::extractRankBooks);
    }

    public j_2<GrRankPackage> getRankingCategories() {
        return api.getRankings();
    }

    public j_2<List<GrRankListPackage.BookInfo>> getRankListById(String rid) {
        return api.getRankList(rid)
                .i(BookRepository::extractRankBookList);
    }

    public j_2<List<GrShelfBook>> getRecommendedBooks() {
        return api.getHomeRecommend()
                .i(BookRepository::toShelfBooks);
    }

    public j_2<List<GrSearchResultPackage.BookInfo>> searchBooks(String q) {
        return api.searchBooks(CommonUtils.INSTANCE.prepareQuery(q))
                .i(GrSearchResultPackage::getData);
    }

    public j_2<GrUpdateInfoPackage> getUpdateInfo(String ids) {
        return api.checkUpdate(ids);
    }
}
