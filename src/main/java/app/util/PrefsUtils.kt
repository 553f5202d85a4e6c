/*
 * Singleton wrapper over the app's "Pref_GloryReader" SharedPreferences file, opened in
 * multi-process mode, with typed getters and putters sharing one editor.
 */
package app.util

import android.content.Context
import android.content.SharedPreferences
import com.teltavik.gloryreader.App

/**
 *@Description SharedPreferences Util
 */
class PrefsUtils private constructor(){
    companion object {
        private var instance: PrefsUtils? = null

        /**
         * The instance is created lazily on first call, and the second null check inside the lock
         * stops two threads from both constructing it.
         */
        fun getInstance(): PrefsUtils {
            if (instance == null) {
                synchronized(PrefsUtils::class.java) {
                    if (instance == null) {
                        instance = PrefsUtils()
                    }
                }
            }
            return instance!!
        }
    }

    private val sharedReadable =
        App.getAppContext()
            .getSharedPreferences("Pref_GloryReader", Context.MODE_MULTI_PROCESS)
    /**
     * A single editor is reused by every putter. Each put is followed by commit, which writes
     * synchronously and whose result is ignored.
     */
    private val editor: SharedPreferences.Editor = sharedReadable.edit()

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedReadable.getBoolean(key, defValue)
    }

    fun getInt(key: String, defValue: Int): Int {
        return sharedReadable.getInt(key, defValue)
    }

    fun getLong(key: String, defValue: Long): Long {
        return sharedReadable.getLong(key, defValue)
    }

    /**
     * The return is nullable because the platform getString signature allows null.
     */
    fun getString(key: String, defaultValue: String): String? {
        return sharedReadable.getString(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.commit()
    }

    fun putString(key: String, value: String) {
        editor.putString(key, value)
        editor.commit()
    }

}
