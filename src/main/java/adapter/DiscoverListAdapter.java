/*
 * Rows use BookRowHolder, which takes any GrBookBrief, for cover, title and author; refreshItems
 * copies the given books through setData, and null clears them.
 */
package adapter;

import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;

import java.util.List;

import app.ui.holder.BookRowHolder;
import base.BaseHolder;

/**
 * The list adapter inside DiscoverListHolder: one row per book of a discover section, in the
 * order given.
 */
public class DiscoverListAdapter extends HolderAdapter<GrDiscoverPackage.Data.Books.BookInfo> {

    public void refreshItems(List<GrDiscoverPackage.Data.Books.BookInfo> books) {
        setData(books);
    }

    @Override
    protected BaseHolder<GrDiscoverPackage.Data.Books.BookInfo> createHolder(int viewType) {
        return new BookRowHolder<>();
    }
}
