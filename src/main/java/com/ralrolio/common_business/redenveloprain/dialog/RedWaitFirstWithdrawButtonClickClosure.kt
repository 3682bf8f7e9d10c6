/*
 * This is the first closure of a RedWaitFirstWithdrawButtonClick click: run casts the captured
 * holder, view and join point back and calls the static onClick, which starts the Sync pass.
 */
package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure

class RedWaitFirstWithdrawButtonClickClosure(captured: Array<Any?>) : AroundClosure(captured) {

    override fun run(args: Array<Any?>): Any? {
        val values = this.state
        // Plain onClick path; slots 0 to 2 are dialog, View, JoinPoint.
        RedWaitFirstWithdrawButtonClick.onClick(values[0] as RedWaitFirstWithdrawButtonClick, values[1] as View, values[2] as JoinPoint)
        return null
    }
}
