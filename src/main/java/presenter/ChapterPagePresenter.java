/*
 * Backs the reader view in two ways. loadChapterList supplies a book's chapter list from
 * CacheManager or BookRepository, and cacheChapters downloads the content of given chapters one
 * after another into BookDatabase. A fetched chapter list is cached, shown and saved to the
 * database only when it is non-empty. cacheChapters shares chapterSubscription with detachView, so
 * a new batch or a detached view cancels the running batch.
 */
package presenter;

import com.teltavik.gloryreader.model.bean.GrChapterInfo;
import com.teltavik.gloryreader.reader.page.ChapterItem;
import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import util.CacheManager;
import app.util.RxSchedulers;

import io.reactivex.Single;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import novel.mvp.ReaderPresenter;
import novel.mvp.ReaderView;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import database.BookDatabase;

import app.net.api.BookRepository;

public class ChapterPagePresenter extends BasePresenterImpl<ReaderView>
        implements ReaderPresenter {
    /**
     * Holds only the latest cacheChapters subscription. Starting a new batch or detaching the view
     * cancels it.
     */
    private Subscription chapterSubscription;

    @Override
    public void loadChapterList(String bookId) {
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getChapters(bookId) != null) {
            view.showChapterList(CacheManager.Companion.getInstance().getChapters(bookId));
            return;
        }
        addSubscription(
                BookRepository.getInstance().getChapters(bookId)
                        .doOnSuccess((ignored) -> discardChapters(ignored))
                        .compose(RxSchedulers.INSTANCE::applySchedulers)
                        .subscribe((chapters) -> onChaptersLoaded(bookId, chapters),
                                (Throwable error) -> view.showNetworkError())
        );
    }

    /**
     * 不做任何处理
     */
    private static void discardChapters(List chapters) {
    }

    /**
     * 将请求到的章节信息写入数据库
     */
    private void onChaptersLoaded(String bookId, List chapters) {
        // A null or empty list is neither cached, shown nor saved, and no error is reported, so
        // the view gets no callback in that case.
        if (chapters != null && chapters.size() > 0) {
            CacheManager.Companion.getInstance().saveChapters(bookId, chapters);
            view.showChapterList(chapters);
            BookDatabase.getInstance().saveChapters(chapters);
        }
    }

    @Override
    public void detachView() {
        // The base detach runs first; the chapter batch is cancelled on its own because it is held
        // only in chapterSubscription and never passed to addSubscription.
        super.detachView();
        if (chapterSubscription != null) {
            chapterSubscription.cancel();
        }
    }

    @Override
    public void cacheChapters(final String bookId, final List<ChapterItem> chapters) {
        // An empty chapters list builds no requests; the concat then completes at once and
        // chapterId starts as null.
        final int count = chapters.size();
        if (chapterSubscription != null) {
            chapterSubscription.cancel();
        }

        // 为每个章节创建请求，并且合并到一个集合中
        List<Single<GrChapterInfo>> observables = new ArrayList<>(chapters.size());
        // chapterIds holds the ids in the same order as observables, so the id polled for each
        // onNext matches the chapter whose content just arrived.
        final Queue<String> chapterIds = new ArrayDeque<>(chapters.size());
        for (int i = 0; i < count; i++) {
            ChapterItem chapter = chapters.get(i);
            observables.add(
                    BookRepository.getInstance()
                            .getChapterInfo(chapter.getBookId(), chapter.getVid(), chapter.getChapterId())
            );
            chapterIds.add(chapter.getChapterId());
        }

        // Single.concat subscribes to each request only after the previous one succeeds, so
        // chapters download one at a time in list order and the first failure ends the batch. For
        // chapters a, b and c, a failure on b saves a, gives one showChapterCached and never
        // requests c.
        Single.concat(observables)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GrChapterInfo>() {
                    // Starts at the first chapter's id and advances after each saved chapter, so it
                    // names the chapter whose content is expected next.
                    String chapterId = chapterIds.poll();

                    @Override
                    public void onNext(GrChapterInfo chapterInfo) {
                        BookDatabase.getInstance().saveChapterContent(bookId, chapterId, chapterInfo.getBody());
                        view.showChapterCached();
                        chapterId = chapterIds.poll();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network error is shown only when the failure comes before the first
                        // chapter's content is saved. Later failures are not reported.
                        if (chapters.get(0).getChapterId().equals(chapterId)) {
                            view.showNetworkError();
                        }
                    }

                    @Override
                    public void onComplete() {
                        // 下载成功
                    }

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requesting Integer.MAX_VALUE lets the concat emit every chapter without
                        // any further request calls.
                        s.request(Integer.MAX_VALUE);
                        // Kept so that a later cacheChapters call or detachView can cancel this
                        // batch.
                        chapterSubscription = s;
                    }
                });
    }
}
