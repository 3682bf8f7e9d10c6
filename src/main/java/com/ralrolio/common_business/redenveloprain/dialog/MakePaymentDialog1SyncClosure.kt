package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import unnamed.ClosureBase

class MakePaymentDialog1SyncClosure(captured: Array<Any?>) : ClosureBase(captured) {

    override fun invoke(args: Array<Any?>): Any? {
        val values = this.captured
        // Sync path; slots 0 to 2 must hold dialog, View and JoinPoint.
        MakePaymentDialog1.onClickSync(values[0] as MakePaymentDialog1, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
