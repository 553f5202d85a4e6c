/*
 * Answers two questions about the system navigation bar: its height, read from the platform
 * dimension resource, and whether one exists, judged by comparing full and app-usable display
 * sizes.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.WindowManager
import com.teltavik.gloryreader.App

object DisplayUtils {

    /**
     * 获取底部导航栏高度
     */
    fun getNavigationBarHeight(context: Context): Int {
        var navigationBarHeight = 0
        val resources: Resources = context.resources
        //返回一个资源独特的标识符
        val id: Int =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // An identifier of 0 means the platform has no such resource, so the height stays 0.
        if (id > 0) {
            navigationBarHeight = App.getAppContext().resources.getDimensionPixelSize(id)
        }
        return navigationBarHeight
    }

    /**
     * 判断是否有底部导航栏
     */
    fun hasNavigationBar(context: Context): Boolean {

        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager;
        val defaultDisplay = windowManager.defaultDisplay
        //真实的屏幕对象
        val outMetrics = DisplayMetrics()
        defaultDisplay.getRealMetrics(outMetrics)

        val realHeight = outMetrics.heightPixels

        val realWidth = outMetrics.widthPixels

        //获取的屏幕对象
        val content = DisplayMetrics()

        defaultDisplay.getMetrics(content)
        val height = content.heightPixels
        val width = content.widthPixels



        // The real metrics cover the whole display and the plain metrics only the area left to the
        // app. For example, a real height of 2340 against 2214 usable returns true.
        return realWidth - width > 0 || realHeight - height > 0;
    }
}
