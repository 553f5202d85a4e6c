/*
 * Covers the download list and the download service together, against the local book server.
 * queue() fetches the book's chapters, caches them, adds a download task and starts
 * GrDownloadService. It returns the task the service holds, so tests can watch its status. The
 * first test walks one row through downloading, pausing, a failed resume, a restart and
 * completion, then opens the finished book. The second test lets a download finish and reads the
 * book with the server down.
 */
package com.teltavik.gloryreader.activity;

import static app.net.api.LocalServer.await;
import static com.teltavik.gloryreader.reader.page.GrPageViewTest.render;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.reader.page.GrPageView;
import com.teltavik.gloryreader.service.GrDownloadService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.net.api.BookRepository;
import app.net.api.LocalServer;
import app.ui.holder.DownloadTaskHolder;
import app.util.DownloadManager;
import app.util.FileUtils;
import database.BookDatabase;
import database.TestDatabase;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import util.CacheManager;

/** The download list over the download service; a downloaded book reads offline. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "mdpi")
public class GrDownloadListActivityTest {
    private static final String BOOK = "lieying_1003"; // 4 chapters on the stub server

    private ServiceController<GrDownloadService> service;
    /**
     * Kept from queue() so the offline test can look up the first chapter's stored content.
     */
    private List<GrBookChapter> chapters;

    @Before
    public void setUp() {
        LocalServer.start();
        TestDatabase.reset();
    }

    @After
    public void stopService() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        service.destroy();
    }

    /** Queues the book as the details page does and runs the service. */
    private GrDownloadTask queue() {
        // blockingGet() waits on the test thread for the server's chapter list.
        chapters = BookRepository.getInstance().getChapters(BOOK).blockingGet();
        CacheManager.Companion.getInstance().saveChapters(BOOK, chapters);
        GrDownloadTask task = new GrDownloadTask();
        task.setTaskName("万古龙尊");
        task.setBookId(BOOK);
        task.setBookChapters(chapters);
        // The last chapter is set to the chapter count, so the whole book, all four chapters, is
        // queued.
        task.setLastChapter(chapters.size());
        DownloadManager.instance.addTask(task);
        // startCommand(0, 1) passes no flags and start id 1.
        service = Robolectric.buildService(GrDownloadService.class).create().startCommand(0, 1);
        // The binder's first task is returned rather than the one built here, since that is the
        // task whose status the tests see change.
        return ((GrDownloadService.DownloadBinder) service.get().onBind(new Intent())).getTasks().get(0);
    }

    private static View row(GrDownloadListActivity activity) {
        // Each call measures and lays out the list again, so the first row's view holder shows the
        // latest binding.
        activity.mRvContent.measure(0, 0);
        activity.mRvContent.layout(0, 0, 480, 800);
        return activity.mRvContent.findViewHolderForAdapterPosition(0).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsProgressPausesResumesAnErrorAndOpensTheFinishedBook() {
        // A TestScheduler only runs work when its clock is advanced, which never happens here. The
        // first chapter request therefore stays pending and the row shows 0 of 4.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler()); // holds the first request
        GrDownloadTask task = queue();
        // Makes the activity's bindService receive the running service's binder.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), GrDownloadService.class),
                service.get().onBind(new Intent()));
        GrDownloadListActivity activity = Robolectric.buildActivity(GrDownloadListActivity.class).setup().get();
        // Cleared once the activity exists, so later requests, such as the resumes below, run on
        // the real IO scheduler.
        RxJavaPlugins.setIoSchedulerHandler(null);
        assertEquals(View.VISIBLE, activity.mRvContent.getVisibility());
        View row = row(activity);
        assertEquals(activity.getString(R.string.gr_downloading), text(row, R.id.download_tv_tip));
        assertEquals("0/4 chapters", text(row, R.id.download_tv_msg));

        // A tap on a downloading row pauses it with status 3. The row then shows the pausing tip
        // and the begin-download action.
        row.performClick();
        assertEquals(3, task.getStatus());
        row = row(activity);
        assertEquals(activity.getString(R.string.gr_pausing), text(row, R.id.download_tv_tip));
        assertEquals(activity.getString(R.string.gr_download_begin), text(row, R.id.download_tv_status));

        LocalServer.stop();
        try {
            // With the server down the resumed download fails, and the task ends in status 4,
            // which the row shows as a network error.
            row.performClick();
            await(() -> task.getStatus() == 4);
        } finally {
            LocalServer.start();
        }
        row = row(activity);
        assertEquals(activity.getString(R.string.gr_net_error), text(row, R.id.download_tv_tip));
        // A tap on the failed row restarts it with status 1. With the server back it completes as
        // status 5, and the row then shows the download size.
        row.performClick();
        assertEquals(1, task.getStatus());
        await(() -> task.getStatus() == 5);
        row = row(activity);
        assertEquals(activity.getString(R.string.gr_download_done), text(row, R.id.download_tv_status));
        assertEquals(FileUtils.INSTANCE.formatSize(task.getSize()), text(row, R.id.download_tv_msg));

        // A tap on a finished row opens the book's details instead of changing the download.
        row.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GrBookDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(BOOK, next.getStringExtra("extra_bid"));

        // A recycled row that showed an error shows the bar and the message again.
        DownloadTaskHolder holder = new DownloadTaskHolder();
        View recycled = holder.createView(activity.mRvContent);
        holder.initView();
        // Binding the same holder through statuses 1, 4, 1 and then 4, 5 checks that a later bind
        // sets the bar and the message visible again.
        rebind(holder, task, 1, 4, 1);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.download_pb_show).getVisibility());
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.download_tv_msg).getVisibility());
        rebind(holder, task, 4, 5);
        assertEquals(View.VISIBLE, recycled.findViewById(R.id.download_tv_msg).getVisibility());
    }

    private static void rebind(DownloadTaskHolder holder, GrDownloadTask task, int... statuses) {
        // Binds once per status in order, so the holder ends showing the last status after passing
        // through the others.
        for (int status : statuses) {
            task.setStatus(status);
            holder.bind(task, 0);
        }
    }

    @Test
    public void downloadedBookReadsWithoutTheServer() {
        GrDownloadTask task = queue();
        // Here the real IO scheduler is used, so the download runs through to status 5.
        await(() -> task.getStatus() == 5);
        LocalServer.stop();
        try {
            GrShelfBook book = new GrShelfBook();
            book.set_id(BOOK);
            Intent intent = new Intent().putExtra("extra_book", book).putExtra("extra_jump_chapter", 0);
            // The reader is opened with the book and chapter index 0 as extras.
            GrPageView page = Robolectric.buildActivity(GrReadActivity.class, intent).setup().get().mPvPage;
            await(() -> page.getPageCount() > 0);

            GrPageView expected = new GrPageView(page.getContext());
            // The reference view is given the reader page's exact size, so both lay their text out
            // the same way.
            expected.measure(View.MeasureSpec.makeMeasureSpec(page.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(page.getHeight(), View.MeasureSpec.EXACTLY));
            expected.layout(0, 0, page.getWidth(), page.getHeight());
            String stored = BookDatabase.getInstance().getChapterContent(BOOK, chapters.get(0).getId());
            assertTrue(stored.startsWith("少年来到青云宗"));
            expected.setChapter(chapters.get(0).getTitle(), stored, false);
            // The bitmap of the reader's page and the bitmap of the reference page, built from the
            // stored content, must match pixel for pixel.
            assertTrue(render(page).sameAs(render(expected)));
        } finally {
            LocalServer.start();
        }
    }
}
