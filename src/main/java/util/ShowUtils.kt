/*
 * Starts GrIntroActivity from the given activity with an explicit intent; @JvmStatic lets Java
 * callers write ShowUtils.show(activity).
 */
package util

import android.app.Activity
import android.content.Intent
import com.teltavik.gloryreader.activity.GrIntroActivity

/**
 * The drawer's "show" row: opens the intro screen.
 */
object ShowUtils {
    @JvmStatic
    fun show(activity: Activity) {
        activity.startActivity(Intent(activity, GrIntroActivity::class.java))
    }
}
