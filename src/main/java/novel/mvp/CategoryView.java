/*
 * View contract that receives the whole category package to display.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;
import com.teltavik.gloryreader.widget.base.BaseView;

public interface CategoryView extends BaseView {
    void showCategories(GrCategoryPackage categoryPackage);
}
