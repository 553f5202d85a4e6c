/*
 * Binds one category to a row inflated from gr_category, putting its title into a TextView that
 * initView looks up once.
 */
package app.ui.holder;

import android.widget.TextView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;

import base.BaseHolder;

/**
 * A category cell showing the category's title.
 */
public class CategoryHolder extends BaseHolder<GrCategoryPackage.Data.CategoryInfo> {

    private TextView title;

    @Override
    public void initView() {
        // Must run after createView, because findView reads the inflated row, which is null before
        // that.
        title = (TextView) findView(R.id.tv_category_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_category;
    }

    @Override
    public void bind(GrCategoryPackage.Data.CategoryInfo category, int pos) {
        title.setText(category.getTitle());
    }
}
