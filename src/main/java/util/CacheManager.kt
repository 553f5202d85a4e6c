/*
 * Stores three kinds of data as Gson JSON text, one cache file per key in a folder per kind:
 * "chapter", "book" and "rank". read and write are the only file access, and CacheFiles decides
 * where the files live. Rank keys join category and site with an underscore, so category "a_b"
 * with site "c" and category "a" with site "b_c" share one file. All callers share one Gson
 * through the double-checked singleton.
 */
package util

import app.util.CacheFiles
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.teltavik.gloryreader.model.bean.db.GrBookChapter
import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage
import java.lang.reflect.Type

/**
 * 缓存管理: chapter lists per book, book info per id and rank lists per (category, site), kept as
 * JSON in cache files so they outlive the process. A get answers null when nothing is stored.
 */
class CacheManager private constructor() {

    companion object {
        @Volatile
        private var instance: CacheManager? = null

        /**
         * The volatile field lets the unlocked first check see a fully built instance, and the
         * value returned is always non-null once the block has run.
         */
        fun getInstance(): CacheManager? {
            if (instance == null) {
                synchronized(CacheManager::class.java) {
                    if (instance == null) instance = CacheManager()
                }
            }
            return instance
        }
    }

    private val gson = Gson()

    fun getChapters(bookId: String): List<GrBookChapter>? {
        // The anonymous TypeToken subclass keeps the List element type at runtime, so Gson builds
        // GrBookChapter objects instead of maps.
        return read("chapter", bookId, object : TypeToken<List<GrBookChapter>>() {}.type)
    }

    fun saveChapters(bookId: String, chapters: List<GrBookChapter>) {
        write("chapter", bookId, chapters)
    }

    fun getBookInfo(bookId: String): GrBookInfoPackage.BookInfo? {
        return read("book", bookId, GrBookInfoPackage.BookInfo::class.java)
    }

    fun saveBookInfo(bookId: String, bookInfo: GrBookInfoPackage.BookInfo) {
        write("book", bookId, bookInfo)
    }

    fun getRankList(category: String, site: String): List<GrRankListPackage.BookInfo>? {
        return read("rank", category + "_" + site, object : TypeToken<List<GrRankListPackage.BookInfo>>() {}.type)
    }

    fun saveRankList(category: String, site: String, books: List<GrRankListPackage.BookInfo>) {
        write("rank", category + "_" + site, books)
    }

    private fun <T> read(folder: String, name: String, type: Type): T? {
        if (!CacheFiles.cacheFileExists(folder, name)) return null
        // Malformed JSON in the file makes fromJson throw rather than return null.
        return gson.fromJson<T>(CacheFiles.getCacheFile(folder, name).readText(), type)
    }

    private fun write(folder: String, name: String, value: Any) {
        // Rewrites the whole file on each save; nothing is merged with earlier contents.
        CacheFiles.getCacheFile(folder, name).writeText(gson.toJson(value))
    }
}
