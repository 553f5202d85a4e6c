/*
 * File helpers for the app: recursive delete and size, choosing the cache directory, creating
 * files with their parent folders, and formatting byte counts. getOrCreateFile calls
 * getOrCreateDirectory for the parent before creating the file itself.
 */
package app.util

import android.os.Environment
import com.teltavik.gloryreader.App
import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

/**
 * 关于文件的工具
 */
object FileUtils {
    /**
     * 递归删除该目录下文件
     */
    @Synchronized
    fun deleteRecursively(filePath: String) {
        val file = File(filePath)
        if (!file.exists()) return
        // 文件夹
        if (file.isDirectory) {
            // Children are removed first because a directory must be empty before File.delete
            // succeeds.
            for (subFile in file.listFiles()) {
                deleteRecursively(subFile.path);
            }
        }
        file.delete();
    }

    /**
     *  获取缓存文件夹路径
     */
    fun getCacheDirPath(): String {
        // External cache is preferred when storage is mounted or built in, with internal cache as
        // the fallback when externalCacheDir is null.
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState() || !Environment.isExternalStorageRemovable()) {
            App.getAppContext().externalCacheDir?.path ?: App.getAppContext().cacheDir.path
        } else {
            App.getAppContext().cacheDir.path
        }
    }
    /**
     * 递归获取文件夹大小
     */
    fun getFileSize(file: File): Long {
        // Only regular files add their length, and a missing path counts as 0.
        var size: Long = 0
        if (file.exists()) {
            if (file.isDirectory) {
                for (subFile in file.listFiles()) {
                    size += getFileSize(subFile)
                }
            } else {
                size = file.length()
            }
        }
        return size
    }

    /**
     * 获取或者创建文件
     */
    @Synchronized
    fun getOrCreateFile(filePath: String): File {
        val file = File(filePath)
        try {
            if (!file.exists()) {
                val filePath = file.parent
                getOrCreateDirectory(filePath)
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace();
        }
        return file
    }

    /**
     * 格式化大小
     */
    fun formatSize(size: Long): String {
        if (size <= 0) {
            return "0";
        }
        val units = arrayOf("b", "kb", "M", "G", "T");
        // digitGroups is the floor of log base 1024 of size. For example, 1536 gives 1, so
        // 1536/1024 prints "1.5 kb".
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt();
        val format = DecimalFormat("#,##0.##");
        return format.format(size / 1024.0.pow(digitGroups.toDouble())) + " " + units[digitGroups];
    }


    /**
     * 获取或者创建文件夹
     */
    fun getOrCreateDirectory(filePath: String): File {
        val file = File(filePath)
        if (!file.exists()){
            file.mkdirs()
        }
        return file
    }

}
