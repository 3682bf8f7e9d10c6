package unnamed

import android.view.View

object StatusBarUtil {
    /** Sizes a placeholder view to the status bar's height. */
    fun setStatusBarHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }
}
