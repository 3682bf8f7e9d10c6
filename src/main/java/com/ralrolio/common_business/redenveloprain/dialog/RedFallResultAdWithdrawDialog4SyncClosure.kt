package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedFallResultAdWithdrawDialog4SyncClosure(captured: Array<Any?>) : ClosureBase(captured) {

    override fun invoke(args: Array<Any?>): Any? {
        val values = this.captured
        // Calls onClickSync, not onClick; captured order is dialog, View, then JoinPoint.
        RedFallResultAdWithdrawDialog4.onClickSync(values[0] as RedFallResultAdWithdrawDialog4, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
