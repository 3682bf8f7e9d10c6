/*
 * Wraps an AspectJ around-advice call: run ignores its arguments and calls
 * RedFallResultAdWithdrawCloseClick.onClick with the captured target, View and JoinPoint, then
 * returns null.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class RedFallResultAdWithdrawCloseClickClosure(captured: Array<Any?>) : AroundClosure(captured) {

    override fun run(args: Array<Any?>): Any? {
        val values = this.state
        RedFallResultAdWithdrawCloseClick.onClick(values[0] as RedFallResultAdWithdrawCloseClick, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
