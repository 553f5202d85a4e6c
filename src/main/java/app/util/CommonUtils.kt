/*
 * Small stateless helpers for display text: null-safe cleaning and trimming, date formatting from
 * milliseconds or from second strings, and string resources read through the application context.
 */
package app.util

import androidx.annotation.StringRes
import com.teltavik.gloryreader.App
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文本工具: display texts, dates and resource strings.
 */
object CommonUtils {
    /**
     * Never null: a missing text shows as empty. The text itself is kept as given.
     */
    fun clean(text: String?): String {
        return text ?: ""
    }

    /**
     * Formats a time in milliseconds with a SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm:ss".
     */
    fun formatTime(time: Long, pattern: String): String {
        // A new formatter is made on every call because SimpleDateFormat keeps mutable state and
        // is not thread-safe to share.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    /**
     * The server sends dates as Unix seconds in a string; any other text is shown as it came.
     */
    fun formatDate(date: String?, pattern: String): String {
        // For example "90" becomes 90000 ms and is formatted, "abc" comes back as "abc", and null
        // comes back as an empty string.
        val seconds = date?.toLongOrNull() ?: return clean(date)
        return formatTime(seconds * 1000, pattern)
    }

    fun getString(@StringRes resId: Int): String {
        return App.getAppContext().getString(resId)
    }

    fun formatString(@StringRes resId: Int, vararg args: Any): String {
        return App.getAppContext().getString(resId, *args)
    }

    /**
     * The keyword as typed, without the blanks around it.
     */
    fun prepareQuery(query: String): String {
        return query.trim()
    }

    /**
     * A title for a bar or tag: surrounding blanks removed.
     */
    fun formatTitle(title: String?): String {
        // Null becomes empty before trimming, so "  A " gives "A" and null gives "".
        return clean(title).trim()
    }
}
