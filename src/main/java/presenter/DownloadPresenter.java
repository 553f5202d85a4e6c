/*
 * Adds books to the shelf, queues them for download and loads a book's detail page with its
 * related rank list. Chapter lists, book info and rank lists are each read from CacheManager
 * first, fetched from BookRepository only on a miss, and written back to the cache after a fetch.
 * Except for a shelf book that already has chapters, downloadBook and addShelfBook save the book
 * with its chapters to BookDatabase, and downloadBook also hands a GrDownloadTask to
 * DownloadManager. loadBookDetail stores the id in bookId, which loadBookInfo reads, so book info
 * always loads before the rank books.
 */
package presenter;

import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;

import database.BookDatabase;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import novel.mvp.BookInfoView;
import novel.mvp.ShelfBookPresenter;

import util.CacheManager;
import app.util.DownloadManager;

public class DownloadPresenter extends BasePresenterImpl<BookInfoView>
        implements ShelfBookPresenter {
    /**
     * The book-info success callback reads this field when it runs, not when the request starts,
     * and uses it as the cache key.
     */
    private String bookId;

    @Override
    public void downloadBook(GrShelfBook shelfBook, boolean isShelfBook) {
        // A shelf book that already carries chapters is queued at once. This does not touch the
        // cache or the database, and does not report a success.
        if (isShelfBook && shelfBook.getBookChapters() != null) {
            GrDownloadTask task = new GrDownloadTask();
            task.setTaskName(shelfBook.getTitle());
            task.setBookId(shelfBook.get_id());
            task.setBookChapters(shelfBook.getBookChapters());
            // The last chapter is set to the list size, so a list of 120 chapters gives 120.
            task.setLastChapter(shelfBook.getBookChapters().size());
            Objects.requireNonNull(DownloadManager.Companion.getInstance()).addTask(task);
            return;
        }
        // On a cache hit the cached list is attached to the book and saved before the task is
        // built, so the task carries that same list.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getChapters(shelfBook.get_id()) != null) {
            shelfBook.setBookChapters(CacheManager.Companion.getInstance().getChapters(shelfBook.get_id()));
            BookDatabase.getInstance().saveShelfBook(shelfBook);
            // Success is reported only for books that are not on the shelf.
            if (!isShelfBook) {
                view.showAddSuccess();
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

        // With nothing cached, the chapters are fetched. onChapterListFetchStart shows the adding
        // progress first, and the result goes through onChaptersDownloaded.
        addSubscription(
                BookRepository.getInstance().getChapters(shelfBook.get_id())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe((disposable -> onChapterListFetchStart(disposable)))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((bookChapters) -> onChaptersDownloaded(shelfBook, isShelfBook, bookChapters),
                                (Throwable error) -> onChapterDownloadError(error))
        );
    }

    @Override
    public void addShelfBook(GrShelfBook shelfBook) {
        // This saves the book together with its chapter list. The cache is read first, and the
        // network is used only on a miss.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getChapters(shelfBook.get_id()) != null) {
            shelfBook.setBookChapters(CacheManager.Companion.getInstance().getChapters(shelfBook.get_id()));
            BookDatabase.getInstance().saveShelfBook(shelfBook);
            view.showAddSuccess();
            return;
        }
        // The second subscribeOn(mainThread) sits below doOnSubscribe, so subscribing, and with it
        // showAddingProgress, happens on the main thread, while the subscribeOn(io) nearer the
        // source moves the request to an io thread.
        addSubscription(
                BookRepository.getInstance().getChapters(shelfBook.get_id())
                        .subscribeOn(Schedulers.io())
                        .doOnSubscribe((disposable -> onChapterFetchStart(disposable)))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((bookChapters) -> onChaptersSaved(shelfBook, bookChapters),
                                (Throwable error) -> onChapterSaveError(error))
                );
    }

    /**
     * The id must be stored first because loadBookInfo takes no argument and reads the field.
     */
    @Override
    public void loadBookDetail(String bookId) {
        this.bookId = bookId;
        loadBookInfo();
    }

    /**
     * 开始获取章节列表
     */
    private void onChapterListFetchStart(Disposable disposable) {
        view.showAddingProgress();
    }

    /**
     * 章节列表获取成功
     */
    private void onChaptersDownloaded(GrShelfBook shelfBook, boolean isShelfBook, List bookChapters) {
        // The fetched list is cached before the book is saved, so a later call for the same id
        // takes the cache branch.
        CacheManager.Companion.getInstance().saveChapters(shelfBook.get_id(), bookChapters);
        shelfBook.setBookChapters(bookChapters);
        BookDatabase.getInstance().saveShelfBook(shelfBook);
        // As on the cache branch, a book already on the shelf gets no showAddSuccess, though it is
        // still saved and queued.
        if (!isShelfBook) {
            view.showAddSuccess();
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
        // Only the view is told; nothing is cached, saved or queued.
        view.showAddError();
    }

    private void onChapterFetchStart(Disposable disposable) {
        view.showAddingProgress();
    }

    private void onChaptersSaved(GrShelfBook shelfBook, List bookChapters) {
        CacheManager.Companion.getInstance().saveChapters(shelfBook.get_id(), bookChapters);
        shelfBook.setBookChapters(bookChapters);
        BookDatabase.getInstance().saveShelfBook(shelfBook);
        // Unlike onChaptersDownloaded, no download task is created here.
        view.showAddSuccess();
    }

    private void onChapterSaveError(Throwable throwable) {
        view.showAddError();
    }

    /**
     * 加载书籍信息
     */
    private void loadBookInfo() {
        // On a cache hit the rank books load at once, and complete is called here and again by
        // loadRankBooks when it succeeds.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getBookInfo(bookId) != null) {
            GrBookInfoPackage.BookInfo bookInfo = CacheManager.Companion.getInstance().getBookInfo(bookId);
            view.showBookInfo(bookInfo);
            // requireNonNull guards the second cache read, which is separate from the null test
            // above.
            loadRankBooks(Objects.requireNonNull(bookInfo).getCategory(), bookInfo.getSite());
            view.complete();
            return;
        }
        // This request is registered through addSubscription in onSubscribe rather than by
        // wrapping the chain.
        BookRepository.getInstance()
                .getBookInfo(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<GrBookInfoPackage>() {
                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(GrBookInfoPackage infoPackage) {
                        // A code other than 1 shows loading, caches nothing and skips the rank
                        // list.
                        if (infoPackage.getCode() != 1) {
                            view.showLoading();
                            return;
                        }
                        // Only the data part is cached, so the cache branch shows the same
                        // BookInfo type as this path.
                        CacheManager.Companion.getInstance().saveBookInfo(bookId, infoPackage.getData());
                        view.showBookInfo(infoPackage.getData());
                        view.complete();
                        // The rank request starts only after book info succeeds, using its
                        // category and site.
                        loadRankBooks(infoPackage.getData().getCategory(), infoPackage.getData().getSite());
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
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
        // Rank lists are cached per pair of category and site.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getRankList(category, site) != null) {
            view.showRankList(CacheManager.Companion.getInstance().getRankList(category, site));
            view.complete();
            return;
        }
        BookRepository.getInstance().getRecommendedRanks(category, site)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<List<GrRankListPackage.BookInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        view.showLoading();
                    }

                    @Override
                    public void onSuccess(List<GrRankListPackage.BookInfo> rankList) {
                        // A null or empty rank list is not cached, so the next call for the same
                        // pair requests it again.
                        if (rankList == null || rankList.size() < 1) {
                            view.showLoading();
                            return;
                        }
                        CacheManager.Companion.getInstance().saveRankList(category, site, rankList);
                        view.showRankList(rankList);
                        view.complete();
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addSubscription(disposable);
                    }
                });
    }
}
