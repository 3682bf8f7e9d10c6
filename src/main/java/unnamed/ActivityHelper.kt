package unnamed

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.view.View

object ActivityHelper {
    /** The status bar's height in px, or 0 when it is unknown. */
    fun getStatusBarHeight(activity: Activity?): Int {
        val res = (activity ?: return 0).resources
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    private fun addUiFlags(activity: Activity, flags: Int) {
        val decor = activity.window.decorView
        decor.systemUiVisibility = decor.systemUiVisibility or flags
    }

    /** The page is laid out under the status and navigation bars. */
    fun setFullScreen(activity: Activity) {
        addUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    /** A transparent status bar over the page, which is laid out under it. */
    fun setTransparentStatusBar(activity: Activity?) {
        activity ?: return
        addUiFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
        activity.window.statusBarColor = Color.TRANSPARENT
    }

    /** Dark status-bar icons, for light pages. */
    fun setStatusBarTextDark(activity: Activity?) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) addUiFlags(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
    }

    /** A transparent navigation bar over the page. */
    fun setNavigationBar(activity: Activity) {
        activity.window.navigationBarColor = Color.TRANSPARENT
    }

    /** Readies the host activity's window for a page: a transparent status bar. */
    fun initActivity(activity: Activity) {
        setTransparentStatusBar(activity)
    }
}
