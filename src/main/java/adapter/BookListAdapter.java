/*
 * HolderAdapter's rows plus one extra position after the last book for the footer, whose view type
 * skips the BaseHolder path. Two flags drive that footer: binding it sets loading and posts the
 * listener call, and each of setData, addData and showEmpty clears loading again. setData also
 * clears noMore and so restarts paging; an empty addData or showEmpty sets it, and the footer then
 * only shows the end text.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryListPackage;

import java.util.List;

import app.ui.holder.BookRowHolder;
import base.BaseHolder;
import config.AdapterConfig;

/**
 * The paged book list of a category. Below the books sits a footer; when it comes into view the
 * load-more listener is asked for the next page, once until addData, setData or showEmpty
 * answers. An empty page or showEmpty ends paging and the footer says so.
 */
public class BookListAdapter extends HolderAdapter<GrCategoryListPackage.BookInfo> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final int TYPE_BOOK = 0;
    private static final int TYPE_FOOTER = 1;

    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Stops a footer bound again before the answer from posting a second request.
     */
    private boolean loading = false;
    /**
     * Only setData clears it again.
     */
    private boolean noMore = false;

    public BookListAdapter(Context context, AdapterConfig.Builder config) {
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    @Override
    public void setData(List<GrCategoryListPackage.BookInfo> data) {
        loading = false;
        noMore = false;
        super.setData(data);
    }

    /**
     * Appends one page, or marks the end when the page is empty. The full refresh rebinds the
     * footer, which shows the end text or, if still on screen, asks for the following page.
     */
    public void addData(List<GrCategoryListPackage.BookInfo> data) {
        loading = false;
        if (data.isEmpty()) {
            noMore = true;
        } else {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the books already shown; with none, getItemCount is 0 and not even the footer appears.
     */
    public void showEmpty() {
        loading = false;
        noMore = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // No footer under an empty list.
        return items.isEmpty() ? 0 : items.size() + 1;
    }

    /**
     * With three books, positions 0 to 2 are books and position 3, equal to items.size(), is the
     * footer.
     */
    @Override
    public int getItemViewType(int position) {
        return position == items.size() ? TYPE_FOOTER : TYPE_BOOK;
    }

    @NonNull
    @Override
    public ViewHolder<GrCategoryListPackage.BookInfo> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The footer's root view is the TextView the bind below casts to, and its holder is null,
        // so it must never reach super.onBindViewHolder.
        if (viewType == TYPE_FOOTER) {
            return new ViewHolder<>(LayoutInflater.from(parent.getContext()).inflate(R.layout.gr_load_more, parent, false), null);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<GrCategoryListPackage.BookInfo> viewHolder, int position) {
        if (getItemViewType(position) == TYPE_BOOK) {
            super.onBindViewHolder(viewHolder, position);
            return;
        }
        ((TextView) viewHolder.itemView).setText(noMore ? R.string.gr_load_no_more : R.string.gr_load_more);
        // With no listener the footer only shows its text, and loading stays false.
        if (!noMore && !loading && onLoadMoreListener != null) {
            loading = true;
            // Posted, so the answer never changes the adapter while the list is laid out.
            viewHolder.itemView.post(onLoadMoreListener::onLoadMore);
        }
    }

    @Override
    protected BaseHolder<GrCategoryListPackage.BookInfo> createHolder(int viewType) {
        return new BookRowHolder<>();
    }
}
