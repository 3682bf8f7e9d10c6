package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class RedFallResultAdWithdrawDialog2SyncClosure(captured: Array<Any?>) : ClosureBase(captured) {

    override fun invoke(args: Array<Any?>): Any? {
        val values = this.captured
        // Calls onClickSync; a wrong slot order fails with ClassCastException.
        RedFallResultAdWithdrawDialog2.onClickSync(values[0] as RedFallResultAdWithdrawDialog2, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
