/*
 * Loads a page of category books from BookRepository on an io thread and hands it to the
 * CategoryListView on the main thread. loadCategoryBooks replaces the shown list through showBooks
 * and then calls complete, while loadMoreBooks appends through appendBooks. Both use the same
 * repository call with the same four arguments, so only the callbacks tell a first load from a
 * paging load.
 */
package presenter;

import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import novel.mvp.CategoryListPresenter;
import novel.mvp.CategoryListView;

public class BookListPresenter extends BasePresenterImpl<CategoryListView>
        implements CategoryListPresenter {

    @Override
    public void loadMoreBooks(String gender, String site, String category, int start) {
        // The start value is passed on unchanged; this presenter keeps no paging position of its
        // own, so the caller must supply the next one.
        addSubscription(
                BookRepository.getInstance()
                        .getCategoryBooks(gender, site, category, start)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((bookList) -> onBookListLoaded(bookList),
                                (Throwable error) -> onBookListError(error))
        );
    }

    private void onBookListLoaded(List bookList) {
        view.appendBooks(bookList);
    }

    /**
     * 获取分类书籍列表失败
     */
    private void onBookListError(Throwable error) {
        // Unlike loadCategoryBooks, a failure here shows the empty view and never calls complete.
        view.showCategoryEmpty();
    }

    @Override
    public void loadCategoryBooks(String gender, String site, String category, int start) {
        addSubscription(
                BookRepository.getInstance()
                        .getCategoryBooks(gender, site, category, start)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((bookList) -> onBookListRefreshed(bookList),
                                (Throwable error) -> onBookListRefreshError(error))
        );
    }

    /**
     * 获取分类书籍列表成功
     */
    private void onBookListRefreshed(List bookList) {
        // 绑定数据到界面上
        view.showBooks(bookList);
        view.complete();
    }

    /**
     * 获取分类书籍列表失败
     */
    private void onBookListRefreshError(Throwable error) {
        // On a failed refresh complete is still called, and it is called before showLoading.
        view.complete();
        view.showLoading();
    }
}
