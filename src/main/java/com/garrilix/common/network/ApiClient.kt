/*
 * Runs each request on a cached thread pool, then hands the parsed result or the error text back
 * through a main-looper handler. call does the HTTP work: it writes the params as JSON, reads the
 * body, rejects any code other than 200 with the server's msg, and returns the data member as raw
 * JSON text. request turns that text into the caller's type with Gson, and post is the reified
 * shortcut for a plain class. loadConfig instead blocks its caller for up to three seconds while a
 * thread fills the shared config object.
 */
package com.garrilix.common.network

import android.os.Handler
import android.os.Looper
import com.garrilix.common.app.App
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.walk.R
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.InstanceCreator
import com.google.gson.JsonParser
import unnamed.AppConfig
import java.lang.reflect.Type
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import kotlin.concurrent.thread

/**
 * The app's connection to its server. Requests are JSON POSTs to `base_url` + path, answered with
 * `{"code":200,"msg":…,"data":…}`; callbacks run on the main thread.
 */
object ApiClient {
    private const val OK = 200
    private val gson = Gson()
    /**
     * A cached pool reuses idle threads and starts new ones as needed, with no fixed limit on
     * concurrent requests.
     */
    private val executor = Executors.newCachedThreadPool()
    private val main = Handler(Looper.getMainLooper())

    /** The server's address: the `base_url` setting, or the `walk.base_url` system property where one is given. */
    val baseUrl: String get() = System.getProperty("walk.base_url") ?: App.instance.getString(R.string.base_url)

    fun <T> request(path: String, params: Map<String, Any?>, type: Type, onSuccess: (T?) -> Unit, onError: (String) -> Unit) {
        executor.execute {
            val result = runCatching { call(path, params) }
            main.post {
                // When a failure's exception has no message, onError gets the fallback text. When
                // data is missing or null, onSuccess gets null.
                result.fold({ onSuccess(gson.fromJson<T>(it, type)) }, { onError(it.message ?: "网络异常") })
            }
        }
    }

    /**
     * T::class.java carries no generic arguments, so a type such as List<Foo> is parsed without
     * its element type. Use request with a full Type for those.
     */
    inline fun <reified T> post(path: String, params: Map<String, Any?> = emptyMap(), noinline onError: (String) -> Unit = {}, noinline onSuccess: (T?) -> Unit) =
        request(path, params, T::class.java, onSuccess, onError)

    /** Fills the process's AppConfigBean from the server before the first page reads it. */
    fun loadConfig() {
        // join(3000) waits at most three seconds for the thread. If the server is slower, the
        // caller moves on and the thread may fill the config afterwards.
        thread {
            runCatching {
                val data = call("config", emptyMap())
                // The InstanceCreator returns AppConfig.config, so Gson writes the parsed fields
                // into that shared object instead of a new one. Any failure is swallowed by
                // runCatching.
                GsonBuilder().registerTypeAdapter(AppConfigBean::class.java, InstanceCreator { AppConfig.config })
                    .create().fromJson(data, AppConfigBean::class.java)
            }
        }.join(3000)
    }

    private fun call(path: String, params: Map<String, Any?>): String? {
        val connection = URL(baseUrl + path).openConnection() as HttpURLConnection
        // A connection may take up to 3 s and each read up to 5 s before a timeout exception ends
        // the request.
        connection.connectTimeout = 3000
        connection.readTimeout = 5000
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
        try {
            // toByteArray encodes in UTF-8, which matches the charset declared in Content-Type.
            connection.outputStream.use { it.write(gson.toJson(params).toByteArray()) }
            // inputStream throws for HTTP statuses of 400 and above, so such an answer fails
            // before any JSON is read.
            val body = connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) }
            val json = JsonParser.parseString(body).asJsonObject
            // A missing code member makes json.get return null, so asInt throws. A code other than
            // 200 throws with the msg text. In both cases the request fails.
            if (json.get("code").asInt != OK) throw IllegalStateException(json.get("msg")?.asString)
            // When data is absent or JSON null, the result is null. Otherwise its JSON text, for
            // example {"a":1}, is returned for the caller to parse.
            return json.get("data")?.takeUnless { it.isJsonNull }?.toString()
        } finally {
            // disconnect runs on success and after any exception, so the connection is released
            // either way.
            connection.disconnect()
        }
    }
}
