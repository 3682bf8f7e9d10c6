/*
 * Opens the wallet page from the answer home's wallet icon and checks the gates a withdrawal
 * passes: WeChat or Alipay binding, the phone check, the captcha and a reward ad before payment.
 * openWallet sets the user id and follows the started Intent into BaseReplaceFragmentActivity. It
 * then waits for one row per withdrawal level. Each test seeds server.state.answer and the outside
 * services, whose values AnswerTest resets after each test.
 */
package com.garrilix.answer

import android.Manifest
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.garrilix.answer.mvvm.ui.fragment.UserWalletFragment
import com.garrilix.common.event.CsjConstants
import com.garrilix.common.event.RewardVideoEvent
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.auth.activity.MessageAuthActivity
import com.netease.nis.captcha.Captcha
import com.netease.nis.quicklogin.QuickLogin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AnswerState
import unnamed.UserInfoManager

/** The wallet (job 12), opened from the answer home's wallet icon, and its withdrawal's gates. */
class UserWalletTest : AnswerTest() {
    private lateinit var host: BaseReplaceFragmentActivity
    private lateinit var wallet: UserWalletFragment

    private fun openWallet() {
        // The user id is set first so that the wallet's requests carry server.state.uid.
        UserInfoManager.get().setUserId(server.state.uid)
        val home = openAnswerHome()
        home.mDatabind.includeHomeTopBar.toTxIv.performClick()
        host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, nextScreen(home.requireActivity())).setup().get()
        wallet = host.supportFragmentManager.fragments.filterIsInstance<UserWalletFragment>().first()
        waitFor { wallet.mDatabind.rvTask.childCount == server.state.answer.levels.size }
    }

    /**
     * The status button of row i; its text tells whether the level is still to finish, can be
     * withdrawn or is done.
     */
    private fun withdrawRow(i: Int) = wallet.mDatabind.rvTask.getChildAt(i).findViewById<TextView>(R.id.stv_status_btn)

    @Test
    fun withdrawalBindsWechatChecksThePhoneShowsTheAdThenPaysInTheSecondRound() {
        // Level 5 with 2 yuan: row 1 can be withdrawn and row 2 still needs finishing.
        val a = server.state.answer.apply { bmCgStatus = 4; level = 5; money = 2.0 }
        // A SIM number and the phone-number permission let the one-click phone check run.
        QuickLogin.simNumber = "13800001111"
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        openWallet()
        assertEquals("2.00", wallet.mDatabind.tvMoney.text.toString())
        assertEquals("去完成", withdrawRow(2).text.toString())
        assertEquals("立刻提现", withdrawRow(1).text.toString())
        val ads = mutableListOf<Int>()
        // Each reward-ad event must come after binding, the phone check and the prepay step, and
        // before payment.
        EventBus.getDefault().register(object {
            @Subscribe
            fun onAd(event: RewardVideoEvent) {
                ads += event.position
                assertTrue(server.state.rain.wechatBound && a.phoneVerified && a.levels[1].prepared && !a.levels[1].withdrawn)
            }
        })
        withdrawRow(1).performClick()
        answerWechat(host, CsjConstants.userWallet)
        passUntil { a.levels[1].withdrawn }
        assertEquals(listOf(CsjConstants.jlCAsh), ads)
        // Withdrawing row 1 took 1 yuan of the 2 held.
        assertEquals(1.0, a.money, 1e-9)
        assertEquals("已提现到微信零钱", dialogWith(R.id.tv_account).findViewById<TextView>(R.id.tv_account).text.toString())
        waitFor { withdrawRow(1).text.toString() == "已提现" }
    }

    @Test
    fun leavingTheOneClickCheckForAnotherWayOpensTheSmsCheck() {
        server.state.answer.apply { bmCgStatus = 4; level = 5; money = 2.0 }
        server.state.rain.wechatBound = true
        QuickLogin.simNumber = "13800001111"
        // With otherWay set, the user leaves the one-click check, which should open the SMS check
        // and leave the phone unverified.
        QuickLogin.otherWay = true
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_NUMBERS)
        openWallet()
        withdrawRow(1).performClick()
        waitFor { shadowOf(host).peekNextStartedActivity() != null }
        assertEquals(MessageAuthActivity::class.java.name, nextScreen(host).component!!.className)
        assertFalse(server.state.answer.phoneVerified)
    }

    @Test
    fun smallWithdrawalBindsAlipayFirst() {
        // Row 0 is replaced by a 0.05-yuan level; Alipay is not bound yet, so the authorization,
        // set to succeed, binds it first.
        val a = server.state.answer.apply { bmCgStatus = 4; money = 0.5; levels[0] = AnswerState.WithdrawLevel("w0", 0.05, 0) }
        AuthTask.answer = true
        openWallet()
        withdrawRow(0).performClick()
        waitFor { a.levels[0].withdrawn }
        assertTrue(server.state.alipayBound)
    }

    @Test
    fun failedCaptchaOutOfAttemptsStopsTheWithdrawal() {
        // Two earlier fails plus a failing captcha: the count reaches 3, the prepay step stays
        // done and payment does not happen.
        val a = server.state.answer.apply { bmCgStatus = 4; level = 10; money = 6.0; phoneVerified = true; captchaFails = 2 }
        server.state.alipayBound = true
        Captcha.answer = false
        openWallet()
        withdrawRow(2).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "今日验证次数已用完，请明日再试" }
        assertEquals(3, a.captchaFails)
        assertTrue(a.levels[2].prepared)
        assertFalse(a.levels[2].withdrawn)
        // The wallet list stays visible after the refusal.
        assertEquals(View.VISIBLE, wallet.mDatabind.rvTask.visibility)
    }
}
