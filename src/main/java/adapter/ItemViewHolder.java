/*
 * HolderAdapter calls createView and then initView once per row, and bind each time that row shows
 * an item, with the item's position.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * One row's views: createView inflates them, initView looks them up once, bind fills them for an
 * item. Used by BaseListAdapter (ListView) and by the RecyclerView adapters of this package.
 */
public interface ItemViewHolder<T> {

    View createView(ViewGroup parent);

    void initView();

    void bind(T item, int position);
}
