/*
 * Reports and clears the Glide image cache. getCacheSize sums byte lengths under the folder
 * holding Glide's photo cache and formats them, and clearCache empties Glide's disk cache on a new
 * thread.
 */
package app.util

import android.content.Context
import com.bumptech.glide.Glide
import java.io.File
import java.text.DecimalFormat

object CacheSizeUtils {
    /**
     * 格式化单位
     */
    private fun formatBytes(size: Double): String {
        val format = DecimalFormat("#.00")
        // Units are binary and the checks go largest first, so 1572864 bytes gives 1.50MB, while
        // under 1024 bytes the raw double prints, for example 512.0B.
        val gigaByte = size / 1073741824
        if (gigaByte >= 1) {
            return format.format(gigaByte) + "GB"
        }

        val megaByte = size / 1048576
        if (megaByte >= 1) {
            return format.format(megaByte) + "MB"
        }

        val kiloByte = size / 1024
        if (kiloByte >= 1) {
            return format.format(kiloByte) + "KB"
        }
        return "${size}B"
    }


    /**
     * 清理缓存
     */
    private fun clearGlideCache(context: Context) {
        Glide.get(context).clearDiskCache()
    }


    /**
     * 获取当前目录的大小
     */
    private fun getDirectorySize(dir: File?): Long {
        if (dir == null) return 0
        if (!dir.isDirectory) return 0
        var dirSize: Long = 0
        val files = dir.listFiles()
        for (file in files) {
            if (file.isFile) {
                dirSize += file.length()
            } else if (file.isDirectory) {
                // Directory entries add their own length as well as the size of their contents.
                dirSize += file.length()
                dirSize += getDirectorySize(file) // 递归调用继续统计
            }
        }
        return dirSize
    }

    /**
     * 清理当前应用的缓存
     */
    fun clearCache(context: Context) {
        // Glide's disk-cache clearing must not run on the main thread, hence the new thread. This
        // call returns before clearing finishes.
        Thread(Runnable { clearGlideCache(context) }).start()
    }

    /**
     * 获取缓存大小
     */
    fun getCacheSize(context: Context): String {
        val file: File = Glide.getPhotoCacheDir(context) ?: return "0B"
        return formatBytes(getDirectorySize(file.parentFile).toDouble())
    }
}
