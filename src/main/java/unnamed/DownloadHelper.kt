/*
 * Downloads an image over HTTP on a worker thread and saves it as a new MediaStore image. setUrl
 * and setCallback come before start; start runs fetch, then save, and posts the outcome to the
 * activity's UI thread.
 */
package unnamed

import android.app.Activity
import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/** Fetches a picture and saves it to the gallery (MediaStore); the callback hears of it on the main thread. */
class DownloadHelper(private val activity: Activity) {
    private var url = ""
    private var callback: DownloadCallback? = null

    fun setUrl(url: String) {
        this.url = url
    }

    fun setCallback(callback: DownloadCallback) {
        this.callback = callback
    }

    fun start() {
        thread {
            // Any exception from fetch or save, whether network, content type or storage, becomes
            // false and so onError.
            val saved = runCatching { fetch().let { (type, bytes) -> save(type, bytes) } }.isSuccess
            activity.runOnUiThread { if (saved) callback?.onSuccess() else callback?.onError() }
        }
    }

    private fun fetch(): Pair<String, ByteArray> {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            val type = connection.contentType ?: ""
            // A non-200 status or a non-image content type is rejected before the body is read.
            if (connection.responseCode != HttpURLConnection.HTTP_OK || !type.startsWith("image/")) throw IOException("not a picture: $url")
            return type to connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }

    private fun save(type: String, bytes: ByteArray) {
        val values = ContentValues().apply {
            // The extension is the MIME subtype, so image/png gives .png.
            put(MediaStore.Images.Media.DISPLAY_NAME, "wallpaper_${System.currentTimeMillis()}.${type.substringAfter('/')}")
            put(MediaStore.Images.Media.MIME_TYPE, type)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
        }
        val resolver = activity.contentResolver
        // A null insert means there is no gallery entry, so save throws and onError follows.
        val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: throw IOException("gallery refused")
        resolver.openOutputStream(uri)!!.use { it.write(bytes) }
    }
}
