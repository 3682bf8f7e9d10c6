/*
 * Each red-rain dialog button gets a listener object that holds its dialog, so its click can pass
 * through the aspect before the dialog is closed. Each holder builds its method-execution join
 * point once, as its companion's PART. Each onClick then makes a fresh JoinPoint from PART, with
 * the holder as both this and target and the view as the only argument. The dialogs close with a
 * per-button code of 0, 1 or 2, while the two withdraw-wait dialogs call close() with no code.
 */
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
    // One Factory per holder class, tagged with the dialog's file name, which the join point
    // reports as its source location.
    val factory = Factory(file, holder)
    // The signature reads as a public void onClick(android.view.View v) declared on the holder
    // class, with no exceptions, and the source line given to makeSJP is 0.
    return factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", holder.name, "android.view.View", "v", "", "void"), 0)
}

/** Runs [closure] through the click aspect. */
internal fun proceedClick(closure: AroundClosure) {
    // Links the closure to its join point and hands it to the aspect's around advice; the click's
    // own work runs only when that advice proceeds into the closure.
    AspectRuntime.aspectOf().aroundAdvice(closure.linkClosureAndJoinPoint(69648))
}

/** [holder]'s click on [v] through the click aspect: [closure] gets the holder, the view and the join point. */
internal fun aroundClick(part: JoinPoint.StaticPart, holder: Any, v: View, closure: (Array<Any?>) -> AroundClosure) =
    proceedClick(closure(arrayOf(holder, v, Factory.makeJP(part, holder, holder, v))))

/** MakePaymentDialog's close button. */
class MakePaymentCloseClick(val dialog: MakePaymentDialog) : View.OnClickListener {
    // The closure constructor receives the holder, the view and the join point in that order, and
    // the closure's run casts them back by those slots.
    override fun onClick(v: View) = aroundClick(PART, this, v, ::MakePaymentCloseClickClosure)

    companion object {
        // Built once when the companion loads and shared by every instance, so each click adds
        // only a JoinPoint, not a new signature.
        private val PART = clickJoinPoint(MakePaymentCloseClick::class.java, "MakePaymentDialog.kt")
        // Runs inside the first closure: it reuses the same join point and sends the click back
        // through the aspect a second time, now bound for onClickSync.
        fun onClick(h: MakePaymentCloseClick, v: View, jp: JoinPoint) = proceedClick(MakePaymentCloseClickSyncClosure(arrayOf(h, v, jp)))
        // The close button closes with code 1 and the confirm button below with 2.
        fun onClickSync(h: MakePaymentCloseClick, v: View, jp: JoinPoint) = h.dialog.close(1)
    }
}

/** MakePaymentDialog's confirm button. */
class MakePaymentConfirmClick(val dialog: MakePaymentDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::MakePaymentConfirmClickClosure)

    companion object {
        private val PART = clickJoinPoint(MakePaymentConfirmClick::class.java, "MakePaymentDialog.kt")
        fun onClick(h: MakePaymentConfirmClick, v: View, jp: JoinPoint) = proceedClick(MakePaymentConfirmClickSyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: MakePaymentConfirmClick, v: View, jp: JoinPoint) = h.dialog.close(2)
    }
}

/** RedFallResultAdDialog's close button: 0. */
class RedFallResultAdCloseClick(val dialog: RedFallResultAdDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdCloseClickClosure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdCloseClick::class.java, "RedFallResultAdDialog.kt")
        fun onClick(h: RedFallResultAdCloseClick, v: View, jp: JoinPoint) = proceedClick(RedFallResultAdCloseClickSyncClosure(arrayOf(h, v, jp)))
        // Here the close button sends 0 and the video button 1, unlike MakePaymentDialog's 1 and
        // 2.
        fun onClickSync(h: RedFallResultAdCloseClick, v: View, jp: JoinPoint) = h.dialog.close(0)
    }
}

/** RedFallResultAdDialog's video button: 1. */
class RedFallResultAdVideoClick(val dialog: RedFallResultAdDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdVideoClickClosure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdVideoClick::class.java, "RedFallResultAdDialog.kt")
        // This holder has no Sync closure, so the dialog closes with 1 right after the first pass
        // through the advice.
        fun onClick(h: RedFallResultAdVideoClick, v: View, jp: JoinPoint) = h.dialog.close(1)
    }
}

/** RedFallResultAdWithdrawDialog's close icon: 0. */
class RedFallResultAdWithdrawCloseClick(val dialog: RedFallResultAdWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdWithdrawCloseClickClosure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdWithdrawCloseClick::class.java, "RedFallResultAdWithdrawDialog.kt")
        fun onClick(h: RedFallResultAdWithdrawCloseClick, v: View, jp: JoinPoint) =
            proceedClick(RedFallResultAdWithdrawCloseClickSyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: RedFallResultAdWithdrawCloseClick, v: View, jp: JoinPoint) = h.dialog.close(0)
    }
}

/** RedFallResultAdWithdrawDialog's withdraw button: 1. */
class RedFallResultAdWithdrawConfirmClick(val dialog: RedFallResultAdWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedFallResultAdWithdrawConfirmClickClosure)

    companion object {
        private val PART = clickJoinPoint(RedFallResultAdWithdrawConfirmClick::class.java, "RedFallResultAdWithdrawDialog.kt")
        fun onClick(h: RedFallResultAdWithdrawConfirmClick, v: View, jp: JoinPoint) =
            proceedClick(RedFallResultAdWithdrawConfirmClickSyncClosure(arrayOf(h, v, jp)))
        fun onClickSync(h: RedFallResultAdWithdrawConfirmClick, v: View, jp: JoinPoint) = h.dialog.close(1)
    }
}

/** RedWaitFirstWithdrawDialog's buttons. */
class RedWaitFirstWithdrawButtonClick(val dialog: RedWaitFirstWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedWaitFirstWithdrawButtonClickClosure)

    companion object {
        private val PART = clickJoinPoint(RedWaitFirstWithdrawButtonClick::class.java, "RedWaitFirstWithdrawDialog.kt")
        fun onClick(h: RedWaitFirstWithdrawButtonClick, v: View, jp: JoinPoint) =
            proceedClick(RedWaitFirstWithdrawButtonClickSyncClosure(arrayOf(h, v, jp)))
        // The clicked view is not read, so any view given this listener closes the dialog the same
        // way, with no code.
        fun onClickSync(h: RedWaitFirstWithdrawButtonClick, v: View, jp: JoinPoint) = h.dialog.close()
    }
}

/** RedWaitWithdrawDialog's buttons. */
class RedWaitWithdrawButtonClick(val dialog: RedWaitWithdrawDialog) : View.OnClickListener {
    override fun onClick(v: View) = aroundClick(PART, this, v, ::RedWaitWithdrawButtonClickClosure)

    companion object {
        private val PART = clickJoinPoint(RedWaitWithdrawButtonClick::class.java, "RedWaitWithdrawDialog.kt")
        // Like the video holder, this makes one pass through the advice and then calls close()
        // with no code; v and jp are not read.
        fun onClick(h: RedWaitWithdrawButtonClick, v: View, jp: JoinPoint) = h.dialog.close()
    }
}
