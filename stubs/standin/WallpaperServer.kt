// Stand-in for the app's own server, continued: the wallpapers it lists, their pictures and the report page.
package standin

import com.sun.net.httpserver.HttpExchange
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

class WallpaperState {
    /** The wallpapers listed, by id: each picture is made, in its colour, when asked for. */
    val wallpapers = linkedMapOf("1" to 0x3D7BE0, "2" to 0xE0583D, "3" to 0x3DA97C, "4" to 0x9B59B6, "5" to 0xF1C40F)
    /** The wallpaper ids whose report page was opened. */
    val reports = mutableListOf<String>()
}

internal fun AppServer.wallpaperRoutes() {
    val base = "http://127.0.0.1:${server.address.port}/"
    fun HttpExchange.id() = requestURI.query?.split('&')?.firstOrNull { it.startsWith("id=") }?.substringAfter('=') ?: ""
    route("wallpaper/list") {
        mapOf("result" to mapOf(
            "list" to state.wallpaper.wallpapers.keys.map { mapOf("id" to it, "img" to "${base}wallpaper/img?id=$it") },
            "report_url" to "${base}wallpaper/report",
        ))
    }
    server.createContext("/wallpaper/img") { exchange ->
        val color = synchronized(state) { state.wallpaper.wallpapers[exchange.id()] }
        exchange.send("image/png", color?.let { rgb ->
            val image = BufferedImage(90, 160, BufferedImage.TYPE_INT_RGB)
            image.createGraphics().apply { this.color = Color(rgb); fillRect(0, 0, 90, 160); dispose() }
            ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
        })
    }
    server.createContext("/wallpaper/report") { exchange ->
        val id = exchange.id()
        val known = synchronized(state) { (id in state.wallpaper.wallpapers).also { if (it) state.wallpaper.reports += id } }
        exchange.send("text/html; charset=utf-8", if (known) "<p>已收到对壁纸 $id 的举报</p>".toByteArray() else null)
    }
}
