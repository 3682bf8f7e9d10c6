/*
 * A seek bar that ignores touch and draws its progress value plus "S" as outlined text left of the
 * thumb. onDraw lets the base class draw the bar, then drawProgressText paints the label twice
 * with one shared paint. The first pass is stroked in the outline color, and the second is filled
 * white with no stroke. textBounds is refilled on every draw.
 */
package com.garrilix.answer.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatSeekBar
import com.garrilix.common.utils.ScreenUtils

/**
 * 带描边进度文字的进度条，不响应触摸
 */
class AnswerPartProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0

) : AppCompatSeekBar(context, attrs, defStyleAttr) {
    // 描边颜色
    private val strokeColor = Color.parseColor("#843219")

    //填充颜色
    private val fillColor = Color.WHITE
    private var paint: Paint = TextPaint()
    private var textBounds = Rect()

    // 描边宽度, 单位像素
    private var strokeWidth: Float = 0f

    init {

        // The value is converted from dp here once, then reapplied on each outline pass, because
        // the fill pass resets the paint's stroke width to zero.
        strokeWidth = ScreenUtils.dp2px(context, 1f).toFloat()
        paint.apply {
            //设置抗锯齿
            isAntiAlias = true
            isDither = true
            style = Paint.Style.FILL_AND_STROKE
            isFakeBoldText = true
            textSize = ScreenUtils.sp2px(context, 14f)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Returning false handles no touch events, so the thumb can't be dragged and progress
        // changes only through code.
        return false
    }

    /**
     * 绘制进度文字
     */
    private fun drawProgressText(canvas: Canvas) {
        // 文字内容
        val text = "$progress" + "S"
        //获取文本区域边界
        paint.getTextBounds(text, 0, text.length, textBounds)

        val state = canvas.save()
        //this.height取一半，减文字居中
        val baseline = this.height / 2 - textBounds.centerY()
        // 横坐标 = 当前进度点坐标 - 文字宽的1.2倍
        // 横坐标要开始绘制文字的横坐标，通过当前进度的圆的左边坐标，减去文字的宽度，即为文字绘制的点，写了一系列判断，即判断进度圆左边坐标 - 文字宽 < 文字居中点 时,绘制文字居中点
        paint.run {
            // For example, a thumb left edge of 300 and a text right bound of 40 give 300 - 48 =
            // 252.
            var startX = thumb.bounds.left.toFloat() - textBounds.right * 1.2f
            // Near the start, the computed x could fall left of the text's own center x, so it is
            // clamped there to keep a small left margin.
            if (startX < textBounds.centerX()) {
                startX = textBounds.centerX().toFloat()
            }
            //draw Stroke
            this.strokeWidth = this@AnswerPartProgressView.strokeWidth
            color = strokeColor
            canvas.drawText(text, startX, baseline.toFloat(), this)
            //fill
            color = fillColor
            // With FILL_AND_STROKE, a zero stroke width draws only the glyph body. Drawing it
            // after the wider outline leaves a dark border around white text.
            this.strokeWidth = 0f
            canvas.drawText(text, startX, baseline.toFloat(), this)
        }

        // 绘制结束和之前调用canvas.save成对出现
        canvas.restoreToCount(state)

    }

    override fun onDraw(canvas: Canvas) {
        // The base class draws first, which puts the text on top and sets thumb.bounds before it
        // is read.
        super.onDraw(canvas)
        drawProgressText(canvas)
    }
}
