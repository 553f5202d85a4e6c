/*
 * Builds .gr cache file paths under the CachePaths root. The companion helpers create, size or
 * check these files without needing an instance.
 */
package app.util

import java.io.File

/**
 * 缓存文件
 */
class CacheFiles {

    /**
     *  辅助类
     */
    companion object FileHelper {
        /**
         *  获取缓存文件，cacheDir为缓存文件夹名，fileName为文件名
         */
        fun getCacheFile(cacheDir: String?, fileName: String?): File {
            // For example, "book" and "12" yield the root plus book/12.gr, and the file and its
            // folders are created if absent.
            return FileUtils.getOrCreateFile(CachePaths.getCachePath() + cacheDir + File.separator + fileName + ".gr")
        }

        /**
         *  获得缓存文件夹大小
         */
        fun getFolderSize(folderName: String): Long {
            // The folder is created if absent, so a missing one sizes as 0.
            return FileUtils.getFileSize(FileUtils.getOrCreateDirectory(CachePaths.getCachePath() + folderName))
        }

        /**
         *  判断缓存文件是否存在
         */
        fun cacheFileExists(folderName: String, fileName: String): Boolean {
            return File(CachePaths.getCachePath() + folderName + File.separator + fileName + ".gr").exists()
        }
    }
}
