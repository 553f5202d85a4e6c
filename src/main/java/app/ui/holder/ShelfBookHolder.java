/*
 * Draws one bookshelf cell with a cover, a title and an update badge, plus an edit overlay with a
 * check icon. The holder listens on the app event bus for edit-mode and select-all events and
 * applies them to whatever book it currently shows. showEditState lets the list push one book's
 * own state. The editMode field gates selection, so check changes apply only while edit mode is
 * on.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;

import base.BaseHolder;
import app.model.EditModeEvent;
import app.model.SelectAllEvent;
import app.util.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

public class ShelfBookHolder extends BaseHolder<GrShelfBook> {

    private ImageView cover;
    private TextView title;
    private ImageView selectedIcon;
    private ImageView updateCorner;
    private RelativeLayout editLayout;

    /**
     * Starts false, so a select-all event that arrives before any edit-mode event changes nothing.
     */
    private boolean editMode = false;
    private final CompositeDisposable subscriptions;

    /** The bus subscriptions go into subscriptions, which the shelf clears with its list. */
    public ShelfBookHolder(CompositeDisposable subscriptions) {
        this.subscriptions = subscriptions;
    }

    @Override
    public void initView() {
        cover = (ImageView) findView(R.id.iv_shelf_cover);
        title = (TextView) findView(R.id.tv_shelf_title);
        selectedIcon = (ImageView) findView(R.id.iv_shelf_selected);
        updateCorner = (ImageView) findView(R.id.iv_update_corner);
        editLayout = (RelativeLayout) findView(R.id.rl_shelf_edit);
        // Subscribed once per holder, so every holder instance receives these events whatever item
        // it currently shows, until its list goes.
        subscriptions.add(EventBus.Companion.getInstance().observe(EditModeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    // observeOn delivers the events on the main thread, since both handlers change
                    // views; the constructor must set subscriptions before initView runs.
                    onEditModeChanged(e);
                }));
        subscriptions.add(EventBus.Companion.getInstance().observe(SelectAllEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(e -> {
                    onSelectionChanged(e);
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_shelf_book;
    }

    @Override
    public void bind(GrShelfBook data, int pos) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.gr_book_loading)
                .error(R.drawable.gr_book_load_error)
                .centerCrop();
        Glide.with(getContext())
                .load(data.getCover())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(cover);
        title.setText(data.getTitle());
        // The badge uses GONE, so a book without updates leaves no empty space for it.
        updateCorner.setVisibility(data.isUpdate() ? View.VISIBLE : View.GONE);
    }

    /** A bound cell shows the current edit mode and the check state of its own book. */
    public void showEditState(boolean editMode, boolean checked) {
        // Order matters: onEditModeChanged resets the icon to unchecked, so the selection is
        // applied after it, or a checked book would show as unchecked.
        onEditModeChanged(new EditModeEvent(editMode));
        onSelectionChanged(new SelectAllEvent(checked));
    }

    private void onEditModeChanged(EditModeEvent e) {
        editMode = e.isEditMode();
        editLayout.setVisibility(editMode ? View.VISIBLE : View.GONE);
        selectedIcon.setImageResource(R.drawable.gr_shelf_check);
        // The tag mirrors the drawable id so the current check state can be read back from the
        // view; entering or leaving edit mode always clears the check.
        selectedIcon.setTag(R.drawable.gr_shelf_check);
    }

    private void onSelectionChanged(SelectAllEvent e) {
        // Selection is ignored outside edit mode, so a select-all while editing is off leaves the
        // icon unchanged.
        if (editMode) {
            if (e.isSelected()) {
                selectedIcon.setImageResource(R.drawable.gr_shelf_checked);
                selectedIcon.setTag(R.drawable.gr_shelf_checked);
            } else {
                selectedIcon.setImageResource(R.drawable.gr_shelf_check);
                selectedIcon.setTag(R.drawable.gr_shelf_check);
            }
        }
    }
}
