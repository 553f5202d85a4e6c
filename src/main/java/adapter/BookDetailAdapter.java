package adapter;

import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;

import java.util.List;

import app.ui.holder.PopularBookHolder;
import base.BaseHolder;

/**
 * The recommended books on the detail page, one PopularBookHolder cell each.
 */
public class BookDetailAdapter extends HolderAdapter<GrRankListPackage.BookInfo> {

    public List<GrRankListPackage.BookInfo> getData() {
        return items;
    }

    @Override
    protected BaseHolder<GrRankListPackage.BookInfo> createHolder(int viewType) {
        return new PopularBookHolder();
    }
}
