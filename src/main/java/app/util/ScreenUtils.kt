/*
 * Screen helpers that read from the application context's resources: unit conversion with its
 * display metrics, and status and navigation bar heights from platform dimension resources. The
 * navigation bar height is reported only when isNavigationBarShown, which combines a framework
 * config flag with a system property, says the bar is shown.
 */
package app.util

import android.util.DisplayMetrics
import android.util.TypedValue
import com.teltavik.gloryreader.App
import java.lang.reflect.Method

object ScreenUtils {
    private fun getDisplayMetrics(): DisplayMetrics {
        return App.getAppContext().resources.displayMetrics
    }


    /**
     * 判断是否有显示导航条
     */
    private fun isNavigationBarShown(): Boolean {
        var isShow = false;
        val resources = App.getAppContext().resources;
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        val showNav = if (id > 0) resources.getBoolean(id) else false;
        try {
            val systemPropertiesClass = Class.forName("android.os.SystemProperties")
            val method: Method = systemPropertiesClass.getMethod("get", String::class.java);
            // SystemProperties is reached by reflection. For qemu.hw.mainkeys, "1" means hardware
            // keys and no bar, "0" forces the bar, and other values or any exception fall back to
            // the config flag.
            val navBarOverride = method.invoke(systemPropertiesClass, "qemu.hw.mainkeys") as String;
            if ("1" == navBarOverride) {
                isShow = false
            } else if ("0" == navBarOverride) {
                isShow = true
            } else {
                isShow = showNav
            }
        } catch (e: Exception) {
            e.printStackTrace()
            isShow = showNav
        }
        return isShow
    }

    /**
     * 单位转换
     */
    fun dpToPx(dp: Int): Int {
        // The result is truncated: at density 2.75, 10dp is 27.5px and returns 27.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp.toFloat(),
            getDisplayMetrics()
        )
            .toInt()
    }


    /**
     * 获得导航栏高度
     */
    fun getNavigationBarHeight(): Int {
        val resources = App.getAppContext().resources
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        var height = 0
        if (id > 0) {
            if (isNavigationBarShown()) {
                height = resources.getDimensionPixelSize(id);
            }
        }
        return height;
    }

    /**
     *  获得状态栏的高度
     */
    fun getStatusBarHeight(): Int {
        val resources = App.getAppContext().resources
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return resources.getDimensionPixelSize(id)
    }


    /**
     * 单位转换
     */
    fun spToPx(sp: Int): Int {
        // Sp scaling also follows the user's font size setting, unlike dpToPx.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp.toFloat(),
            getDisplayMetrics()
        )
            .toInt()
    }

}
