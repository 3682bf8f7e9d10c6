package unnamed

import android.view.View

object StatusBarUtil {
    /** Sizes a placeholder view to the status bar's height. */
    fun setStatusBarHeight(view: View, height: Int) {
        view.layoutParams = view.layoutParams.apply { this.height = height }
    }

    /** Pads a view's top by the status bar's height, so its content does not draw under the bar. */
    fun setPaddingTop(view: View, height: Int) {
        view.setPadding(view.paddingLeft, height, view.paddingRight, view.paddingBottom)
    }
}
