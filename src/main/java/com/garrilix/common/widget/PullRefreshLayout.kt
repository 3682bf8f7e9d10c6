/*
 * Intercepts a downward drag once it passes the touch slop while the first child other than the
 * spinner cannot scroll further up. The drag then moves that child down by half its length, capped
 * at the trigger distance. Releasing at least the trigger distance below the press sets
 * isRefreshing, which shows the spinner, and calls the listener. Only setting isRefreshing back to
 * false hides the spinner and lets a new drag start.
 */
package com.garrilix.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Pull to refresh: dragging down while the content is at its top, past [TRIGGER_DP], refreshes. A spinner
 * shows while [isRefreshing].
 */
class PullRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    interface OnRefreshListener {
        fun onRefresh()
    }

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * At density 3, 64 dp gives 192 px; the content then moves at most 192 px, which is half of a
     * 384 px drag.
     */
    private val trigger = TRIGGER_DP * resources.displayMetrics.density
    private val spinner = ProgressBar(context).apply { visibility = View.GONE }
    private var listener: OnRefreshListener? = null
    private var downY = 0f
    private var dragging = false

    var isRefreshing = false
        set(value) {
            field = value
            spinner.visibility = if (value) View.VISIBLE else View.GONE
        }

    init {
        addView(spinner, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_HORIZONTAL))
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Children inflated from XML are added after the spinner, so moving it to the end makes it
        // draw above them.
        spinner.bringToFront()
    }

    fun setOnRefreshListener(listener: OnRefreshListener) {
        this.listener = listener
    }

    private val content: View? get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== spinner }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!isRefreshing && ev.y - downY > touchSlop && content?.canScrollVertically(-1) == false) dragging = true
        }
        return dragging
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            // Claiming ACTION_DOWN keeps the later move and up events coming here when no child
            // took the press.
            MotionEvent.ACTION_DOWN -> return true
            MotionEvent.ACTION_MOVE -> if (dragging) content?.translationY = (event.y - downY).coerceIn(0f, trigger * 2) / 2
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                content?.translationY = 0f
                // CANCEL only resets the drag; only UP can refresh, and the distance is the raw
                // drag, not the halved offset.
                if (dragging && event.actionMasked == MotionEvent.ACTION_UP && event.y - downY >= trigger) {
                    isRefreshing = true
                    listener?.onRefresh()
                }
                dragging = false
            }
        }
        return dragging || super.onTouchEvent(event)
    }

    private companion object {
        const val TRIGGER_DP = 64
    }
}
