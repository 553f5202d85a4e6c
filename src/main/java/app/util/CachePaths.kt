/*
 * Gives the app cache directory path with a trailing separator appended.
 */
package app.util

import java.io.File

/**
 * 缓存路径
 */
object CachePaths {
    /**
     * The cache folder of the app, ending with a separator, e.g. <cache dir>/ .
     */
    fun getCachePath(): String {
        return FileUtils.getCacheDirPath() + File.separator
    }
}
