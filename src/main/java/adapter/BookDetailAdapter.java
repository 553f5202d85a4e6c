/*
 * Only the row layout differs from RankBookAdapter: the anonymous holder overrides getLayoutId and
 * keeps PopularBookHolder's binding.
 */
package adapter;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;

import java.util.List;

import app.ui.holder.PopularBookHolder;
import base.BaseHolder;

/**
 * The recommended books on the detail page: RankBookAdapter's holder in a grid cell, the title
 * beneath the cover.
 */
public class BookDetailAdapter extends RankBookAdapter {

    /**
     * Returns the adapter's own list, not a copy; changes made through it are not announced to the
     * RecyclerView.
     */
    public List<GrRankListPackage.BookInfo> getData() {
        return items;
    }

    @Override
    protected BaseHolder<GrRankListPackage.BookInfo> createHolder(int viewType) {
        return new PopularBookHolder() {
            @Override
            protected int getLayoutId() {
                return R.layout.gr_popular_cell;
            }
        };
    }
}
