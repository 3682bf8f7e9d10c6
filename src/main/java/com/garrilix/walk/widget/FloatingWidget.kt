package com.garrilix.walk.widget

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** A floating icon on the home page that bobs up and down while started. */
class FloatingWidget(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private var distance = 0f
    private var animator: ObjectAnimator? = null

    /** Back to rest, ready for a new image. */
    fun init() {
        animator?.cancel()
        translationY = 0f
    }

    fun attach(activity: Activity) {
        visibility = VISIBLE
    }

    /** How far it bobs, in dp. */
    fun setFloatDistance(d: Int) {
        distance = d * resources.displayMetrics.density
    }

    fun start() {
        animator?.cancel()
        animator = ObjectAnimator.ofFloat(this, "translationY", 0f, -distance).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.REVERSE
            start()
        }
    }

    /** Stops and hides it. */
    fun stop() {
        animator?.cancel()
        visibility = GONE
    }
}
