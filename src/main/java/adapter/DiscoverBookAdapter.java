/*
 * Chooses a holder per section by its book count: getItemViewType passes the test to createHolder
 * as the view type, so grid and list rows are recycled separately.
 */
package adapter;

import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;

import app.ui.holder.DiscoverGridHolder;
import app.ui.holder.DiscoverListHolder;
import base.BaseHolder;

/**
 * The discover sections. A section of four or more books is drawn as the cover grid (which needs
 * at least four), a shorter one as a list.
 */
public class DiscoverBookAdapter extends HolderAdapter<GrDiscoverPackage.Data.Books> {

    private static final int TYPE_GRID = 0;
    private static final int TYPE_LIST = 1;

    @Override
    public int getItemViewType(int position) {
        // Example: a section of five books is TYPE_GRID, one of three is TYPE_LIST.
        return items.get(position).getData().size() >= 4 ? TYPE_GRID : TYPE_LIST;
    }

    @Override
    protected BaseHolder<GrDiscoverPackage.Data.Books> createHolder(int viewType) {
        return viewType == TYPE_GRID ? new DiscoverGridHolder() : new DiscoverListHolder();
    }
}
