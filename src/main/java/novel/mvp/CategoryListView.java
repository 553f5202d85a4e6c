/*
 * View contract for a category book list: a first list, further books to append, and an
 * empty-category state.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.pack.GrCategoryListPackage;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

public interface CategoryListView extends BaseView {
    void showBooks(List<GrCategoryListPackage.BookInfo> books);
    void appendBooks(List<GrCategoryListPackage.BookInfo> books);
    void showCategoryEmpty();
}
