/*
 * Opens the withdraw-task dialog from HomeActivity's task row and follows its withdrawals through
 * WeChat binding, the captcha and customer service. openTxTask wraps the dialog's result listener,
 * read from its private field, so each result is recorded in results and also passed on to the
 * home page's own handler. Tests then check the reported codes, 0, 1 or 2 as
 * WithdrawResultListener defines them, against server.state.
 */
package com.garrilix.answer

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.dialog.TxTaskDialogFragment
import com.garrilix.answer.widget.TextProgressBar
import com.garrilix.common.event.EventConstants
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.fragment.NewHomeStepFragment
import com.netease.nis.captcha.Captcha
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import unnamed.KeyValueStore
import unnamed.WithdrawResultListener
import java.net.HttpURLConnection
import java.net.URL

/** The withdraw-task dialog (job 14), opened from the home page's task row. */
class TxTaskDialogTest : AnswerTest() {
    private lateinit var home: HomeActivity
    private lateinit var tx: TxTaskDialogFragment
    /**
     * Results the dialog reported, in order.
     */
    private val results = mutableListOf<Int>()
    private lateinit var homeRows: RecyclerView

    /** Opens the dialog from the home page's task row, as the app does, and listens to its result. */
    private fun openTxTask() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val page = home.supportFragmentManager.fragments.filterIsInstance<NewHomeStepFragment>().first()
        homeRows = page.requireView().findViewById(R.id.recycler_view)
        waitFor { homeRows.childCount > 1 }
        (0 until homeRows.childCount).map { homeRows.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.taskTitleTv)?.text == "提现任务" }.findViewById<View>(R.id.taskBtnTv).performClick()
        waitFor { page.childFragmentManager.findFragmentByTag("tx_task") != null }
        tx = page.childFragmentManager.findFragmentByTag("tx_task") as TxTaskDialogFragment
        // Keeps the listener the home page set so that the wrapper still forwards every result to
        // it; the first test's gold check on the home row depends on that.
        val homeListener = TxTaskDialogFragment::class.java.getDeclaredField("resultListener").apply { isAccessible = true }.get(tx) as WithdrawResultListener
        tx.setResultListener {
            results += it
            homeListener.onResult(it)
        }
        // The dialog is ready once it shows one row per withdrawal level.
        waitFor { rows()?.childCount == server.state.answer.levels.size }
    }

    private fun rows() = tx.view?.findViewById<RecyclerView>(R.id.taskRecyclerView)
    private fun row(i: Int) = rows()!!.getChildAt(i)

    @Test
    fun rowsShowProgressAndTheGuideThenAWechatBoundPrepayWithdrawalReportsZero() {
        // Level 1 with 1.00 yuan: row 1's bar reads 1 of 5, and row 0 can already be withdrawn.
        val a = server.state.answer.apply { level = 1; money = 1.0 }
        openTxTask()
        assertEquals("1.00元", tx.requireView().findViewById<TextView>(R.id.userGoldTv).text.toString())
        val bar = row(1).findViewById<TextProgressBar>(R.id.taskTargetPb)
        assertEquals(5, bar.max)
        assertEquals(1, bar.progress)
        assertEquals("立即提现", row(0).findViewById<TextView>(R.id.txTargetTv).text.toString())
        val overlay = tx.requireView() as ViewGroup
        // A guide overlay arrives as the second child; tapping it with action 1, ACTION_UP, stores
        // the guide key.
        waitFor { overlay.childCount == 2 }
        overlay.getChildAt(1).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, 1, 5f, 5f, 0))
        waitFor { KeyValueStore.getString("KEY_ANSWER_GUIDE_5", "") == "w1_" }
        // Gold is set before the withdrawal so that the home row shows 500 once it refreshes.
        server.state.home.gold = 500
        row(0).findViewById<View>(R.id.txTargetTv).performClick()
        dialogWith(R.id.submitBtnTv).findViewById<View>(R.id.submitBtnTv).performClick()
        // WeChat answers the bind request; binding and then withdrawing level 0 should report 0.
        answerWechat(home, EventConstants.POSITION_TX_TASK)
        waitFor { results == listOf(0) }
        assertTrue(server.state.rain.wechatBound && a.levels[0].withdrawn)
        waitFor { homeRows.getChildAt(0).findViewById<TextView>(R.id.goldTv).text == "500金币" }
        assertEquals("提现成功", dialogWith(R.id.moneyTv).findViewById<TextView>(R.id.titleTv).text.toString())
    }

    @Test
    fun bigWithdrawalAfterItsCaptchaReportsTwoFromCustomerService() {
        // Level 10 with 6 yuan makes row 2's withdrawal possible; the phone is verified, Alipay is
        // bound and the captcha is set to pass.
        val a = server.state.answer.apply { level = 10; money = 6.0; phoneVerified = true }
        server.state.alipayBound = true
        Captcha.answer = true
        openTxTask()
        row(2).findViewById<View>(R.id.txTargetTv).performClick()
        dialogWith(R.id.verify_btn).findViewById<View>(R.id.verify_btn).performClick()
        waitFor { results.isNotEmpty() }
        assertTrue(a.levels[2].withdrawn)
        // After the success result 0, the customer-service button adds 2 and opens a web page.
        dialogWith(R.id.stv_manual_review).findViewById<View>(R.id.stv_manual_review).performClick()
        assertEquals(listOf(0, 2), results)
        val service = nextScreen(home)
        assertEquals(WebViewActivity::class.java.name, service.component!!.className)
        // Opens a real connection to that URL, so the address must answer with 200.
        assertEquals(200, (URL(service.getStringExtra("Url")).openConnection() as HttpURLConnection).responseCode)
    }

    @Test
    fun captchaOutOfAttemptsIsNotShownAgainAndCloseReportsOne() {
        // Two earlier fails plus a failing captcha use up the day's attempts.
        val a = server.state.answer.apply { level = 10; money = 6.0; phoneVerified = true; captchaFails = 2 }
        server.state.alipayBound = true
        Captcha.answer = false
        openTxTask()
        row(2).findViewById<View>(R.id.txTargetTv).performClick()
        dialogWith(R.id.verify_btn).findViewById<View>(R.id.verify_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "今日验证次数已用完，请明日再试" }
        // Records how often the captcha was shown, so the second tap can prove the toast came
        // without showing the captcha again.
        val shown = Captcha.shown
        ShadowToast.reset()
        row(2).findViewById<View>(R.id.txTargetTv).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "今日验证次数已用完，请明日再试" }
        assertEquals(shown, Captcha.shown)
        assertFalse(a.levels[2].withdrawn)
        // Closing reports only 1, since no withdrawal result was sent before.
        tx.requireView().findViewById<View>(R.id.closeIv).performClick()
        assertEquals(listOf(1), results)
    }

    @Test
    fun aTouchOutsideReportsOneAndLetsTheDialogGo() {
        openTxTask()
        // An outside touch closes the dialog; it must report 1 and have unregistered from
        // EventBus.
        tx.dialog!!.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0f, 0f, 0))
        waitFor { results == listOf(1) }
        assertFalse(EventBus.getDefault().isRegistered(tx))
    }
}
