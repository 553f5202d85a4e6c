/*
 * Keeps a thread-safe queue of download tasks that callers hand in and the download service takes
 * out, and starts the service on each hand-over. It also forwards toast messages.
 */
package app.util

import android.content.Intent
import com.teltavik.gloryreader.App
import com.teltavik.gloryreader.service.GrDownloadService
import com.teltavik.gloryreader.model.bean.db.GrDownloadTask
import util.ToastUtils
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * The one download manager (Java reaches it as `DownloadManager.instance` and as
 * `DownloadManager.Companion.getInstance()`). addTask hands a task to GrDownloadService, which
 * takes the handed tasks each time it is started; showToast shows a download message, which the
 * shelf receives as a MessageHolder event.
 */
class DownloadManager private constructor() {
    companion object {
        @JvmField
        val instance = DownloadManager()

        fun getInstance(): DownloadManager? {
            return instance
        }
    }

    /**
     * A ConcurrentLinkedQueue lets addTask and takeTask run on different threads without locking,
     * and tasks leave in the order they came.
     */
    private val handedTasks = ConcurrentLinkedQueue<GrDownloadTask>()

    fun addTask(task: GrDownloadTask) {
        // The task is queued before startService, so the service finds it when it starts.
        handedTasks.add(task)
        val context = App.getAppContext()
        context.startService(Intent(context, GrDownloadService::class.java))
    }

    /**
     * The next handed task the service has not taken yet, or null.
     */
    fun takeTask(): GrDownloadTask? {
        return handedTasks.poll()
    }

    fun showToast(message: String) {
        ToastUtils.show(message)
    }
}
