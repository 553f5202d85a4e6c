/*
 * Keeps HolderAdapter's single view type and plain list; BookDetailAdapter extends it to show the
 * same rows as grid cells.
 */
package adapter;

import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;

import app.ui.holder.PopularBookHolder;
import base.BaseHolder;

/**
 * The books of the selected ranking, one PopularBookHolder row each.
 */
public class RankBookAdapter extends HolderAdapter<GrRankListPackage.BookInfo> {

    @Override
    protected BaseHolder<GrRankListPackage.BookInfo> createHolder(int viewType) {
        return new PopularBookHolder();
    }
}
