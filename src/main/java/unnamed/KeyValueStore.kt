/*
 * Reads and writes typed settings in one private SharedPreferences file named app_store. Every
 * write uses apply, so it reaches memory at once and disk in the background. put picks the typed
 * writer by the value's runtime type; doubles go in as strings, since SharedPreferences has no
 * double type.
 */
package unnamed

import android.content.Context
import com.garrilix.common.app.App

/** The app's persistent key/value settings (SharedPreferences). */
object KeyValueStore {
    /**
     * Looked up on each access; Android hands back the same cached instance for a given name.
     */
    private val prefs get() = App.instance.getSharedPreferences("app_store", Context.MODE_PRIVATE)

    fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)
    fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()
    fun getInt(key: String, def: Int): Int = prefs.getInt(key, def)
    fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()
    fun getFloat(key: String, def: Float): Float = prefs.getFloat(key, def)
    fun putFloat(key: String, value: Float) = prefs.edit().putFloat(key, value).apply()
    fun putDouble(key: String, value: Double) = prefs.edit().putString(key, value.toString()).apply()
    fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    @JvmStatic
    fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    /** Stores by the value's runtime type, so the typed getters read it back. */
    fun put(key: String, value: Any?) {
        when (value) {
            is Boolean -> putBoolean(key, value)
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            // A null value deletes the key, so later getters fall back to their defaults.
            null -> prefs.edit().remove(key).apply()
            else -> putString(key, value.toString())
        }
    }
}
