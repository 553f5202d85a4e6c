package util

import android.app.Activity
import android.os.Build
import android.view.WindowManager
import androidx.annotation.ColorInt

/**
 * 状态栏工具
 */
object StatusBarUtils {
    /**
     * Colours the status bar; needs API 21 or later, older systems keep their own bar.
     */
    @JvmStatic
    fun setStatusBarColor(activity: Activity, @ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = color
        }
    }
}
