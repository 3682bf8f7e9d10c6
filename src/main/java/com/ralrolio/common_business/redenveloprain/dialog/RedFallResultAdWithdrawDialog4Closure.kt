package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class RedFallResultAdWithdrawDialog4Closure(captured: Array<Any?>) : AroundClosure(captured) {

    override fun run(args: Array<Any?>): Any? {
        val values = this.state
        // Plain onClick path; captured order is dialog, View, then JoinPoint.
        RedFallResultAdWithdrawDialog4.onClick(values[0] as RedFallResultAdWithdrawDialog4, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
