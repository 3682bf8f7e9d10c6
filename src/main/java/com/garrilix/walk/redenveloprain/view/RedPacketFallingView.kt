/*
 * Adapts the shared falling-packet view for the walk rain. It creates its own FallingItem for each
 * packet, so a tapped item can be cast back and handed to the listener along with the view's
 * measured size. startFalling, stopFalling and pauseFalling forward to the base's start and stop.
 */
package com.garrilix.walk.redenveloprain.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import com.ralrolio.common_business.redenveloprain.view.RedPacketFallingView as FallingBase

/** The walk rain's falling packets: a tap on one is reported with this view's size while the fall runs. */
class RedPacketFallingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FallingBase(context, attrs) {

    class FallingItem(x: Float, y: Float) : FallingBase.FallingItem(x, y, false) {
        fun positionX() = x
        fun positionY() = y
    }

    interface OnRedPacketClickListener {
        fun onRedPacketClick(fallingItem: FallingItem, measuredWidth: Int, measuredHeight: Int)
    }

    private var listener: OnRedPacketClickListener? = null

    fun setOnRedPacketClickListener(listener: OnRedPacketClickListener) {
        this.listener = listener
    }

    fun startFalling() = start()

    fun stopFalling() = stop()

    fun pauseFalling() = stop()

    /**
     * The cash flag is ignored; each item is built with false.
     */
    override fun newItem(x: Float, y: Float, cash: Boolean) = FallingItem(x, y)

    override fun onTapped(item: FallingBase.FallingItem, event: MotionEvent) {
        listener?.onRedPacketClick(item as FallingItem, measuredWidth, measuredHeight)
    }
}
