/*
 * Supplies a book's chapter list to the ChapterView. The list comes from CacheManager when
 * present; otherwise it is fetched through BookRepository and stored in the cache before it is
 * shown.
 */
package presenter;

import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;
import util.CacheManager;
import app.util.RxSchedulers;

import java.util.List;
import java.util.Objects;

import novel.mvp.ChapterPresenter;
import novel.mvp.ChapterView;

public class ChapterListPresenter extends BasePresenterImpl<ChapterView>
        implements ChapterPresenter {
    @Override
    public void loadChapters(String bookId) {
        // The cache is read twice, once to test and once to show, and a hit returns without any
        // request.
        if (Objects.requireNonNull(CacheManager.Companion.getInstance()).getChapters(bookId) != null) {
            view.showChapters(CacheManager.Companion.getInstance().getChapters(bookId));
            return;
        }
        addSubscription(
                BookRepository.getInstance().getChapters(bookId)
                        .doOnSuccess((ignored) -> discardList(ignored))
                        .compose(RxSchedulers.INSTANCE::applySchedulers)
                        .subscribe((chapters) -> cacheChapters(bookId, chapters),
                                (Throwable error) -> view.showLoading())
        );
    }

    /**
     * 成功获取数据时
     */
    private void cacheChapters(String bookId, List chapters) {
        // Because the list is cached before it is shown, the next loadChapters for this book id
        // takes the cache path.
        CacheManager.Companion.getInstance().saveChapters(bookId, chapters);
        view.showChapters(chapters);
    }

    /**
     * 不做任何处理
     */
    private static void discardList(List chapters) {
    }
}
