/*
 * Adds three things to HolderAdapter: a long-press route, an edit state applied at bind time, and
 * one CompositeDisposable shared by every cell. Each ShelfBookHolder gets that container when
 * created, and release clears it for all cells at once. setEditMode only stores the mode and the
 * selection set; rows change when they are next bound, so the caller notifies after it.
 */
package adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.teltavik.gloryreader.model.bean.db.GrShelfBook;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import app.ui.holder.ShelfBookHolder;
import base.BaseHolder;
import io.reactivex.disposables.CompositeDisposable;

/**
 * The shelf grid, one ShelfBookHolder cell per book. A long press goes to its own listener,
 * whose answer tells whether the press was consumed.
 */
public class ShelfBookAdapter extends HolderAdapter<GrShelfBook> {

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    private OnItemLongClickListener onItemLongClickListener;
    private boolean editMode;
    /**
     * Starts empty; the caller's set is kept, not copied, and contains is called on it at every
     * bind, so it cannot be null.
     */
    private Set<GrShelfBook> selectedBooks = Collections.emptySet();
    /**
     * release uses clear, not dispose, so the container still accepts subscriptions from cells
     * created afterwards.
     */
    private final CompositeDisposable cellSubscriptions = new CompositeDisposable();

    /** Cells bound from now on follow this mode and show the books of selectedBooks checked. */
    public void setEditMode(boolean editMode, Set<GrShelfBook> selectedBooks) {
        this.editMode = editMode;
        this.selectedBooks = selectedBooks;
    }

    /** Ends the bus subscriptions of every cell made for this list. */
    public void release() {
        cellSubscriptions.clear();
    }

    public void setBooks(List<GrShelfBook> books) {
        setData(books);
    }

    public List<GrShelfBook> getBooks() {
        return items;
    }

    /**
     * List.remove uses the book's equals and drops only the first match.
     */
    public void removeBook(GrShelfBook book) {
        items.remove(book);
        notifyDataSetChanged();
    }

    public int getCount() {
        return items.size();
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder<GrShelfBook> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewHolder<GrShelfBook> viewHolder = super.onCreateViewHolder(parent, viewType);
        // Without a listener the press returns false and is not consumed; the position is read at
        // press time and can be NO_POSITION.
        viewHolder.itemView.setOnLongClickListener(v -> onItemLongClickListener != null
                && onItemLongClickListener.onItemLongClick(v, viewHolder.getAdapterPosition()));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<GrShelfBook> viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        ((ShelfBookHolder) viewHolder.holder).showEditState(editMode, selectedBooks.contains(items.get(position)));
    }

    @Override
    protected BaseHolder<GrShelfBook> createHolder(int viewType) {
        return new ShelfBookHolder(cellSubscriptions);
    }
}
