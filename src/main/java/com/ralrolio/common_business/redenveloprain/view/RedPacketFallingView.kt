package com.ralrolio.common_business.redenveloprain.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import java.util.Random

/**
 * Red packets falling from the top while the fall runs ([start] to [stop]); a tap on one reports it. With the
 * fall enabled, one of them is the cash packet: its end, tapped or fallen out, ends the fall.
 */
open class RedPacketFallingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    open class FallingItem(var x: Float, var y: Float, val cash: Boolean)

    interface OnRedPacketClickListener {
        fun onRedPacketClick(item: FallingItem, screenX: Int, screenY: Int)
        fun onFallingEnd(screenX: Int, screenY: Int, bottomNow: Boolean)
    }

    /** The packets on screen, oldest first. */
    val items = mutableListOf<FallingItem>()
    val size = 48 * resources.displayMetrics.density
    var isRunning = false
        private set
    private val random = Random()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var listener: OnRedPacketClickListener? = null
    private var fallEnabled = false
    private var frames = 0
    private val frame = object : Runnable {
        override fun run() {
            step()
            if (isRunning) postDelayed(this, FRAME_MS)
        }
    }

    fun setFallEnabled(enabled: Boolean) {
        fallEnabled = enabled
    }

    fun setOnRedPacketClickListener(listener: OnRedPacketClickListener?) {
        this.listener = listener
    }

    fun start() {
        if (isRunning) return
        isRunning = true
        items.clear()
        frames = 0
        post(frame)
    }

    fun stop() {
        isRunning = false
        removeCallbacks(frame)
    }

    protected open fun newItem(x: Float, y: Float, cash: Boolean) = FallingItem(x, y, cash)

    /** A tapped packet; the walk rain's view reports it its own way. */
    protected open fun onTapped(item: FallingItem, event: MotionEvent) {
        listener?.onRedPacketClick(item, event.rawX.toInt(), event.rawY.toInt())
    }

    private fun end(item: FallingItem, bottomNow: Boolean) {
        stop()
        listener?.onFallingEnd(item.x.toInt(), item.y.toInt(), bottomNow)
    }

    /** Moves each packet down by one frame's share of the height; a new one starts every few frames. */
    private fun step() {
        if (width == 0 || height == 0) return
        if (frames++ % SPAWN_FRAMES == 0) {
            // The third packet of a round with the fall enabled is the cash packet.
            val cash = fallEnabled && frames == 2 * SPAWN_FRAMES + 1
            items += newItem(random.nextFloat() * (width - size), -size, cash)
        }
        val speed = height * FRAME_MS / FALL_MS.toFloat()
        for (item in items.toList()) {
            item.y += speed
            if (item.y > height) {
                items.remove(item)
                if (item.cash) return end(item, true)
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        for (item in items) {
            paint.color = if (item.cash) Color.parseColor("#FFC107") else Color.parseColor("#E53935")
            canvas.drawRoundRect(item.x, item.y, item.x + size, item.y + size * 1.2f, 8f, 8f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isRunning) return false
        if (event.actionMasked != MotionEvent.ACTION_DOWN) return true
        val item = items.lastOrNull {
            event.x >= it.x && event.x <= it.x + size && event.y >= it.y && event.y <= it.y + size * 1.2f
        } ?: return true
        items.remove(item)
        invalidate()
        if (item.cash) end(item, false) else onTapped(item, event)
        return true
    }

    override fun onDetachedFromWindow() {
        stop()
        super.onDetachedFromWindow()
    }

    companion object {
        const val FRAME_MS = 16L
        const val FALL_MS = 3000L
        const val SPAWN_FRAMES = 12
    }
}
