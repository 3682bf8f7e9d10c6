package com.ralrolio.common_business.redenveloprain.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView

/** Shows a tap's result where the packet was: "+N" for a hit, the given word for an empty one; it rises and fades. */
open class RedPacketResultView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    fun show(x: Float, y: Float, screenX: Int, screenY: Int, text: String, hit: Boolean) {
        val label = TextView(context).apply {
            this.text = if (hit) "+$text" else text
            textSize = 20f
            setTextColor(if (hit) Color.YELLOW else Color.WHITE)
            translationX = x
            translationY = y
        }
        addView(label, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        label.animate().translationYBy(-120f).alpha(0f).setDuration(800).withEndAction { removeView(label) }
    }
}
