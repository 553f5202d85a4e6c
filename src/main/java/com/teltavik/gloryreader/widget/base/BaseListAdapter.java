package com.teltavik.gloryreader.widget.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import adapter.ItemViewHolder;

/**
 * Backs a ListView with an internal list. getView creates an ItemViewHolder for each new row and
 * keeps it in the row's tag, so recycled rows reuse their holder. Every call rebinds the row to
 * its current item.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

	private List<T> items = new ArrayList<>();

	/**
	 * Copies the elements, so later changes to the caller's list are not seen; a null list makes
	 * addAll throw NullPointerException.
	 */
	public void setItems(List<T> list) {
		this.items.clear();
		items.addAll(list);
		notifyDataSetChanged();
	}

	@Override public int getCount() {
		return items.size();
	}

	@Override public T getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so ids are not stable when items are reordered.
	 */
	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		ItemViewHolder<T> holder;
		// A new row gets its holder, tag and initView exactly once; after that, recycled rows skip
		// straight to bind.
		if (null == convertView) {
			holder = createViewHolder(getItemViewType(position));
			view = holder.createView(parent);
			view.setTag(holder);
			holder.initView();
		} else {
			view = convertView;
			@SuppressWarnings("unchecked")
			ItemViewHolder<T> h = (ItemViewHolder<T>) convertView.getTag();
			holder = h;
		}
		holder.bind(getItem(position), position);
		return view;
	}

	protected abstract ItemViewHolder<T> createViewHolder(int viewType);
}
