/*
 * Shows the download service's task list and lets the user act on each task. initView builds the
 * RecyclerView and adapter, and initPresenter binds to GrDownloadService. Once the service
 * connects, the binder's tasks fill the adapter and this activity registers as the service's
 * DownloadCallback. Item clicks send a new status back through the binder or open a book page,
 * while the two callbacks patch one task in place and redraw just that row. The binding made in
 * initPresenter is released in onDestroy.
 */
package com.teltavik.gloryreader.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;
import com.teltavik.gloryreader.service.GrDownloadService;
import com.teltavik.gloryreader.widget.CustomGridLayoutManager;
import com.teltavik.gloryreader.widget.ItemDividerDecoration;
import com.teltavik.gloryreader.widget.RefreshLayout;
import com.teltavik.gloryreader.widget.base.BaseActivity;

import adapters.DownloadAdapter;

import java.util.Objects;

public class GrDownloadListActivity extends BaseActivity implements GrDownloadService.DownloadCallback {

    @BindView(R.id.rl_refresh)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.rv_content)
    RecyclerView mRvContent;

    private DownloadAdapter adapter;
    private ServiceConnection serviceConnection;
    /**
     * Null until onServiceConnected runs; the click handler relies on it having been set.
     */
    private GrDownloadService.DownloadBinder downloadBinder;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    protected void initData() {
        super.initData();
        // Relies on adapter having been created by initRecyclerView. Status 1 or 2 is sent as 3,
        // status 3 or 4 is sent as 2, and status 5 opens book details; any other status is
        // ignored.
        adapter.setOnItemClickListener((view, pos) -> {
            GrDownloadTask task = adapter.getItem(pos);
            int status = task.getStatus();
            // 根据任务状态切换下载状态，或打开书籍详情
            switch (status) {
                case 1:
                case 2:
                    downloadBinder.updateTaskStatus(task.getTaskName(), 3);
                    break;
                case 3:
                case 4:
                    downloadBinder.updateTaskStatus(task.getTaskName(), 2);
                    break;
                case 5:
                    GrBookDetailActivity.launch(this, task.getBookId());
                    break;
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        initRecyclerView();
    }

    private void initRecyclerView() {
        adapter = new DownloadAdapter();
        mRvContent.addItemDecoration(new ItemDividerDecoration(this));
        // A grid layout manager with a span count of 1 lays the rows out as a single column.
        mRvContent.setLayoutManager(new CustomGridLayoutManager(this, 1));
        mRvContent.setAdapter(adapter);
    }

    @Override
    protected void initPresenter() {
        super.initPresenter();
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                downloadBinder = (GrDownloadService.DownloadBinder) iBinder;
                // Adapter positions follow the order of the binder's task list, so the callbacks
                // below can index the adapter with the pos they receive.
                adapter.setData(downloadBinder.getTasks());
                downloadBinder.registerCallback(GrDownloadListActivity.this);
                mRefreshLayout.stopRefreshing();
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };
        Intent intent = new Intent(this, GrDownloadService.class);
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onToolbarReady(Toolbar toolbar) {
        super.onToolbarReady(toolbar);
        // requireNonNull throws NullPointerException if no support action bar is set.
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.gr_download_list));
    }


    @Override
    public void onTaskStatusChanged(int pos, int status) {
        // pos is used directly as an adapter index.
        GrDownloadTask task = adapter.getItem(pos);
        task.setStatus(status);
        adapter.notifyItemChanged(pos);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in initPresenter.
        unbindService(serviceConnection);
    }

    @Override
    public void onChapterUpdated(int pos, int status, String chapter) {
        GrDownloadTask task = adapter.getItem(pos);
        // Skips updates for a position that has no task in the adapter.
        if (task == null) return;
        task.setStatus(status);
        if (1 == status) {
            // Only status 1 carries a chapter number; a chapter string that is not a decimal
            // integer makes Integer.valueOf throw NumberFormatException.
            task.setCurrentChapter(Integer.valueOf(chapter));
        }
        adapter.notifyItemChanged(pos);
    }
}
