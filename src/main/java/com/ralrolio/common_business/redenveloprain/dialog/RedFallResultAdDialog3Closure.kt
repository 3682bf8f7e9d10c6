package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedFallResultAdDialog3Closure(captured: Array<Any?>) : ClosureBase(captured) {

    override fun invoke(args: Array<Any?>): Any? {
        val values = this.captured
        // Captured slots must stay in order dialog, clicked View, JoinPoint, or these casts fail.
        RedFallResultAdDialog3.onClick(values[0] as RedFallResultAdDialog3, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
