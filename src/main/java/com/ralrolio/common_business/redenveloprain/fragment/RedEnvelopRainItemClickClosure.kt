/*
 * This closure serves a list-item click: run casts the captured state back to the
 * RedEnvelopRainItemClick holder, the adapter, the clicked view, the position and the join point,
 * then calls the holder's static onClick. The position travels boxed in the Any array, so
 * Conversions.intValue turns it back into an Int.
 */
package com.ralrolio.common_business.redenveloprain.fragment

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.internal.Conversions

class RedEnvelopRainItemClickClosure(captured: Array<Any?>) : AroundClosure(captured) {

    override fun run(args: Array<Any?>): Any? {
        val values = this.state
        // Slots are fragment, adapter, View, an Int unboxed by Conversions, then JoinPoint.
        RedEnvelopRainItemClick.onClick(
            values[0] as RedEnvelopRainItemClick, values[1] as BaseQuickAdapter<*, *>, values[2] as View,
            Conversions.intValue(values[3]), values[4] as JoinPoint
        )
        return null
    }
}
