/*
 * Supplies the guide library's component for the withdraw hint: a white 16sp text view anchored
 * below the highlighted view, centred on it and shifted 10 further down.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.binioter.guideview.Component

/** The withdraw guide's hint under the highlighted row. */
class GuideShape : Component {
    override fun getView(inflater: LayoutInflater): View = TextView(inflater.context).apply {
        text = "点击这里立即提现"
        setTextColor(Color.WHITE)
        textSize = 16f
    }

    override fun getAnchor() = Component.ANCHOR_BOTTOM
    override fun getFitPosition() = Component.FIT_CENTER
    override fun getXOffset() = 0
    override fun getYOffset() = 10
}
