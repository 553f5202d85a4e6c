/*
 * Renders one download task row: a title, a status label with its color and icon, a tip line, a
 * chapter progress bar and a message. bind picks the presentation from the task's numeric status.
 * The helper methods skip writes when the shown text already matches, so repeated binds of the
 * same task touch only what changed. A status outside 1 to 5 leaves the row as it was.
 */
package app.ui.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;

import base.BaseHolder;
import app.util.CommonUtils;
import app.util.FileUtils;

public class DownloadTaskHolder extends BaseHolder<GrDownloadTask> {

    private TextView title;
    private TextView message;
    private TextView tip;
    private ProgressBar progress;
    private ImageView statusIcon;
    private TextView statusText;

    @Override
    public void initView() {
        title = (TextView) findView(R.id.download_tv_title);
        message = (TextView) findView(R.id.download_tv_msg);
        tip = (TextView) findView(R.id.download_tv_tip);
        progress = (ProgressBar) findView(R.id.download_pb_show);
        statusIcon = (ImageView) findView(R.id.download_iv_status);
        statusText = (TextView) findView(R.id.download_tv_status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_download;
    }

    @Override
    public void bind(GrDownloadTask download, int pos) {
        if (!title.getText().equals(download.getTaskName())) {
            title.setText(download.getTaskName());
        }
        // Status codes as stored on GrDownloadTask
        switch (download.getStatus()) {
            case 1:
                updateStatus(R.string.gr_download_pause, R.color.gr_download_pause, R.drawable.gr_download_pause);
                // updateProgress runs before setProgress so the bar's max already equals the
                // chapter count, since ProgressBar clamps progress to its max. For example, 120
                // chapters with current chapter 30 give max 120, progress 30, and a message built
                // from 30 and 120.
                updateProgress(download);
                progress.setProgress(download.getCurrentChapter());
                updateTip(R.string.gr_downloading);
                message.setText(CommonUtils.INSTANCE.formatString(R.string.gr_download_progress,
                        download.getCurrentChapter(),
                        download.getBookChapters().size()));
                break;

            case 4:
                updateStatus(R.string.gr_download_error, R.color.gr_download_error, R.drawable.gr_download_error);
                updateTip(R.string.gr_net_error);
                // The error state hides the bar but keeps its space with INVISIBLE and removes the
                // message. The in-progress states call updateProgress, which makes both visible
                // again on a reused row.
                progress.setVisibility(View.INVISIBLE);
                message.setVisibility(View.GONE);
                break;

            case 5:
                updateStatus(R.string.gr_download_done, R.color.gr_download_finish, R.drawable.gr_download_complete);
                updateTip(R.string.gr_completed);
                progress.setVisibility(View.INVISIBLE);
                message.setVisibility(View.VISIBLE);
                // A finished task shows its total size, formatted by FileUtils, where the chapter
                // count would be.
                message.setText(FileUtils.INSTANCE.formatSize(download.getSize()));
                break;

            case 3:
                updateStatus(R.string.gr_download_begin, R.color.gr_download_loading, R.drawable.gr_download_loading);
                updateProgress(download);
                updateTip(R.string.gr_pausing);
                progress.setProgress(download.getCurrentChapter());
                message.setText(CommonUtils.INSTANCE.formatString(R.string.gr_download_progress,
                        download.getCurrentChapter(),
                        download.getBookChapters().size()));
                break;

            // A waiting task still shows the bar and the message, so the chapters it has already
            // downloaded stay visible.
            case 2:
                updateStatus(R.string.gr_download_wait, R.color.gr_download_wait, R.drawable.gr_download_wait);
                updateProgress(download);
                updateTip(R.string.gr_waiting);
                progress.setProgress(download.getCurrentChapter());
                message.setText(CommonUtils.INSTANCE.formatString(R.string.gr_download_progress,
                        download.getCurrentChapter(),
                        download.getBookChapters().size()));
                break;
        }
    }

    /**
     * The label text acts as the key: the color and icon change only when the text changes, so two
     * statuses sharing one label string keep the first status's color and icon.
     */
    private void updateStatus(int resId, int colorId, int iconId) {
        if (!statusText.getText().equals(CommonUtils.INSTANCE.getString(resId))) {
            statusText.setText(CommonUtils.INSTANCE.getString(resId));
            statusText.setTextColor(getContext().getResources().getColor(colorId));
            statusIcon.setImageResource(iconId);
        }
    }

    /**
     * Shows the bar and the message, and sets the bar's max to the chapter count when the count
     * differs from the current max.
     */
    private void updateProgress(GrDownloadTask task) {
        progress.setVisibility(View.VISIBLE);
        message.setVisibility(View.VISIBLE);
        if (progress.getMax() != task.getBookChapters().size()) {
            progress.setMax(task.getBookChapters().size());
        }
    }

    /**
     * The tip line follows the same skip-if-equal rule as updateStatus, with no color or icon.
     */
    private void updateTip(int resId) {
        if (!tip.getText().equals(CommonUtils.INSTANCE.getString(resId))) {
            tip.setText(CommonUtils.INSTANCE.getString(resId));
        }
    }
}
