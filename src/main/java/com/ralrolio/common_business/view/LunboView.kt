package com.ralrolio.common_business.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A one-line ticker ("轮播") that shows its texts in turn, one every [INTERVAL] ms, while attached. */
class LunboView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    private var texts: List<String> = emptyList()
    private var index = 0
    private val next = object : Runnable {
        override fun run() {
            if (texts.isEmpty()) return
            text = texts[index % texts.size]
            index++
            if (texts.size > 1) postDelayed(this, INTERVAL)
        }
    }

    init {
        maxLines = 1
    }

    fun setTextList(list: List<String>) {
        texts = list.toList()
        index = 0
        removeCallbacks(next)
        next.run()
    }

    /** The payout records of the Alipay lottery ("czList"), shown the same way. */
    fun setData(list: List<String>?) = setTextList(list ?: emptyList())

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        removeCallbacks(next)
        if (texts.size > 1) postDelayed(next, INTERVAL)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(next)
        super.onDetachedFromWindow()
    }

    private companion object {
        const val INTERVAL = 3000L
    }
}
