package com.ralrolio.common_business.redenveloprain.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import org.aspectj.lang.JoinPoint

/** RedEnvelopRainFragment's list-item click as its closure calls it; that fragment's list is not in the app. */
class RedEnvelopRainItemClick {
    companion object {
        fun onClick(h: RedEnvelopRainItemClick, adapter: BaseQuickAdapter<*, *>, view: View, position: Int, jp: JoinPoint) {}
    }
}
