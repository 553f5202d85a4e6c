/*
 * Shows each category through a CategoryHolder; data, clicks and the single view type come
 * unchanged from HolderAdapter.
 */
package adapter;

import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;

import app.ui.holder.CategoryHolder;
import base.BaseHolder;

/**
 * The category cells of one gender; setData(null) shows none.
 */
public class CategoryAdapter extends HolderAdapter<GrCategoryPackage.Data.CategoryInfo> {

    @Override
    protected BaseHolder<GrCategoryPackage.Data.CategoryInfo> createHolder(int viewType) {
        return new CategoryHolder();
    }
}
