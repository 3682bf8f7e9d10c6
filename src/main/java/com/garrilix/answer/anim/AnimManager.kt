/*
 * Builds a one-shot flight animation. Builder collects the activity, both views, the listener, the
 * tag and the duration. Each start() adds a fresh 24dp image to the window's decor view, places it
 * over the start view's centre and animates it to the end view's centre, and the listener hears
 * each flight's start and end. Images stay in the decor view after landing, and stop() removes
 * every one added since the last stop.
 */
package com.garrilix.answer.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.garrilix.answer.R

/**
 * Flies a small image from a start view to an end view over the activity; each start() is one more flight.
 * The tag picks the image: "red" a red packet, "" a coin, else the start picture.
 */
class AnimManager private constructor(private val builder: Builder) {
    enum class AnimModule { SMALL }

    interface AnimListener {
        fun onAnimStart(animManager: AnimManager)
        fun onAnimEnd(animManager: AnimManager)
    }

    class Builder {
        internal var activity: Activity? = null
        internal var startView: View? = null
        internal var endView: View? = null
        internal var listener: AnimListener? = null
        internal var tag = ""
        internal var duration = 600L
        internal var module = AnimModule.SMALL

        fun setActivity(activity: Activity) = apply { this.activity = activity }
        fun setAnimModule(module: AnimModule) = apply { this.module = module }
        fun setStartView(view: View) = apply { startView = view }
        fun setEndView(view: View) = apply { endView = view }
        fun setAnimListener(listener: AnimListener) = apply { this.listener = listener }
        fun setAnimTag(tag: String) = apply { this.tag = tag }
        fun setDuration(duration: Long) = apply { this.duration = duration }
        fun build() = AnimManager(this)
    }

    private val flying = mutableListOf<View>()

    fun start() {
        // A missing activity, start view or end view, or a finishing activity, makes start() do
        // nothing.
        val activity = builder.activity ?: return
        val start = builder.startView ?: return
        val end = builder.endView ?: return
        if (activity.isFinishing) return
        val overlay = activity.window.decorView as ViewGroup
        // Converts 24dp to pixels, truncated: at density 2 this is 48, and at 2.625 it is 63.
        val size = (24 * activity.resources.displayMetrics.density).toInt()
        val image = ImageView(activity).apply {
            setImageResource(when (builder.tag) {
                "red" -> R.mipmap.bg_sign_in_day
                "" -> R.mipmap.bg_item_signing
                else -> R.mipmap.btn_start_up
            })
        }
        // Window coordinates match positions inside the decor view, which fills the window, so
        // they serve directly as the image's x and y.
        val from = IntArray(2).also(start::getLocationInWindow)
        val to = IntArray(2).also(end::getLocationInWindow)
        overlay.addView(image, ViewGroup.LayoutParams(size, size))
        flying += image
        // Centres the image on the start view: a view at x 100 that is 80 px wide, with a 48 px
        // image, gives x 100 + 16 = 116.
        image.x = from[0] + (start.width - size) / 2f
        image.y = from[1] + (start.height - size) / 2f
        image.animate().x(to[0] + (end.width - size) / 2f).y(to[1] + (end.height - size) / 2f).setDuration(builder.duration)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    builder.listener?.onAnimStart(this@AnimManager)
                }

                override fun onAnimationEnd(animation: Animator) {
                    builder.listener?.onAnimEnd(this@AnimManager)
                }
            }).start()
    }

    /** Removes the images still over the activity. */
    fun stop() {
        flying.forEach { (it.parent as? ViewGroup)?.removeView(it) }
        flying.clear()
    }
}
