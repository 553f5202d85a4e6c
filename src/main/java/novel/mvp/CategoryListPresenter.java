/*
 * Presenter contract for a category's book list; both loads take gender, site, category and a
 * start offset.
 */
package novel.mvp;

import com.teltavik.gloryreader.widget.base.BasePresenter;

public interface CategoryListPresenter extends BasePresenter<CategoryListView> {
    void loadCategoryBooks(String gender, String site, String category, int start);
    void loadMoreBooks(String gender, String site, String category, int start);
}
