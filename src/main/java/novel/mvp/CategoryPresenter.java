/*
 * Presenter contract with one call that loads categories for CategoryView.
 */
package novel.mvp;

import com.teltavik.gloryreader.widget.base.BasePresenter;

public interface CategoryPresenter extends BasePresenter<CategoryView> {
    void loadCategories();
}
