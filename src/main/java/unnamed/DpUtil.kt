/*
 * Converts dp to rounded px: 10dp at density 2.75 gives 28.
 */
package unnamed

import android.content.res.Resources

object DpUtil {
    fun dp2px(dp: Int): Int = dp2px(dp.toFloat())

    fun dp2px(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
