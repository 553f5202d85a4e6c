/*
 * Each call makes and shows a new short Toast, so two quick calls give two toasts, queued by the
 * system.
 */
package util

import android.widget.Toast
import com.teltavik.gloryreader.App

/**
 * Short toasts on the application context, so a caller that is finishing can still show one.
 */
object ToastUtils {
    fun show(message: String) {
        Toast.makeText(App.getAppContext(), message, Toast.LENGTH_SHORT).show()
    }
}
