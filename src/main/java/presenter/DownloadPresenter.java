package presenter;

import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;

import db.BookDatabase;

import i3.l_2;

import java.util.List;
import java.util.Objects;

import k3.a_2;

import novel.mvp.BookInfoView;
import mvp.CacheBookPresenter;

import util.CacheManager;
import util.DownloadManager;

/**
 * Queues book downloads, refreshes a shelf book's chapter list, and loads book details with
 * related rank lists. CacheManager data is always checked before the network.
 */
public class DownloadPresenter extends BasePresenterImpl<BookInfoView>
        implements CacheBookPresenter {
    private String bookId;

    @Override
    public void updateShelfBook(GrShelfBook shelfBook, boolean isShelfBook) {
        // A shelf book that already carries chapters is queued at once. This does not touch the
        // cache or the database, and does not hide the loading view.
        if (isShelfBook && shelfBook.getBookChapters() != null) {
            GrDownloadTask task = new GrDownloadTask();
            task.setTaskName(shelfBook.getTitle());
            task.setBookId(shelfBook.get_id());
            task.setBookChapters(shelfBook.getBookChapters());
            // The last chapter is the chapter count, e.g. a book with 120 chapters gives 120.
            task.setLastChapter(shelfBook.getBookChapters().size());
            Objects.requireNonNull(DownloadManager.Companion.getInstance()).addTask(task);
            return;
        }
        // Otherwise, cached chapters are copied onto the book and saved before the task is queued.
        // Only the network path below also writes the cache.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getChapters(shelfBook.get_id()) != null) {
            shelfBook.setBookChapters(CacheManager.Companion.getInstance().getChapters(shelfBook.get_id()));
            BookDatabase.getInstance().saveShelfBook(shelfBook);
            // The loading view is hidden only for books that are not on the shelf.
            if (!isShelfBook) {
                view.hideLoading();
            }
            // 创建下载任务
            GrDownloadTask task = new GrDownloadTask();
            task.setTaskName(shelfBook.getTitle());
            task.setBookId(shelfBook.get_id());
            task.setBookChapters(shelfBook.getBookChapters());
            task.setLastChapter(shelfBook.getBookChapters().size());
            Objects.requireNonNull(DownloadManager.Companion.getInstance()).addTask(task);
            return;
        }

        // With nothing cached, the chapters are fetched. onChapterListFetchStart shows the empty
        // view first, and the result goes through onChaptersDownloaded.
        addSubscription(
                BookRepository.getInstance().getChapters(shelfBook.get_id())
                        .o(b4.a_2.b())
                        .g((disposable -> onChapterListFetchStart(disposable)))
                        .o(a_2.a())
                        .j(a_2.a())
                        .m((bookChapters) -> onChaptersDownloaded(shelfBook, isShelfBook, bookChapters),
                                (Throwable error) -> onChapterDownloadError(error))
        );
    }

    @Override
    public void removeShelfBook(GrShelfBook shelfBook) {
        // This saves the book together with its chapter list rather than deleting it. The cache is
        // read first, and the network is used only on a miss.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getChapters(shelfBook.get_id()) != null) {
            shelfBook.setBookChapters(CacheManager.Companion.getInstance().getChapters(shelfBook.get_id()));
            BookDatabase.getInstance().saveShelfBook(shelfBook);
            view.hideLoading();
            return;
        }
        addSubscription(
                BookRepository.getInstance().getChapters(shelfBook.get_id())
                        .o(b4.a_2.b())
                        .g((disposable -> onChapterFetchStart(disposable)))
                        .o(a_2.a())
                        .j(a_2.a())
                        .m((bookChapters) -> onChaptersSaved(shelfBook, bookChapters),
                                (Throwable error) -> onChapterSaveError(error))
                );
    }

    @Override
    public void loadBookDetail(String bookId) {
        // Stored in a field because loadBookInfo's callbacks read it after this method returns. A
        // second call before they fire replaces the id they see.
        this.bookId = bookId;
        loadBookInfo();
    }

    /**
     * 开始获取章节列表
     */
    private void onChapterListFetchStart(l3.b_2 disposable) {
        view.showEmpty();
    }

    /**
     * 章节列表获取成功
     */
    private void onChaptersDownloaded(GrShelfBook shelfBook, boolean isShelfBook, List bookChapters) {
        // The cache, the book object and the database are all updated before the task is built, so
        // the task copies the fresh chapter list.
        CacheManager.Companion.getInstance().saveChapters(shelfBook.get_id(), bookChapters);
        shelfBook.setBookChapters(bookChapters);
        BookDatabase.getInstance().saveShelfBook(shelfBook);
        if (!isShelfBook) {
            view.hideLoading();
        }
        // 创建下载任务
        GrDownloadTask task = new GrDownloadTask();
        task.setTaskName(shelfBook.getTitle());
        task.setBookId(shelfBook.get_id());
        task.setBookChapters(shelfBook.getBookChapters());
        task.setLastChapter(shelfBook.getBookChapters().size());
        Objects.requireNonNull(DownloadManager.Companion.getInstance()).addTask(task);
    }

    /**
     * 章节列表获取失败
     */
    private void onChapterDownloadError(Throwable throwable) {
        view.showChapterError();
    }

    private void onChapterFetchStart(l3.b_2 disposable) {
        view.showEmpty();
    }

    private void onChaptersSaved(GrShelfBook shelfBook, List bookChapters) {
        CacheManager.Companion.getInstance().saveChapters(shelfBook.get_id(), bookChapters);
        shelfBook.setBookChapters(bookChapters);
        BookDatabase.getInstance().saveShelfBook(shelfBook);
        view.hideLoading();
    }

    private void onChapterSaveError(Throwable throwable) {
        view.showChapterError();
    }

    /**
     * 加载书籍信息
     */
    private void loadBookInfo() {
        // Cached book info skips the request. loadRankBooks still runs, so the rank list follows
        // the same cache-first path.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getBookInfo(bookId) != null) {
            GrBookInfoPackage.BookInfo bookInfo = CacheManager.Companion.getInstance().getBookInfo(bookId);
            view.showBookInfo(bookInfo);
            loadRankBooks(Objects.requireNonNull(bookInfo).getCategory(), bookInfo.getSite());
            view.complete();
            return;
        }
        BookRepository.getInstance()
                .getBookInfo(bookId)
                .o(b4.a_2.b())
                .j(a_2.a())
                .a(new l_2<GrBookInfoPackage>() {
                    @Override
                    public void b(Throwable e) {
                        view.showLoading();
                    }

                    @Override
                    public void a(GrBookInfoPackage infoPackage) {
                        // Only code 1 is cached and shown. Any other code shows the loading state.
                        if (infoPackage.getCode() != 1) {
                            view.showLoading();
                            return;
                        }
                        CacheManager.Companion.getInstance().saveBookInfo(bookId, infoPackage.getData());
                        view.showBookInfo(infoPackage.getData());
                        view.complete();
                        loadRankBooks(infoPackage.getData().getCategory(), infoPackage.getData().getSite());
                    }

                    @Override
                    public void d(l3.b_2 d) {
                        // Registered through addSubscription, like the other requests in this
                        // class.
                        addSubscription(d);
                    }
                });
    }

    /**
     * 加载榜单书籍
     *
     * @param category 类型
     */
    private void loadRankBooks(String category, String site) {
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getRankList(category, site) != null) {
            view.showRankList(CacheManager.Companion.getInstance().getRankList(category, site));
            view.complete();
            return;
        }
        BookRepository.getInstance().getRecommendedRanks(category, site)
                .o(b4.a_2.b())
                .j(a_2.a())
                .a(new l_2<List<GrRankListPackage.BookInfo>>() {
                    @Override
                    public void b(Throwable e) {
                        view.showLoading();
                    }

                    @Override
                    public void a(List<GrRankListPackage.BookInfo> rankList) {
                        // A null or empty list is treated as a failure and never cached, so the
                        // next call requests it again.
                        if (rankList == null || rankList.size() < 1) {
                            view.showLoading();
                            return;
                        }
                        CacheManager.Companion.getInstance().saveRankList(category, site, rankList);
                        view.showRankList(rankList);
                        view.complete();
                    }

                    @Override
                    public void d(l3.b_2 disposable) {
                        addSubscription(disposable);
                    }
                });
    }
}
