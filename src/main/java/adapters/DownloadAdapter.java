/*
 * Adds only createHolder, one DownloadTaskHolder per row; the list, taps and getItem come from
 * HolderAdapter.
 */
package adapters;

import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;

import adapter.HolderAdapter;
import app.ui.holder.DownloadTaskHolder;
import base.BaseHolder;

/**
 * The download tasks, one DownloadTaskHolder row each. getItem answers null for a position the
 * list does not have.
 */
public class DownloadAdapter extends HolderAdapter<GrDownloadTask> {

    @Override
    protected BaseHolder<GrDownloadTask> createHolder(int viewType) {
        return new DownloadTaskHolder();
    }
}
