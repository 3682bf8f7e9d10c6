package com.garrilix.walk.redenveloprain.view

import android.content.Context
import android.util.AttributeSet
import com.ralrolio.common_business.redenveloprain.view.RedPacketResultView

/** The walk rain's coin fly-out: "+[goldCount]" rises from the tapped packet. */
class FlyGoldView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RedPacketResultView(context, attrs) {

    fun fly(x: Float, y: Float, rootWidth: Int, rootHeight: Int, goldCount: String, fromFall: Boolean) =
        show(x, y, rootWidth, rootHeight, goldCount, fromFall)
}
