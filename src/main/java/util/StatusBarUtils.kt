/*
 * Sets a solid status bar colour: translucency is cleared and the window is told to draw system
 * bar backgrounds, because statusBarColor has no effect without that flag.
 */
package util

import android.app.Activity
import android.view.WindowManager
import androidx.annotation.ColorInt

/**
 * 状态栏工具
 */
object StatusBarUtils {
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = color
    }
}
