/*
 * Follows the home screen's popups from their delayed appearance to what their buttons do on the
 * server. popup finds a shown view of a type in the activity window or in any shown dialog, later
 * lets the popups' delays pass, and AuthTask.answer decides whether Alipay authorises, put back to
 * null after each test. The tests cover the new-user packet chain ending in the answer page, a
 * refused sign-up, the payout popup for an RTA target, the withdrawal success popup and the
 * sign-in popup.
 */
package com.garrilix.walk.home

import android.Manifest
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.AuthTask
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.walk.R
import com.garrilix.walk.dialog.NewWithdrawSuccessDialog
import com.garrilix.walk.dialog.RandomTxDialog
import com.garrilix.walk.dialog.RedPacketDialogFragment
import com.garrilix.walk.dialog.TargetWithdrawDialog
import com.garrilix.walk.dialogk.KNewSignInTaskDialog
import com.garrilix.walk.dialogk.KNewTxSuccessDialog
import com.garrilix.walk.dialogk.KNewUserRedPacketDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class HomePopupsTest : HomeTest() {
    @After
    fun resetAlipay() {
        AuthTask.answer = null
    }

    /**
     * Peeks without consuming the recorded start, so it can be polled inside waitFor and checked
     * again.
     */
    private fun nextScreen() = shadowOf(home).peekNextStartedActivityForResult()?.intent?.component?.className

    /** The random cash popup closes; the limited activity follows, and its sign-up is tapped. */
    private fun signUpFromThePopupChain() {
        // The limited activity popup appears only after the random cash popup closes; each !!
        // fails if its popup is not shown yet.
        popup<RandomTxDialog>()!!.tap(R.id.popupCloseTv)
        popup<LimitedActivityDialog>()!!.tap(R.id.signupBtn)
    }

    @Test
    fun newUserPacketDoublesAndTheChainEndsInTheSignUpThatOpensTheAnswerPage() {
        launchHome()
        later()
        popup<KNewUserRedPacketDialog>()!!.tap(R.id.popupOkTv)
        waitFor { home.supportFragmentManager.findFragmentByTag("RedPacketDialog") != null }
        val packet = home.supportFragmentManager.findFragmentByTag("RedPacketDialog") as RedPacketDialogFragment
        // The new-user packet holds 3000 gold; its ok button doubles it, so the server ends with
        // 6000.
        assertEquals("3000金币", packet.requireView().text(R.id.popupMsgTv))
        packet.requireView().tap(R.id.popupOkTv)
        waitFor { popup<RandomTxDialog>() != null }
        assertEquals(6000L, server.state.home.gold)
        signUpFromThePopupChain()
        waitFor { nextScreen() == AnswerQYActivity::class.java.name }
    }

    @Test
    fun aFailedSignUpToastsAndOpensNothing() {
        server.state.loggedIn = true
        // The server refuses a sign-up already made, so the chain ends in a toast and opens no
        // screen.
        server.state.home.signedUp = true
        launchHome()
        signUpFromThePopupChain()
        waitFor { ShadowToast.getTextOfLatestToast() == "报名失败!" }
        assertNull(nextScreen())
    }

    @Test
    fun rtaTargetGetsThePayoutPopupWhichPaysOnceAlipayAuthorises() {
        server.state.loggedIn = true
        server.state.loginType = "wechat"
        server.state.rtaTarget = true
        launchHome()
        later()
        waitFor { popup<TargetWithdrawDialog>() != null }
        val dialog = popup<TargetWithdrawDialog>()!!
        val withdraw = dialog.popupImplView.findViewById<android.view.View>(R.id.btn_withdraw)
        assertEquals("1.00元", dialog.popupImplView.text(R.id.tv_money))
        // The first tap is refused by Alipay and only toasts; the second, 600 ms later, is
        // authorised, pays 1.00, closes the payout popup and shows the success popup.
        AuthTask.answer = false
        withdraw.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "未授权成功，提现失败" }
        AuthTask.answer = true
        later(600)
        withdraw.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "支付宝成功打款1.00元" }
        assertTrue(server.state.rtaWithdrawn)
        assertNull(popup<TargetWithdrawDialog>())
        assertEquals("+1.00元", popup<NewWithdrawSuccessDialog>()!!.popupImplView.text(R.id.popupMsgTv))
    }

    @Test
    fun withdrawRowPaysAndTheSuccessPopupOffersTheCalendarReminder() {
        server.state.loggedIn = true
        launchHome()
        tapRow("提现0.3元到支付宝")
        waitFor { popup<KNewTxSuccessDialog>() != null }
        val success = popup<KNewTxSuccessDialog>()!!
        assertEquals("+0.30", success.popupImplView.text(R.id.moneyTv))
        assertEquals("提醒我明日签到", success.popupImplView.text(R.id.submitBtnTv))
        // The first tap asks for WRITE_CALENDAR with request code 39321 and relabels the button
        // before any answer; the second tap closes the popup.
        success.tap(R.id.submitBtnTv)
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(39321, asked.requestCode)
        assertTrue(Manifest.permission.WRITE_CALENDAR in asked.requestedPermissions)
        assertEquals("继续赚钱", success.popupImplView.text(R.id.submitBtnTv))
        success.tap(R.id.submitBtnTv)
        assertNull(popup<KNewTxSuccessDialog>())
        assertTrue(server.state.home.withdrawn)
    }

    @Test
    fun signRowOpensTheSignInPopupAndSigningInEarnsTheDaysGold() {
        server.state.loggedIn = true
        launchHome()
        tapRow("每日签到")
        val dialog = popup<KNewSignInTaskDialog>()!!
        val days = dialog.findViewById<RecyclerView>(R.id.signInRv)
        // The day list binds seven cells, the first labelled for today and the last for the day-7
        // prize.
        waitFor { days.childCount == 7 }
        assertEquals("今天", days.getChildAt(0).text(R.id.dayTv))
        assertEquals("第7天大奖", days.getChildAt(6).text(R.id.dayTv))
        // Signing in pays the day's 100 gold, toasts it and closes the popup.
        dialog.tap(R.id.signInBtn)
        waitFor { server.state.home.signRewarded }
        waitFor { ShadowToast.getTextOfLatestToast() == "+100金币" }
        assertEquals(100L, server.state.home.gold)
        assertNull(popup<KNewSignInTaskDialog>())
    }
}
