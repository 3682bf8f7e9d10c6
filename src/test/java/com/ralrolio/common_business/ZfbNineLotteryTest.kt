/*
 * Tests the Alipay nine-cell lottery page, where each draw is paid for with a 0.01 payment before
 * it is made. PayTask.answer sets the payment outcome for each test and is cleared after each one.
 * The tests cover a paid draw that is withdrawn automatically, a draw refused when unpaid, and the
 * back button's stay-or-leave popup, which depends on whether a user id is stored.
 */
package com.ralrolio.common_business

import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import com.common.withdraw.dialog.WithdrawSuccessNewDialog
import com.garrilix.walk.home.activity.LoginActivity
import com.ralrolio.common_business.ninelottery_zfb.dialog.NineLotteryCloseDialog
import com.ralrolio.common_business.ninelottery_zfb.dialog.NineLotteryWithdrawSuccessDialog
import com.ralrolio.common_business.ninelottery_zfb.ui.ZfbNineLotteryFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import unnamed.KeyValueStore
import unnamed.UserInfoManager

class ZfbNineLotteryTest : PageTest() {
    private fun page(): ZfbNineLotteryFragment {
        // A non-empty user id makes the user count as logged in; the back-button test clears it to
        // reach the login screen.
        KeyValueStore.putString(UserInfoManager.KEY_USER_ID, "u1")
        val page = open<ZfbNineLotteryFragment>("支付宝抽现金")
        pass { page.mViewModel.lotteryBean.value != null }
        return page
    }

    @After
    fun unpaid() {
        PayTask.answer = null
    }

    @Test
    fun paidDrawIsWithdrawnAutomaticallyWithItsPopups() {
        PayTask.answer = true
        // Queued prize 5 is the cell that must end selected, as checked below.
        server.state.zfbPrizes.add(5)
        val page = page()
        assertEquals("支付0.01元抽奖", page.mDatabind.startText.text.toString())
        assertEquals(View.VISIBLE, page.mDatabind.btnJb.visibility)
        page.mDatabind.startIv.performClick()
        // The start label switches to "抽奖中…" once the payment has gone through and the draw is
        // running.
        pass { page.mDatabind.startText.text.toString() == "抽奖中…" }
        // Closing the task popup is what leads on to this page's own paid popup.
        await<WithdrawSuccessNewDialog>().findViewById<View>(R.id.btn_close).performClick()
        val paid = await<NineLotteryWithdrawSuccessDialog>()
        assertEquals("0.3", paid.findViewById<TextView>(R.id.money_tv).text.toString())
        assertEquals(1, server.state.withdrawsToday)
        assertTrue(page.mViewModel.lotteryBean.value!!.list!![5].isSelect)
        paid.findViewById<View>(R.id.ensure_tv).performClick()
        // After the popup is confirmed, the start button is disabled and reads "明日再来".
        assertFalse(page.mDatabind.startIv.isEnabled)
        assertEquals("明日再来", page.mDatabind.startText.text.toString())
    }

    @Test
    fun unpaidNoDrawIsMadeAndTheServerRefusesOne() {
        val page = page()
        page.mDatabind.startIv.performClick()
        // Without an answer the payment is cancelled, so the page toasts and makes no draw.
        pass { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        // Asks the server for a draw directly, bypassing the payment; the server refuses it and
        // the page shows the refusal.
        page.mViewModel.loadLottery()
        pass { ShadowToast.getTextOfLatestToast() == "请先支付" }
        assertFalse(page.mViewModel.isLotteryRunning)
        assertEquals(0, server.state.zfbDrawCount)
    }

    @Test
    fun backAsksALoggedInUserToStayAndLeavesOnGiveUp() {
        page()
        host.onBackPressed()
        // Choosing to continue starts the payment again, which is cancelled, and the page stays
        // open.
        await<NineLotteryCloseDialog>().findViewById<View>(R.id.continue_tv).performClick()
        pass { ShadowToast.getTextOfLatestToast() == "支付已取消" }
        assertFalse(host.isFinishing)
        host.onBackPressed()
        await<NineLotteryCloseDialog>().findViewById<View>(R.id.give_up_tv).performClick()
        assertTrue(host.isFinishing)
        // Opens the page again, then clears the stored id, so that back now sends the user to
        // login instead of showing the popup.
        page()
        KeyValueStore.putString(UserInfoManager.KEY_USER_ID, "")
        host.onBackPressed()
        assertEquals(LoginActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}
