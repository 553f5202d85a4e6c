/*
 * Runs GrDownloadService under Robolectric against the stub server and a reset database. Tasks are
 * queued through DownloadManager before the service is created and started. The binder then
 * supplies the task list and receives a callback that records every status and chapter report as a
 * string in calls. Downloads run off the main thread, so waits poll a task's status through
 * LocalServer.await. The controller is destroyed after each test so that no service keeps
 * answering on the shared bus.
 */
package com.teltavik.gloryreader.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;
import com.teltavik.gloryreader.model.bean.db.GrShelfBook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.model.BookHolder;
import app.model.SelectableBook;
import app.util.DownloadManager;
import app.util.EventBus;
import app.net.api.LocalServer;
import database.BookDatabase;
import database.TestDatabase;
import io.reactivex.disposables.Disposable;

@RunWith(RobolectricTestRunner.class)
public class GrDownloadServiceTest {
    private static final String BOOK = "lieying_1003"; // 4 chapters on the stub server

    /**
     * Assigned by startService and destroyed in stopService, so every test must call startService
     * at least once.
     */
    private ServiceController<GrDownloadService> controller;
    /**
     * Entries look like "status 0 3" or "chapter 0 5 4": position, status, then chapter.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        LocalServer.start();
        TestDatabase.reset();
    }

    @After
    public void stopService() {
        controller.destroy();
    }

    /**
     * The chapter ids are what the tasks fetch; an id the stub server cannot serve, such as 99,
     * fails the task.
     */
    private static GrDownloadTask task(String bookId, String... chapterIds) {
        List<GrBookChapter> chapters = new ArrayList<>();
        for (String id : chapterIds) {
            GrBookChapter chapter = new GrBookChapter();
            chapter.setBookId(bookId);
            chapter.setLink("1");
            chapter.setId(id);
            chapters.add(chapter);
        }
        GrDownloadTask task = new GrDownloadTask();
        // updateTaskStatus finds a task by this name, e.g. "book lieying_1003".
        task.setTaskName("book " + bookId);
        task.setBookId(bookId);
        task.setBookChapters(chapters);
        // lastChapter is the chapter count, e.g. 4 for a task of ids 1 to 4.
        task.setLastChapter(chapters.size());
        return task;
    }

    /** Starts the service as addTask's startService does and binds it with a recording callback. */
    private GrDownloadService.DownloadBinder startService() {
        // startCommand passes flags 0 and start id 1, standing in for the start that addTask
        // requests.
        controller = Robolectric.buildService(GrDownloadService.class).create().startCommand(0, 1);
        // onBind is called directly instead of through a ServiceConnection, and its result is cast
        // to the service's own binder.
        GrDownloadService.DownloadBinder binder = (GrDownloadService.DownloadBinder) controller.get().onBind(new Intent());
        binder.registerCallback(new GrDownloadService.DownloadCallback() {
            @Override
            public void onTaskStatusChanged(int pos, int status) {
                calls.add("status " + pos + " " + status);
            }

            @Override
            public void onChapterUpdated(int pos, int status, String chapter) {
                calls.add("chapter " + pos + " " + status + " " + chapter);
            }
        });
        return binder;
    }

    private static void waitFor(GrDownloadTask task, int status) {
        LocalServer.await(() -> task.getStatus() == status);
    }

    @Test
    public void queuedTaskDownloadsEveryChapterAndOutlivesTheService() {
        // addTask must start the service itself, which the next started-service intent proves.
        DownloadManager.Companion.getInstance().addTask(task(BOOK, "1", "2", "3", "4"));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(GrDownloadService.class.getName(), started.getComponent().getClassName());

        GrDownloadTask task = startService().getTasks().get(0);
        // Once status 5 is reached, all four chapters are counted, a size is recorded and each
        // chapter's content is in the database.
        waitFor(task, 5);
        assertEquals(4, task.getCurrentChapter());
        assertTrue(task.getSize() > 0);
        // Both a report with status 1 at chapter 3 and one with status 5 at chapter 4 must have
        // reached the callback.
        assertTrue(calls.contains("chapter 0 1 3"));
        assertTrue(calls.contains("chapter 0 5 4"));
        for (int i = 1; i <= 4; i++) {
            assertNotNull(BookDatabase.getInstance().getChapterContent(BOOK, String.valueOf(i)));
        }

        // A new service instance must hand back the same task with status 5 and the same size.
        controller.destroy();
        GrDownloadTask restored = startService().getTasks().get(0);
        assertEquals(5, restored.getStatus());
        assertEquals(task.getSize(), restored.getSize());
    }

    @Test
    public void pauseStopsTheDownload() throws InterruptedException {
        DownloadManager.instance.addTask(task(BOOK, "1", "2", "3", "4"));
        GrDownloadService.DownloadBinder binder = startService();
        GrDownloadTask task = binder.getTasks().get(0);
        // The task is at status 1 right after start, so the pause arrives while the download is
        // still running.
        assertEquals(1, task.getStatus());

        // done is read right after the pause, and 300 ms of real time plus an idle give a running
        // download the chance to move past it.
        binder.updateTaskStatus(task.getTaskName(), 3);
        int done = task.getCurrentChapter();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, task.getStatus());
        assertEquals(done, task.getCurrentChapter());
    }

    @Test
    public void serverErrorGivesStatus4AndTheNextTaskRuns() {
        // Chapter 99 fails after chapter 1 was stored, so currentChapter stays 1 and status
        // becomes 4; the second queued task must still reach 5.
        DownloadManager.instance.addTask(task(BOOK, "1", "99", "2"));
        DownloadManager.instance.addTask(task("lieying_1001", "1", "2"));
        List<GrDownloadTask> tasks = startService().getTasks();
        waitFor(tasks.get(0), 4);
        assertEquals(1, tasks.get(0).getCurrentChapter());
        waitFor(tasks.get(1), 5);
    }

    @Test
    public void deleteQueryIsRefusedWhileTheBookHasAnUnfinishedTask() {
        DownloadManager.instance.addTask(task(BOOK, "1", "2"));
        GrDownloadService.DownloadBinder binder = startService();
        // The paused task is unfinished, which is what makes the service refuse to delete its
        // book.
        binder.updateTaskStatus(binder.getTasks().get(0).getTaskName(), 3);
        List<SelectableBook> answers = new ArrayList<>();
        // Subscribed before posting so that no answer is missed, and disposed after the idle has
        // delivered them.
        Disposable subscription = EventBus.Companion.getInstance().observe(SelectableBook.class).subscribe(answers::add);

        for (String id : new String[]{BOOK, "lieying_1001"}) {
            GrShelfBook book = new GrShelfBook();
            book.set_id(id);
            // A posted BookHolder is the delete query, and each one is answered with a
            // SelectableBook.
            EventBus.Companion.getInstance().post(new BookHolder(book));
        }
        shadowOf(Looper.getMainLooper()).idle();
        subscription.dispose();
        assertEquals(2, answers.size());
        assertFalse(answers.get(0).isSelected());
        // Answers arrive in posting order: the book with the paused task is refused, and
        // lieying_1001, which has no task, is allowed.
        assertTrue(answers.get(1).isSelected());
    }
}
