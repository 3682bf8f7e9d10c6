/*
 * Follows a wallpaper from WallpaperListActivity into its detail pages and checks downloads,
 * reporting, full screen and view recreation. openDetail taps a grid item, builds
 * BaseReplaceFragmentActivity from the intent the list started, stores it in host and returns the
 * detail fragment's RecyclerView of pages. Downloads go to MediaStore through the content
 * resolver's shadow, where readyGallery registers a stream that receives the first inserted
 * picture; removing a wallpaper from the server's state makes a download fail.
 */
package com.garrilix.walk.home.fragment

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.app.App
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.AppTest
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.WallpaperListActivity
import com.garrilix.walk.home.activity.WebReportActivity
import com.garrilix.walk.home.adapter.WallpaperDetailAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream

class WallpaperTest : AppTest() {
    /**
     * Set by each openDetail, so after a second call it holds the newer host.
     */
    private lateinit var host: BaseReplaceFragmentActivity

    /** Opens the list as the home page's row does, and taps the wallpaper at [position]. */
    private fun openDetail(position: Int): RecyclerView {
        val list = Robolectric.buildActivity(WallpaperListActivity::class.java).setup().get()
        val grid = list.findViewById<RecyclerView>(R.id.rv_wallpaper)
        // The grid binds asynchronously, so the holder at position is waited for before the tap.
        waitFor { grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        val fragment = host.supportFragmentManager.fragments[0] as WallpaperDetailFragment
        val pages = fragment.mDatabind.llContainer.getChildAt(0) as RecyclerView
        // The pages open at the tapped position, so the same index is waited for before returning.
        waitFor { pages.findViewHolderForAdapterPosition(position) != null }
        return pages
    }

    private fun RecyclerView.tap(position: Int, id: Int) = findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()

    private fun RecyclerView.item(position: Int) = (adapter as WallpaperDetailAdapter).data[position]

    /** Storage granted; the gallery's first new picture is written to the stream returned. */
    private fun readyGallery() = ByteArrayOutputStream().also {
        shadowOf(App.instance).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        // The first insert into EXTERNAL_CONTENT_URI gets id 1, so its written bytes land in this
        // stream.
        shadowOf(App.instance.contentResolver).registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), it)
    }

    @Test
    fun theTappedWallpaperDownloadsToTheGalleryIsReportedAndStaysMarked() {
        val saved = readyGallery()
        val pages = openDetail(2)
        // Position 2 holds the wallpaper with id 3, which the report URL below carries.
        assertEquals(listOf("1", "2", "3", "4", "5"), (pages.adapter as WallpaperDetailAdapter).data.map { it.id })
        pages.tap(2, R.id.llDownload)
        // A second tap while the first download runs only toasts that it is downloading.
        pages.tap(2, R.id.llDownload)
        assertEquals("下载中，请稍后", ShadowToast.getTextOfLatestToast())
        waitFor { pages.item(2).isDownload }
        assertEquals("下载成功，请到相册内查看", ShadowToast.getTextOfLatestToast())
        assertEquals("image/png", shadowOf(App.instance.contentResolver).insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        // Bytes 1 to 3 of a PNG file read PNG, after the signature's first byte.
        assertEquals("PNG", String(saved.toByteArray(), 1, 3))
        pages.tap(2, R.id.ivReport)
        val report = shadowOf(host).nextStartedActivity
        assertEquals(WebReportActivity::class.java.name, report.component!!.className)
        val web = Robolectric.buildActivity(WebReportActivity::class.java, report).setup().get().findViewById<WebView>(R.id.web_view)
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("/wallpaper/report?id=3"))

        // Opening the list again keeps the mark on position 2 only, and tapping it toasts that it
        // is already downloaded.
        val again = openDetail(2)
        assertTrue(again.item(2).isDownload)
        assertEquals(listOf(false, false, true, false, false), (again.adapter as WallpaperDetailAdapter).data.map { it.isDownload })
        again.tap(2, R.id.llDownload)
        assertEquals("该图片已下载，请到相册内查看", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aFailedDownloadLetsTheNextTapTryAgain() {
        val saved = readyGallery()
        val pages = openDetail(0)
        // Removing picture 1 from the server makes the download fail and leaves isDownload false;
        // putting it back lets the next tap start over.
        val picture = server.state.wallpaper.wallpapers.remove("1")!!
        pages.tap(0, R.id.llDownload)
        waitFor { ShadowToast.getTextOfLatestToast() == "下载失败" }
        assertFalse(pages.item(0).isDownload)
        server.state.wallpaper.wallpapers["1"] = picture
        pages.tap(0, R.id.llDownload)
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast())
        waitFor { pages.item(0).isDownload }
        assertTrue(saved.size() > 0)
    }

    @Test
    fun fullScreenHidesEveryPagesButtonsAndTheTitle() {
        val pages = openDetail(1)
        val title = host.findViewById<View>(R.id.fl_translucent)
        // Tapping the picture flips isShowAllScreen on every item and hides the title; the buttons
        // hide only once the page is rebound, hence the wait.
        pages.tap(1, R.id.ivWallpaperDetail)
        assertTrue((pages.adapter as WallpaperDetailAdapter).data.all { it.isShowAllScreen })
        assertEquals(View.GONE, title.visibility)
        waitFor { pages.findViewHolderForAdapterPosition(1)?.itemView?.findViewById<View>(R.id.llDownload)?.visibility == View.GONE }
        pages.tap(1, R.id.ivWallpaperDetail)
        assertTrue((pages.adapter as WallpaperDetailAdapter).data.none { it.isShowAllScreen })
        assertEquals(View.VISIBLE, title.visibility)
    }

    @Test
    fun aRecreatedViewTakesThePagesOver() {
        val pages = openDetail(1)
        val fragment = host.supportFragmentManager.fragments[0] as WallpaperDetailFragment
        // Detaching and attaching recreates the fragment's view; the same pages RecyclerView must
        // end up in the new container.
        host.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        host.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        assertEquals(pages, fragment.mDatabind.llContainer.getChildAt(0))
    }

    @Test
    fun deniedStorageToastsAndDownloadsNothing() {
        val pages = openDetail(0)
        pages.tap(0, R.id.llDownload)
        // Without the grant the tap asks for READ_EXTERNAL_STORAGE alone; a denial toasts and
        // inserts nothing.
        val request = shadowOf(host).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        host.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("下载图片需要读取多媒体文件才能正常使用！", ShadowToast.getTextOfLatestToast())
        assertTrue(shadowOf(App.instance.contentResolver).insertStatements.isEmpty())
    }
}
