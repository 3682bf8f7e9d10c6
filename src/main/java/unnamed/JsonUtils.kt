package unnamed

import com.google.gson.Gson

/** JSON by field name (so a round trip copies fields between beans that share names). */
object JsonUtils {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /** Null for null input or a failed parse. */
    fun <T> fromJson(json: String?, cls: Class<T>): T? = runCatching { gson.fromJson(json, cls) }.getOrNull()
}
