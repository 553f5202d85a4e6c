/*
 * Fetches the category list from BookRepository on an io thread and delivers it to the
 * CategoryView on the main thread. Success shows the package and then calls complete, while
 * failure only calls showLoading.
 */
package presenter;

import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;
import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import novel.mvp.CategoryView;

public class CategoryPresenter extends BasePresenterImpl<CategoryView>
        implements novel.mvp.CategoryPresenter {
    @Override
    public void loadCategories() {
        addSubscription(
                BookRepository.getInstance()
                        .getCategoryList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((categoryList) -> onCategoriesLoaded(categoryList),
                                (Throwable error) -> onCategoriesError(error))

        );
    }

    /**
     * 获取分类列表成功
     */
    private void onCategoriesLoaded(GrCategoryPackage categoryList) {
        view.showCategories(categoryList);
        view.complete();
    }

    /**
     * 获取分类列表失败
     */
    private void onCategoriesError(Throwable error) {
        // Unlike the success path, complete is not called here.
        view.showLoading();
    }
}
