/*
 * Runs MakePaymentConfirmClick.onClickSync from an AspectJ AroundClosure, ignoring run's args;
 * everything comes from the captured state.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class MakePaymentConfirmClickSyncClosure(captured: Array<Any?>) : AroundClosure(captured) {

    override fun run(args: Array<Any?>): Any? {
        val values = this.state
        // Sync path; slots 0 to 2 must hold dialog, View and JoinPoint.
        MakePaymentConfirmClick.onClickSync(values[0] as MakePaymentConfirmClick, values[1] as View, values[2] as JoinPoint)
        // The caller of run always gets null back.
        return null
    }
}
