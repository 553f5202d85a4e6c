/*
 * Drives the bookshelf grid through the ShelfView callbacks of a ShelfPresenter: onResume reloads
 * the books, and the first showShelfBooks call and each pull-to-refresh ask the presenter to check
 * the current list for updates. Edit mode is held in editMode, allSelected and selectedBooks.
 * setEditMode resets all three, hands the set to the adapter and posts an EditModeEvent. Deletion
 * goes three ways: multi-select confirm, per-book dialogs for local books with BookHolder events
 * for the rest, and SelectableBook events that delete asynchronously.
 */
package com.teltavik.gloryreader.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.teltavik.gloryreader.App;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.activity.GrMainActivity;
import com.teltavik.gloryreader.activity.GrReadActivity;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.base.BasePresenterFragment;
import com.teltavik.gloryreader.widget.refresh.ScrollRefreshRecyclerView;

import adapter.ShelfBookAdapter;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import app.model.BookHolder;
import app.model.EditModeEvent;
import app.model.MessageHolder;
import app.model.RecommendEvent;
import app.model.SelectAllEvent;
import app.model.SelectableBook;
import app.model.ShelfChangedEvent;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.util.DownloadManager;
import app.util.EventBus;
import app.util.RxSchedulers;

import database.BookDatabase;
import database.DeleteResult;

import novel.mvp.ShelfPresenter;
import novel.mvp.ShelfView;


/**
 * Bookshelf tab. It shows shelf books in a grid and has an edit mode for picking and deleting
 * books. Changes arrive as EventBus events, and every subscription is added through addSubscription.
 */
public class GrShelfFragment extends BasePresenterFragment<ShelfPresenter> implements ShelfView {

    @BindView(R.id.rv_content)
    ScrollRefreshRecyclerView mContentRv;
    @BindView(R.id.tv_add)
    TextView mEmptyAddTv;
    @BindView(R.id.iv_edit)
    ImageView mEditIv;
    @BindView(R.id.tv_done)
    TextView mDoneTv;
    @BindView(R.id.ll_edit_bar)
    LinearLayout mEditBarLl;
    @BindView(R.id.tv_shelf_edit_delete)
    TextView mEditDeleteTv;
    @BindView(R.id.tv_shelf_edit_select)
    TextView mEditSelectTv;
    @BindView(R.id.tv_shelf_edit_select_num)
    TextView mEditSelectNumTv;
    @BindView(R.id.iv_setting)
    ImageView mSettingIv;


    /**
     * Created in initRecycler. initData and every callback dereference it, so initRecycler must
     * have run first.
     */
    private ShelfBookAdapter adapter;
    /** 已选择的备选 */
    private Set<GrShelfBook> selectedBooks = new HashSet<>();

    /**
     * Makes only the first showShelfBooks call start an update check; later loads from onResume do
     * not.
     */
    private boolean firstLoad = true;
    private boolean editMode = false;
    /**
     * Chooses which branch onSelectAllClick takes and which label the select button shows; reset
     * to false on every edit-mode change.
     */
    private boolean allSelected = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        initRecycler();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shelf;
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        // Shows the refresh indicator once the presenter exists; complete() hides it.
        mContentRv.startRefresh();
    }

    @Override
    protected ShelfPresenter createPresenter() {
        // Fully qualified because the imported novel.mvp.ShelfPresenter already takes the simple
        // name; the instance comes from the presenter package.
        return new presenter.ShelfPresenter();
    }

    @Override
    protected void initData() {
        super.initData();
        // Each subscription is handed to addSubscription rather than kept here.
        addSubscription(Objects.requireNonNull(EventBus.Companion.getInstance()).observe(RecommendEvent.class)
                .subscribe(this::onRecommendEvent)
        );
        // The handler is static because it only uses DownloadManager, not this fragment.
        addSubscription(EventBus.Companion.getInstance().observe(MessageHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GrShelfFragment::onDownloadEvent));
        // Switched to the main thread because onDeleteEvent builds and shows dialogs.
        addSubscription(EventBus.Companion.getInstance().observe(SelectableBook.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteEvent));
        mContentRv.setOnRefreshListener(this::onRefresh);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        mEmptyAddTv.setOnClickListener(this::onEmptyAddClick);
        mSettingIv.setOnClickListener(this::onSettingClick);
        mEditIv.setOnClickListener(this::onEditClick);
        mDoneTv.setOnClickListener(this::onDoneClick);
        mEditDeleteTv.setOnClickListener(this::onDeleteClick);
        mEditSelectTv.setOnClickListener(this::onSelectAllClick);
    }

    @Override
    public void showShelfBooks(List<GrShelfBook> books) {
        adapter.setBooks(books);
        // The update check is posted so it runs after setBooks has reached the list, and then
        // checks what the adapter now holds.
        if(firstLoad) {
            // Cleared before posting, so a second load arriving before the posted check runs does
            // not queue another one.
            firstLoad = false;
            mContentRv.post(this::refreshShelf);
        }
    }

    @Override
    public void showLoading() {
        // ShelfPresenter never calls this; initPresenter and onRecommendEvent start the refresh
        // indicator themselves.
    }

    @Override
    public void complete() {
        // Guarded so stopRefresh only runs while the indicator is showing, e.g. after a refresh or
        // a recommend load.
        if(mContentRv.isRefreshing()) {
            mContentRv.stopRefresh();
        }
    }

    @Override
    public void showStoredBooks() {
        // Reads the stored shelf synchronously on the calling thread and replaces the adapter's
        // list.
        adapter.setBooks(BookDatabase.getInstance().getShelfBooks());
    }

    @Override
    public void showShelfError(String error) {
        mContentRv.setTip(error);
        mContentRv.showTip();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the reader or another screen shows the
        // current shelf.
        presenter.loadShelfBooks();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the adapter together with the view.
        adapter.release();
    }

    private void initRecycler() {
        adapter = new ShelfBookAdapter();
        // Four columns: ten books lay out as rows of 4, 4 and 2.
        mContentRv.setLayoutManager(new CustomGridLayoutManager(getContext(), 4));
        mContentRv.setAdapter(adapter);
        // Any shelf change ends edit mode via onShelfChangedEvent.
        addSubscription(Objects.requireNonNull(EventBus.Companion.getInstance()).observe(ShelfChangedEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onShelfChangedEvent));
    }

    private void refreshShelf() {
        presenter.checkUpdates(adapter.getBooks());
    }

    private void setEditMode(boolean isEdit) {
        // Repeat calls, such as a ShelfChangedEvent while not editing, return here without
        // clearing the selection or posting another EditModeEvent.
        if(editMode == isEdit) {
            return;
        }
        // In edit mode the edit and settings icons hide, and the done button and edit bar appear;
        // leaving reverses all four.
        mEditIv.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        mDoneTv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mEditBarLl.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        mSettingIv.setVisibility(isEdit ? View.GONE : View.VISIBLE);
        editMode = isEdit;
        // Every mode change starts with an empty selection, so the counter shows 0 and the button
        // reads select-all.
        allSelected = false;
        selectedBooks.clear();
        mEditSelectNumTv.setText(getString(R.string.gr_has_selected_info, selectedBooks.size()));
        mEditSelectTv.setText(getString(R.string.gr_select_all));
        adapter.setEditMode(isEdit, selectedBooks);
        Objects.requireNonNull(EventBus.Companion.getInstance()).post(new EditModeEvent(isEdit));
        // Disables pull-to-refresh while editing.
        mContentRv.setEnabled(!isEdit);
    }

    private void openDrawer() {
        // Assumes the host is GrMainActivity; any other host makes the cast throw.
        if(getActivity() != null) {
            ((GrMainActivity) getActivity()).openDrawer();
        }
    }

    private void onEmptyAddClick(View v) {
        if(getActivity() != null) {
            ((GrMainActivity) getActivity()).selectTab(1);
        }
    }

    private boolean onItemLongClick(View view, int position) {
        // A long press always enters edit mode; returning true consumes the press so no click
        // follows.
        setEditMode(true);
        return true;
    }

    private void onItemClick(View view, int position) {
        if(editMode) {
            // The tag holds the drawable currently shown, which tells the selection state
            ImageView imageView = view.findViewById(R.id.iv_shelf_selected);
            // The cell's bind and the edit events keep gr_shelf_check or gr_shelf_checked in the
            // tag, following selectedBooks.
            if((Integer) imageView.getTag() == R.drawable.gr_shelf_check) {
                imageView.setImageResource(R.drawable.gr_shelf_checked);
                imageView.setTag(R.drawable.gr_shelf_checked);
                // Which branch runs depends on the tag, not on selectedBooks; the two are kept in
                // step by the tag updates here.
                selectedBooks.add(adapter.getItem(position));
            } else {
                imageView.setImageResource(R.drawable.gr_shelf_check);
                imageView.setTag(R.drawable.gr_shelf_check);
                selectedBooks.remove(adapter.getItem(position));
            }
            // Refreshes the counter after each toggle, e.g. two taps on different books show 2.
            mEditSelectNumTv.setText(getString(R.string.gr_has_selected_info, selectedBooks.size()));
        } else {
            // Outside edit mode a tap opens the book in GrReadActivity and reports the action to
            // App.
            GrReadActivity.open(Objects.requireNonNull(getContext()), adapter.getItem(position),true, 0);
            ((App) App.getAppContext()).onActionCounted();
        }
    }

    private void onRefresh() {
        presenter.checkUpdates(adapter.getBooks());
    }

    private void onDeleteEvent(SelectableBook book) {
        // A selected book is deleted asynchronously behind a progress dialog. Otherwise only an
        // info dialog with a confirm button is shown, and nothing is deleted.
        if(book.isSelected()) {
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.gr_deleting));
            progressDialog.show();
            BookDatabase.getInstance().deleteBookAsync(book.getBook())
                    .compose(RxSchedulers.INSTANCE::applySchedulers)
                    .subscribe(result -> onDeleteResult(book, progressDialog, result));

        } else {
            new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                    .setTitle(getString(R.string.gr_loading_tips))
                    .setMessage(getString(R.string.gr_delete_tips))
                    .setPositiveButton(getString(R.string.gr_confirm), GrShelfFragment::dismissDialog)
                    .create()
                    .show();
        }
    }

    /**
     * Static so it can serve as the OnClickListener by method reference.
     */
    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onDeleteResult(SelectableBook book, ProgressDialog progressDialog, DeleteResult result) {
        // Runs when the async delete emits; it removes the book from the grid and closes the
        // dialog.
        adapter.removeBook(book.getBook());
        progressDialog.dismiss();
    }

    private static void onDownloadEvent(MessageHolder holder) {
        DownloadManager.instance.showToast(holder.getMessage());
    }

    /**
     * Shows the refresh indicator and asks the presenter for the recommended books.
     */
    private void onRecommendEvent(RecommendEvent event) {
        mContentRv.startRefresh();
        presenter.loadRecommendedBooks("recommend");
    }

    private void onShelfChangedEvent(ShelfChangedEvent event) {
        // Leaves edit mode, which also empties the selection.
        setEditMode(false);
    }

    private void onEditClick(View v) {
        // An empty shelf shows a toast instead of entering edit mode.
        if(adapter.getCount() == 0) {
            Toast.makeText(getContext(), R.string.gr_empty_shelf_tips, Toast.LENGTH_SHORT).show();
            return;
        }
        setEditMode(true);
    }

    private void onDoneClick(View v) {
        setEditMode(false);
    }

    private void onDeleteClick(View v) {
        // With nothing selected the button does nothing; with 3 selected the message is formatted
        // with 3.
        if(selectedBooks.size() > 0) {
            new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                    .setTitle(getString(R.string.gr_delete_confirm))
                    .setMessage(getString(R.string.gr_confirm_delete_book, selectedBooks.size()))
                    .setPositiveButton(getResources().getString(R.string.gr_delete), this::onConfirmDeleteSelected)
                    .setNegativeButton(getResources().getString(R.string.gr_cancel), null)
                    .show();
        }
    }

    private void onConfirmDeleteSelected(DialogInterface dialog, int which) {
        // The loop must finish before setEditMode clears selectedBooks: clearing first would
        // delete nothing, and clearing inside the loop would throw
        // ConcurrentModificationException. Local books each open their own dialog, so two local
        // books stack two dialogs that outlive edit mode.
        for (GrShelfBook book : selectedBooks) {
            confirmDeleteBook(book);
        }
        setEditMode(false);
    }

    private void onSettingClick(View v) {
        openDrawer();
    }

    private void confirmDeleteBook(GrShelfBook book) {
        // Local books ask whether to delete the file. Other books are posted as a BookHolder event
        // for whichever subscriber handles them.
        if(book.isLocal()) {
            final View localView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_delete ,null);
            CheckBox cbSelect = localView.findViewById(R.id.delete_cb_select);

            AlertDialog dialog = new AlertDialog.Builder(Objects.requireNonNull(getContext()))
                    .setTitle(getString(R.string.gr_delete_file))
                    .setView(localView)
                    .setPositiveButton(getResources().getString(R.string.gr_confirm), (dialogInterface, which) -> removeBook(cbSelect, book, dialogInterface, which))
                    .setNegativeButton(getResources().getString(R.string.gr_cancel), null)
                    .create();
            dialog.show();
        } else {
            Objects.requireNonNull(EventBus.Companion.getInstance()).post(new BookHolder(book));
        }
    }

    private void removeBook(CheckBox cbSelect, GrShelfBook book, DialogInterface dialogInterface, int which) {
        // Both branches drop the record through deleteBook and deleteBookContent and remove it from
        // the grid. Only a checked box also deletes the file.
        if (cbSelect.isChecked()) {
            // The deletes below run synchronously on this thread, so the dialog is dismissed
            // before the method returns.
            ProgressDialog progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.gr_deleting));
            progressDialog.show();
            // The file deleted is the one at the book's cover path; the exists check skips a
            // missing file.
            File file = new File(book.getCover());
            if(file.exists()) {
                file.delete();
            }
            BookDatabase.getInstance().deleteBook(book);
            // Content rows are removed by the book's _id, after the record itself.
            BookDatabase.getInstance().deleteBookContent(book.get_id());
            adapter.removeBook(book);
            progressDialog.dismiss();
        } else {
            BookDatabase.getInstance().deleteBook(book);
            BookDatabase.getInstance().deleteBookContent(book.get_id());
            adapter.removeBook(book);
        }
    }

    private void onSelectAllClick(View v) {
        // Deselecting clears the set and posts SelectAllEvent(false) so cells can update.
        // Selecting adds every book in the adapter and posts true. The flag and label flip each
        // time.
        if(allSelected) {
            selectedBooks.clear();
            EventBus.Companion.getInstance().post(new SelectAllEvent(false));
            allSelected = false;
            mEditSelectTv.setText(getString(R.string.gr_select_all));
        } else {
            selectedBooks.addAll(adapter.getBooks());
            EventBus.Companion.getInstance().post(new SelectAllEvent(true));
            allSelected = true;
            mEditSelectTv.setText(getString(R.string.gr_cancel_select_all));
        }
        // The counter follows the set's size, e.g. 12 after selecting all of a 12-book shelf, and
        // 0 after deselecting.
        mEditSelectNumTv.setText(getString(R.string.gr_has_selected_info, selectedBooks.size()));
    }
}
