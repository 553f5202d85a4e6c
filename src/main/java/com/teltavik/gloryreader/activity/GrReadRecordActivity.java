/*
 * Shows the stored reading records from BookDatabase in a list and shows an empty state when there
 * are none. Tapping a row opens that book's detail page, and the menu offers a confirmed clear of
 * all records. initView creates mAdapter and loads the records, and initData then attaches the
 * click listener to it, so initData needs initView to have run first. onCreateOptionsMenu keeps
 * mDeleteItem, which clearRecords hides again once everything is cleared.
 */
package com.teltavik.gloryreader.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrReadRecord;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.ItemDividerDecoration;
import com.teltavik.gloryreader.widget.base.BaseActivity;

import adapter.RecordAdapter;

import java.util.List;
import java.util.Objects;

import database.BookDatabase;

/**
 * 阅读记录
 */
public class GrReadRecordActivity extends BaseActivity {
    @BindView(R.id.rl_refresh)
    RefreshLayout mMainRl;
    @BindView(R.id.rv_content)
    RecyclerView mContentRv;

    private RecordAdapter mAdapter;
    private MenuItem mDeleteItem;

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read_book_record;
    }

    @Override
    protected void initView() {
        super.initView();
        // Content is shown by default and replaced by the empty state below only when the loaded
        // list has no records.
        mMainRl.showContent();
        mAdapter = new RecordAdapter();
        mContentRv.setLayoutManager(new CustomGridLayoutManager(this, 1));
        mContentRv.addItemDecoration(new ItemDividerDecoration(this));
        mContentRv.setAdapter(mAdapter);
        // Records are read once here. The list changes again only in clearRecords, so records
        // added while this screen is open do not appear.
        List<GrReadRecord> mRecordList = BookDatabase.getInstance().getReadRecords();
        mAdapter.refreshItems(mRecordList);
        if (mRecordList.isEmpty()) {
            mMainRl.showEmpty();
        }
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.gr_read_records));
    }

    @Override
    protected void initData() {
        super.initData();
        // This relies on mAdapter already existing from initView. Otherwise setting the listener
        // would throw a NullPointerException.
        mAdapter.setOnItemClickListener((view, position) -> openBookDetail(view, position));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.gr_menu_read_record, menu);
        mDeleteItem = menu.findItem(R.id.action_delete);
        // The database is queried again instead of reading the adapter, so that the delete item is
        // hidden when there are no stored records.
        List<GrReadRecord> mRecordList = BookDatabase.getInstance().getReadRecords();
        if (mRecordList.isEmpty()) {
            mDeleteItem.setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Records are cleared only through the positive button. The negative button runs a handler
        // that does nothing, so the dialog just closes.
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.gr_clear_records))
                .setMessage(getString(R.string.gr_confirm_clear_records))
                .setPositiveButton(getString(R.string.gr_confirm), (dialog, which) -> clearRecords(dialog, which))
                .setNegativeButton(getString(R.string.gr_cancel), GrReadRecordActivity::onCancelClear)
                .create()
                .show();
        return super.onOptionsItemSelected(item);
    }

    private void openBookDetail(View view, int position) {
        // The position maps to the adapter's record for that row, and only its book id is passed
        // on to the detail screen.
        GrBookDetailActivity.launch(this, mAdapter.getItem(position).getBookId());
    }

    private void clearRecords(DialogInterface dialog, int which) {
        BookDatabase.getInstance().clearReadRecords();
        // The list is reloaded from the database after clearing, so the adapter shows what is
        // actually stored rather than an assumed empty list.
        List<GrReadRecord> mRecordList = BookDatabase.getInstance().getReadRecords();
        mAdapter.refreshItems(mRecordList);
        mMainRl.showEmpty();
        // mDeleteItem is set in onCreateOptionsMenu. This method is reached only from the menu's
        // dialog, so the item exists by this point.
        mDeleteItem.setVisible(false);
    }

    private static void onCancelClear(DialogInterface dialog, int which) {

    }
}
