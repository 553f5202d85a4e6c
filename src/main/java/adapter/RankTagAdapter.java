/*
 * Tags are appended one at a time by addTag, each announced as a single insert. The selection is
 * kept only as a position; a tap first rebinds the old and the new position and then hands the tap
 * to the listener.
 */
package adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.ui.holder.TagHolder;
import base.BaseHolder;

/**
 * The horizontal rank tags. The tapped tag is highlighted; the first one is until a tap.
 */
public class RankTagAdapter extends HolderAdapter<String> {

    /**
     * A position, not a tag: tapping position 2 while 0 is selected rebinds rows 0 and 2.
     */
    private int selected = 0;

    public void addTag(String tag) {
        items.add(tag);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    protected void onItemClick(View view, int position) {
        int previous = selected;
        selected = position;
        notifyItemChanged(previous);
        notifyItemChanged(position);
        super.onItemClick(view, position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<String> viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        if (position == selected) {
            ((TagHolder) viewHolder.holder).highlight();
        }
    }

    @Override
    protected BaseHolder<String> createHolder(int viewType) {
        return new TagHolder();
    }
}
