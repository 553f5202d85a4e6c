/*
 * Android service that keeps an in-memory task list mirrored into BookDatabase and runs at most
 * one task at a time, tracked by current. onStartCommand drains DownloadManager's queue into
 * addTask, and startNext picks the first waiting task. downloadChapter, onChapterStored and
 * downloadChapter again fetch chapters in order until the list ends or a request fails. Binder
 * calls and Rx results both run on the main thread, so tasks, current and request are only touched
 * there. updateTaskStatus, reached through the binder, may stop the running chain by disposing
 * request.
 */
package com.teltavik.gloryreader.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.GrChapterInfo;
import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import app.model.BookHolder;
import app.model.MessageHolder;
import app.model.SelectableBook;
import app.net.api.BookRepository;
import app.util.DownloadManager;
import app.util.EventBus;
import database.BookDatabase;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Downloads the queued books one at a time, chapter by chapter, and stores each chapter's text
 * where the reader looks for it (BookDatabase.saveChapterContent). Task status: 1 downloading,
 * 2 waiting, 3 paused, 4 error, 5 done. The tasks are kept in the database, so the list and the
 * unfinished downloads outlive the process. The bound list hears of every change on the main
 * thread. The shelf asks with a BookHolder whether a book may be deleted; the answer is a
 * SelectableBook, selected while the book has no unfinished task.
 */
public class GrDownloadService extends Service {

    public interface DownloadCallback {
        /**
         * pos is the task's index in the list that getTasks returns.
         */
        void onTaskStatusChanged(int pos, int status);

        /**
         * chapter is the number of chapters done, as a decimal string.
         */
        void onChapterUpdated(int pos, int status, String chapter);
    }

    public class DownloadBinder extends Binder {
        public List<GrDownloadTask> getTasks() {
            // Returns the live list that the service keeps changing, not a copy.
            return tasks;
        }

        public void updateTaskStatus(String taskName, int status) {
            GrDownloadService.this.updateTaskStatus(taskName, status);
        }

        public void registerCallback(DownloadCallback downloadCallback) {
            // Only one callback is held; registering another replaces it, and onUnbind clears it.
            callback = downloadCallback;
        }
    }

    private final DownloadBinder binder = new DownloadBinder();
    private List<GrDownloadTask> tasks;
    private DownloadCallback callback;
    /** The task being downloaded and its chapter request; null while none is. */
    private GrDownloadTask current;
    private Disposable request;
    private Disposable bookHolderSubscription;

    @Override
    public void onCreate() {
        super.onCreate();
        tasks = BookDatabase.getInstance().getDownloadTasks();
        // A download cut off with the process is queued again and goes on where it stopped.
        for (GrDownloadTask task : tasks) {
            if (task.getStatus() == 1) {
                // The status changes in memory only; the database row is rewritten the next time
                // that task is saved.
                task.setStatus(2);
            }
        }
        // Delete queries are observed on the main thread, so onDeleteQuery reads tasks on the same
        // thread that changes them.
        bookHolderSubscription = Objects.requireNonNull(EventBus.Companion.getInstance()).observe(BookHolder.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDeleteQuery);
        startNext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        GrDownloadTask task;
        // Takes every queued task; takeTask returning null ends the loop.
        while ((task = DownloadManager.instance.takeTask()) != null) {
            addTask(task);
        }
        // Asks the system to recreate the service if its process is killed; the intent itself is
        // never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        callback = null;
        // Returning false means onRebind is not called when a client binds again.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // request is null when no download has started since creation.
        if (request != null) {
            request.dispose();
        }
        bookHolderSubscription.dispose();
    }

    /**
     * A book already waiting or downloading keeps its task; any other task of the book starts
     * over with the new chapter list.
     */
    private void addTask(GrDownloadTask task) {
        int pos = indexOf(task.getBookId());
        if (pos < 0) {
            tasks.add(task);
            pos = tasks.size() - 1;
        } else {
            GrDownloadTask old = tasks.get(pos);
            // Status 1 (downloading) or 2 (waiting) leaves the existing task untouched, so queuing
            // a book twice does nothing.
            if (old.getStatus() == 1 || old.getStatus() == 2) {
                return;
            }
            old.setBookChapters(task.getBookChapters());
            old.setLastChapter(task.getLastChapter());
            // A paused, failed or finished task restarts from chapter 0 with size 0; a task paused
            // at chapter 40 of 100 downloads all new chapters again.
            old.setCurrentChapter(0);
            old.setSize(0);
            task = old;
        }
        task.setStatus(2);
        saveAndNotify(pos, task);
        postMessage(task, R.string.gr_waiting);
        // Does nothing while another task is downloading; the new task waits its turn.
        startNext();
    }

    private void updateTaskStatus(String taskName, int status) {
        for (int pos = 0; pos < tasks.size(); pos++) {
            GrDownloadTask task = tasks.get(pos);
            // Tasks are matched by name here but by book id in addTask and onDeleteQuery.
            if (task.getTaskName().equals(taskName)) {
                if (task == current) {
                    // Disposing the running request ends the chapter chain, and clearing current
                    // lets startNext begin another task.
                    request.dispose();
                    current = null;
                }
                // Any status is accepted; setting 2 queues the task again, and startNext may
                // restart it at once from its saved currentChapter.
                task.setStatus(status);
                BookDatabase.getInstance().saveDownloadTask(task);
                if (callback != null) {
                    callback.onTaskStatusChanged(pos, status);
                }
                startNext();
                return;
            }
        }
    }

    /**
     * Starts the first waiting task unless one is downloading.
     */
    private void startNext() {
        // current doubles as the lock that keeps downloads to one at a time.
        if (current != null) {
            return;
        }
        for (int pos = 0; pos < tasks.size(); pos++) {
            GrDownloadTask task = tasks.get(pos);
            if (task.getStatus() == 2) {
                current = task;
                // List order decides which task goes first: the earliest waiting task in tasks
                // wins.
                task.setStatus(1);
                saveAndNotify(pos, task);
                downloadChapter(pos, task);
                return;
            }
        }
    }

    private void downloadChapter(int pos, GrDownloadTask task) {
        // Finished once currentChapter reaches the chapter count; an empty chapter list completes
        // at once.
        if (task.getCurrentChapter() >= task.getBookChapters().size()) {
            current = null;
            task.setStatus(5);
            saveAndNotify(pos, task);
            postMessage(task, R.string.gr_completed);
            startNext();
            return;
        }
        GrBookChapter chapter = task.getBookChapters().get(task.getCurrentChapter());
        request = BookRepository.getInstance()
                .getChapterInfo(task.getBookId(), chapter.getLink(), chapter.getId())
                .doOnSuccess(info -> BookDatabase.getInstance()
                        .saveChapterContent(task.getBookId(), chapter.getId(), info.getBody()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> onChapterStored(pos, task, info), error -> onDownloadError(pos, task));
    }

    private void onChapterStored(int pos, GrDownloadTask task, GrChapterInfo info) {
        // Progress is kept in memory and saved only when the status changes, so after a process
        // restart the download resumes from the last saved chapter and fetches the later ones
        // again.
        task.setCurrentChapter(task.getCurrentChapter() + 1);
        // Counts UTF-8 bytes, not characters: "abc" adds 3, and a single CJK character adds 3.
        task.setSize(task.getSize() + info.getBody().getBytes(StandardCharsets.UTF_8).length);
        if (callback != null) {
            // pos stays valid, since the code here only ever appends to tasks.
            callback.onChapterUpdated(pos, task.getStatus(), String.valueOf(task.getCurrentChapter()));
        }
        // Each call only subscribes and returns, so the chain goes on through callbacks without
        // the stack growing.
        downloadChapter(pos, task);
    }

    private void onDownloadError(int pos, GrDownloadTask task) {
        // A failed task keeps its currentChapter, so setting it back to 2 resumes at the chapter
        // that failed.
        current = null;
        task.setStatus(4);
        saveAndNotify(pos, task);
        postMessage(task, R.string.gr_net_error);
        startNext();
    }

    private void saveAndNotify(int pos, GrDownloadTask task) {
        BookDatabase.getInstance().saveDownloadTask(task);
        if (callback != null) {
            callback.onChapterUpdated(pos, task.getStatus(), String.valueOf(task.getCurrentChapter()));
        }
    }

    private void postMessage(GrDownloadTask task, int resId) {
        Objects.requireNonNull(EventBus.Companion.getInstance())
                .post(new MessageHolder(task.getTaskName() + ": " + getString(resId)));
    }

    private void onDeleteQuery(BookHolder holder) {
        int pos = indexOf(holder.getBook().get_id());
        // A book with no task, or with a finished task (5), may be deleted; a paused (3) or failed
        // (4) task still blocks deletion.
        boolean unfinished = pos >= 0 && tasks.get(pos).getStatus() != 5;
        Objects.requireNonNull(EventBus.Companion.getInstance()).post(new SelectableBook(!unfinished, holder.getBook()));
    }

    private int indexOf(String bookId) {
        for (int pos = 0; pos < tasks.size(); pos++) {
            // Returns the first task of the book; addTask keeps at most one per book id.
            if (tasks.get(pos).getBookId().equals(bookId)) {
                return pos;
            }
        }
        return -1;
    }
}
