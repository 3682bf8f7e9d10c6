/*
 * Runs RedFallResultAdWithdrawConfirmClick.onClickSync from an AspectJ AroundClosure, using only
 * the captured state; the args handed to run are ignored.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class RedFallResultAdWithdrawConfirmClickSyncClosure(captured: Array<Any?>) : AroundClosure(captured) {

    override fun run(args: Array<Any?>): Any? {
        val values = this.state
        // Calls onClickSync, not onClick; captured order is dialog, View, then JoinPoint.
        RedFallResultAdWithdrawConfirmClick.onClickSync(values[0] as RedFallResultAdWithdrawConfirmClick, values[1] as View, values[2] as JoinPoint)
        // The caller of run always gets null.
        return null
    }
}
