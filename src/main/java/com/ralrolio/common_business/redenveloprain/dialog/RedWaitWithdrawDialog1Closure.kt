package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedWaitWithdrawDialog1Closure(captured: Array<Any?>) : ClosureBase(captured) {

    override fun invoke(args: Array<Any?>): Any? {
        val values = this.captured
        // Plain onClick path; a wrong slot order fails with ClassCastException.
        RedWaitWithdrawDialog1.onClick(values[0] as RedWaitWithdrawDialog1, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
