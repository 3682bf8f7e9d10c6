package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedFallResultAdWithdrawDialog4Closure(captured: Array<Any?>) : ClosureBase(captured) {

    override fun invoke(args: Array<Any?>): Any? {
        val values = this.captured
        // Plain onClick path; captured order is dialog, View, then JoinPoint.
        RedFallResultAdWithdrawDialog4.onClick(values[0] as RedFallResultAdWithdrawDialog4, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
