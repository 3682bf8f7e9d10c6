/*
 * Boots the app under Robolectric against a local HTTP server and saves a PNG of the first screen.
 * The server starts and walk.base_url points at it, then the API config reloads. The launcher
 * activity is built and resumed, and the main looper runs for a while. Finally the decor view is
 * drawn into a bitmap and written to disk.
 */
package example

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.garrilix.common.network.ApiClient
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.AppServer
import java.io.File

/**
 * Starts the app as its host would: the server stand-in on this machine, the app's base-URL setting pointed at
 * it, then the launcher activity; saves what the screen shows to target/start-screen.png (or -Dscreenshot=FILE).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h820dp-xhdpi")
class StartApp {
    @Test
    fun start() {
        // Port 0 is asked for, and the port actually used is read back from server.port.
        val server = AppServer.start(0)
        System.setProperty("walk.base_url", "http://127.0.0.1:${server.port}/")
        ApiClient.loadConfig()
        val app = RuntimeEnvironment.getApplication()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcherClass = Class.forName(launcher.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcherClass, launcher).setup().get()
        // Fifty rounds of idling with 10 ms sleeps give work on other threads about half a second
        // to post back to the main thread before the capture.
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        val view = activity.window.decorView
        // With the configured w400dp-h820dp-xhdpi screen (density 2), this comes to about 800 by
        // 1640 pixels.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(System.getProperty("screenshot") ?: "target/start-screen.png").absoluteFile
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Started ${activity.javaClass.simpleName}; screenshot: $file")
        server.stop()
    }
}
