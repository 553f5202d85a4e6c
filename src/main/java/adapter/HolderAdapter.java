/*
 * Subclasses supply only createHolder; the base keeps the items, makes one BaseHolder per
 * RecyclerView row and routes binding and taps to it. A new holder builds its view, finds its
 * children once in initView, and is then bound again for every item its row is recycled for. The
 * click handler is set once per row and reads the adapter position at tap time, so it stays right
 * after inserts and moves.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import base.BaseHolder;

/**
 * RecyclerView adapter over a list of items, each row drawn by a BaseHolder from createHolder.
 * A tap on a row goes to the OnItemClickListener with the row's current position.
 */
public abstract class HolderAdapter<T> extends RecyclerView.Adapter<HolderAdapter.ViewHolder<T>> {

    /**
     * Owned by the adapter: setData copies into it, while subclasses that change it directly must
     * send their own notify call.
     */
    protected final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    protected abstract BaseHolder<T> createHolder(int viewType);

    /**
     * Copies the elements into the adapter's own list; null clears it.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns null for a position the list does not have.
     */
    public T getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    protected void onItemClick(View view, int position) {
        // NO_POSITION comes for a row being removed or not yet laid out; such taps are dropped.
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseHolder<T> holder = createHolder(viewType);
        View view = holder.createView(parent);
        holder.initView();
        ViewHolder<T> viewHolder = new ViewHolder<>(view, holder);
        view.setOnClickListener(v -> onItemClick(v, viewHolder.getAdapterPosition()));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<T> viewHolder, int position) {
        viewHolder.holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class ViewHolder<T> extends RecyclerView.ViewHolder {
        /**
         * Null for rows made without a BaseHolder, such as BookListAdapter's footer.
         */
        public final BaseHolder<T> holder;

        public ViewHolder(View itemView, BaseHolder<T> holder) {
            super(itemView);
            this.holder = holder;
        }
    }
}
