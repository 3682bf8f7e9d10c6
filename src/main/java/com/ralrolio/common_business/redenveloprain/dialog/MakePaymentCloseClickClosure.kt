/*
 * Runs MakePaymentCloseClick.onClick, the close-icon listener of MakePaymentDialog, from an
 * AspectJ AroundClosure using the values captured in state.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class MakePaymentCloseClickClosure(captured: Array<Any?>) : AroundClosure(captured) {

    override fun run(args: Array<Any?>): Any? {
        val values = this.state
        // Plain onClick path; a wrong slot order fails with ClassCastException.
        MakePaymentCloseClick.onClick(values[0] as MakePaymentCloseClick, values[1] as View, values[2] as JoinPoint)
        // Nothing goes back to the caller of run.
        return null
    }
}
