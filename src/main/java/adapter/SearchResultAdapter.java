/*
 * Search rows come from SearchResultHolder; setData copies each result list, so the caller may
 * keep changing its own.
 */
package adapter;

import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;

import app.ui.holder.SearchResultHolder;
import base.BaseHolder;

/**
 * The books found by a search, one SearchResultHolder row each.
 */
public class SearchResultAdapter extends HolderAdapter<GrSearchResultPackage.BookInfo> {

    @Override
    protected BaseHolder<GrSearchResultPackage.BookInfo> createHolder(int viewType) {
        return new SearchResultHolder();
    }
}
