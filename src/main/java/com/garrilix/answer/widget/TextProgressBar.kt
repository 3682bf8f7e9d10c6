/*
 * Draws the label centred over the default horizontal bar, after the bar itself.
 */
package com.garrilix.answer.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ProgressBar

/** A horizontal progress bar with its progress written on it as "progress/max". */
class TextProgressBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
        // 11 scaled by scaledDensity, so the text follows the user's font size setting.
        textSize = 11 * resources.displayMetrics.scaledDensity
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Subtracting half of descent plus ascent centres the text vertically: with ascent -10 and
        // descent 3, the baseline sits 3.5 px below the middle.
        canvas.drawText("$progress/$max", width / 2f, height / 2f - (paint.descent() + paint.ascent()) / 2, paint)
    }
}
