package com.ralrolio.common_business.redenveloprain.dialog

import android.view.View
import org.aspectj.lang.JoinPoint
import org.aspectj.runtime.internal.AroundClosure
import org.aspectj.runtime.reflect.Factory
import unnamed.AspectRuntime

/*
 * The click listeners of the rain's dialogs, as the click aspect weaves them: a listener's onClick hands itself,
 * the view and the join point to the aspect's around advice through its closure; the closure calls the
 * listener's static onClick. Where a Sync closure exists, that static onClick passes on through the sync advice
 * to onClickSync, which does the click.
 */

/** The join point of [holder]'s onClick(View) in [file]. */
internal fun clickJoinPoint(holder: Class<*>, file: String): JoinPoint.StaticPart {
    val factory = Factory(file, holder)
    return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", holder.name, "android.view.View", "v", "", "void"), 0)
}

/** Runs [closure] through the click aspect. */
internal fun proceedClick(closure: AroundClosure) {
    AspectRuntime.aspectOf().aroundAdvice(closure.linkClosureAndJoinPoint(69648))
}

/** [holder]'s click on [v] through the click aspect: [closure] gets the holder, the view and the join point. */
internal fun aroundClick(part: JoinPoint.StaticPart, holder: Any, v: View, closure: (Array<Any?>) -> AroundClosure) =
    proceedClick(closure(arrayOf(holder, v, Factory.makeJP(part, holder, holder, v))))

/** MakePaymentDialog's close button. */
class MakePaymentDialog1(val dialog: MakePaymentDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::MakePaymentDialog1Closure)

    companion object {
        private val PART = clickJoinPoint(MakePaymentDialog1::class.java, "MakePaymentDialog.kt")
        fun onClick(h: MakePaymentDialog1, v: View, jp: JoinPoint) = proceedClick(MakePaymentDialog1SyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: MakePaymentDialog1, v: View, jp: JoinPoint) = h.dialog.close(1)
    }
}

/** MakePaymentDialog's confirm button. */
class MakePaymentDialog2(val dialog: MakePaymentDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::MakePaymentDialog2Closure)

    companion object {
        private val PART = clickJoinPoint(MakePaymentDialog2::class.java, "MakePaymentDialog.kt")
        fun onClick(h: MakePaymentDialog2, v: View, jp: JoinPoint) = proceedClick(MakePaymentDialog2SyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: MakePaymentDialog2, v: View, jp: JoinPoint) = h.dialog.close(2)
    }
}

/** RedFallResultAdDialog's close button: 0. */
class RedFallResultAdDialog1(val dialog: RedFallResultAdDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdDialog1Closure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdDialog1::class.java, "RedFallResultAdDialog.kt")
        fun onClick(h: RedFallResultAdDialog1, v: View, jp: JoinPoint) = proceedClick(RedFallResultAdDialog1SyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: RedFallResultAdDialog1, v: View, jp: JoinPoint) = h.dialog.close(0)
    }
}

/** RedFallResultAdDialog's video button: 1. */
class RedFallResultAdDialog3(val dialog: RedFallResultAdDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdDialog3Closure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdDialog3::class.java, "RedFallResultAdDialog.kt")
        fun onClick(h: RedFallResultAdDialog3, v: View, jp: JoinPoint) = h.dialog.close(1)
    }
}

/** RedFallResultAdWithdrawDialog's close icon: 0. */
class RedFallResultAdWithdrawDialog2(val dialog: RedFallResultAdWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdWithdrawDialog2Closure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdWithdrawDialog2::class.java, "RedFallResultAdWithdrawDialog.kt")
        fun onClick(h: RedFallResultAdWithdrawDialog2, v: View, jp: JoinPoint) =
            proceedClick(RedFallResultAdWithdrawDialog2SyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: RedFallResultAdWithdrawDialog2, v: View, jp: JoinPoint) = h.dialog.close(0)
    }
}

/** RedFallResultAdWithdrawDialog's withdraw button: 1. */
class RedFallResultAdWithdrawDialog4(val dialog: RedFallResultAdWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdWithdrawDialog4Closure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdWithdrawDialog4::class.java, "RedFallResultAdWithdrawDialog.kt")
        fun onClick(h: RedFallResultAdWithdrawDialog4, v: View, jp: JoinPoint) =
            proceedClick(RedFallResultAdWithdrawDialog4SyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: RedFallResultAdWithdrawDialog4, v: View, jp: JoinPoint) = h.dialog.close(1)
    }
}

/** RedWaitFirstWithdrawDialog's buttons. */
class RedWaitFirstWithdrawDialog1(val dialog: RedWaitFirstWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedWaitFirstWithdrawDialog1Closure)

    companion object {
        private val PART = clickJoinPoint(RedWaitFirstWithdrawDialog1::class.java, "RedWaitFirstWithdrawDialog.kt")
        fun onClick(h: RedWaitFirstWithdrawDialog1, v: View, jp: JoinPoint) =
            proceedClick(RedWaitFirstWithdrawDialog1SyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: RedWaitFirstWithdrawDialog1, v: View, jp: JoinPoint) = h.dialog.close()
    }
}

/** RedWaitWithdrawDialog's buttons. */
class RedWaitWithdrawDialog1(val dialog: RedWaitWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedWaitWithdrawDialog1Closure)

    companion object {
        private val PART = clickJoinPoint(RedWaitWithdrawDialog1::class.java, "RedWaitWithdrawDialog.kt")
        fun onClick(h: RedWaitWithdrawDialog1, v: View, jp: JoinPoint) = h.dialog.close()
    }
}
