/*
 * Tests the red-envelope rain reached from the home page's sign-in row, the result popups that
 * follow a round, and the rain page reached from the walk row. rain() waits through the sign-in's
 * counting view and its result view, then builds the host activity the rain page was started in.
 * play() then taps falling packets until the round ends. The server's rain state (cents, chances,
 * coins, payouts) decides which popup follows each round. Static Alipay and captcha answers steer
 * binding and verification, and they are cleared after each test.
 */
package com.ralrolio.common_business.redenveloprain

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.AuthTask
import com.common.withdraw.dialog.PayBindDialog
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.garrilix.common.network.ApiClient
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import com.netease.nis.captcha.Captcha
import com.lxj.xpopup.core.BasePopupView
import com.ralrolio.common_business.PageTest
import com.ralrolio.common_business.R
import com.ralrolio.common_business.redenveloprain.dialog.MakePaymentDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultAdDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinDiffDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinDiffFirstDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultCoinFinishDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultContinueDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultAdWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitFirstWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitWithdrawDialog
import com.ralrolio.common_business.redenveloprain.dialog.RedWaitWithdrawButtonClick
import com.ralrolio.common_business.redenveloprain.dialog.RedWithdrawDialog
import com.ralrolio.common_business.redenveloprain.fragment.RedEnvelopRainFallingFragment
import com.ralrolio.common_business.redenveloprain.fragment.RedEnvelopRainSignFragment
import com.ralrolio.common_business.redenveloprain.view.RedPacketFallingView
import com.garrilix.walk.redenveloprain.fragment.RedEnvelopRainFallingFragment as WalkRainFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class RedRainTest : PageTest() {
    @After
    fun noAlipayAnswer() {
        // AuthTask treats a null answer as a cancel, so clearing the answers keeps one test's
        // outcome out of the next.
        AuthTask.answer = null
        Captcha.answer = null
    }

    /** Taps a plain packet (or the cash packet) that is on screen; false when there is none. */
    private fun RedPacketFallingView.tap(cash: Boolean = false): Boolean {
        // Only packets that have entered the view (y at or below the top, at 0 or more) count; the
        // last match is taken, and the touch lands on its centre.
        val item = items.lastOrNull { it.cash == cash && it.y >= 0 } ?: return false
        return dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, item.x + size / 2, item.y + size / 2, 0))
    }

    private fun BasePopupView.tap(id: Int) = findViewById<View>(id).performClick()
    private fun BasePopupView.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** The rain page [from] started, in its own host. */
    private fun started(from: Activity): RedEnvelopRainFallingFragment {
        // Only a start of the fragment host is taken; any other activity started first is skipped
        // while polling.
        var intent: Intent? = null
        pass { shadowOf(from).nextStartedActivity?.takeIf { it.component?.className == BaseReplaceFragmentActivity::class.java.name }?.also { intent = it } != null }
        host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().get()
        return host.supportFragmentManager.fragments.single() as RedEnvelopRainFallingFragment
    }

    /** The sign-in's counted money and the result view's rest to 100. */
    private var signed = "" to ""

    /** The home page's sign-in row: the money counts up, then the result view starts the rain ([tap]: by its button). */
    private fun rain(tap: Boolean = true): RedEnvelopRainFallingFragment {
        launchHome()
        tapRow("红包雨签到")
        // The sign-in fragment is replaced while it runs, so it is looked up afresh on each poll.
        val sign = { home.supportFragmentManager.fragments.filterIsInstance<RedEnvelopRainSignFragment>().lastOrNull() }
        pass { sign()?.view != null }
        val counting = sign()!!
        // The counting view has been swapped for the result view once a different fragment
        // instance has its view.
        pass { sign() !== counting && sign()?.view != null }
        // The result view is complete once its ad container has content; the values are read only
        // after that.
        pass { sign()!!.mDatabind.adContainer.childCount > 0 }
        signed = counting.mDatabind.moneyTv.text.toString() to sign()!!.mDatabind.remainTv.text.toString()
        if (tap) sign()!!.mDatabind.ensureTv.performClick()
        return started(home)
    }

    /** Plays the round to its end, catching [coins]. */
    private fun RedEnvelopRainFallingFragment.play(coins: Int) {
        // Taps start once the countdown has a value; with coins = 0 the loop never runs, and the
        // round just runs out.
        pass { mViewModel.countdownTime().value != null }
        while (mViewModel.redCount() < coins) pass { mDatabind.redPacketView.tap() }
        pass { mViewModel.countdownTime().value == -1L }
    }

    @Test
    fun signRowLeadsIntoARainWhoseCashPacketIsWithdrawnOnTheSecondRound() {
        server.state.alipayBound = true
        server.state.rain.roundMax = 30
        val page = rain()
        assertEquals("98.50" to "1.5", signed)
        // Before the round starts, no packet is on screen, so a tap finds nothing.
        assertFalse(page.mDatabind.redPacketView.tap())
        // The page asks for the location through itself, and reports it.
        val ask = shadowOf(host).lastRequestedPermission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ask.requestedPermissions)
        val gps = Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.0; longitude = 120.0 }
        shadowOf(host.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps)
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED, so the page reads the
        // last GPS fix and reports it as "30.0,120.0".
        host.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, intArrayOf(0, 0))
        pass { server.state.rain.location == "30.0,120.0" }
        page.play(30)
        assertEquals(ScreenUtils.dp2px(page.context, 266f), page.mDatabind.numberImage.layoutParams.width)
        assertFalse(page.mDatabind.redPacketView.isRunning)
        // A tap after the countdown ends is not counted, so the count stays at 30.
        page.mDatabind.redPacketView.tap()
        assertEquals(30, page.mViewModel.redCount())
        await<RedFallResultCoinDiffFirstDialog>().tap(R.id.popupOkTv)
        // The 30 coins bring the total to 9880 cents with 4 chances left.
        assertEquals(9880 to 4, server.state.rain.cents to server.state.rain.chances)
        val more = await<RedFallResultContinueDialog>()
        // The shortfall is 10000 - 9880 = 120 cents, so the title reads 1.2 yuan.
        assertEquals("还差1.2元", more.text(R.id.popupTitleTv))
        more.tap(R.id.popupOkTv)
        // Continuing starts the next round in a new host, started from the current one.
        val next = started(host)
        val fall = next.mDatabind.redPacketView
        pass { fall.tap(cash = true) }
        val paid = await<MakePaymentDialog>()
        assertEquals("¥0.3", paid.text(R.id.money_tv))
        paid.tap(R.id.ensure_tv)
        assertTrue(host.isFinishing)
        assertEquals(listOf("0.3:2"), server.state.rain.payouts)
    }

    @Test
    fun theHundredIsClaimedAfterBindingAlipayAndTheCustomerServiceOpens() {
        // 9990 cents plus a 10-coin round reaches the 100 target, which leads to the finish popup;
        // the server also requires a captcha.
        server.state.rain.signCents = 9990
        server.state.rain.roundMax = 10
        server.state.rain.verifyCaptcha = true
        Captcha.answer = true
        // The captcha count is taken before the test, so that exactly one more showing can be
        // checked.
        val shown = Captcha.shown
        val page = rain()
        page.play(10)
        await<RedFallResultCoinFinishDialog>().tap(R.id.popupOkTv)
        // Closing the pay-type choice withdraws nothing; the claim (the finish popup's button) offers it again.
        await<WithdrawSelectPayTypeDialog>().tap(R.id.iv_close)
        page.mViewModel.confirmCoinFinish()
        pass { shown<WithdrawSelectPayTypeDialog>() != null }
        assertTrue(server.state.rain.payouts.isEmpty() && shown<PayBindDialog>() == null)
        shown<WithdrawSelectPayTypeDialog>()!!.tap(R.id.btn_confirm)
        // A false answer makes AuthTask report status 4000, so binding fails with a toast; with
        // true it reports 9000 and an auth code built from target_id.
        AuthTask.answer = false
        await<PayBindDialog>().tap(R.id.popupOkTv)
        pass { ShadowToast.getTextOfLatestToast() == "支付宝绑定失败" }
        AuthTask.answer = true
        await<PayBindDialog>().tap(R.id.popupOkTv)
        await<RedWithdrawDialog>().tap(R.id.popupOkTv)
        assertEquals(listOf("100:2"), server.state.rain.payouts)
        assertEquals(shown + 1, Captcha.shown)
        assertTrue(server.state.home.verified)
        // After the claim, the page opens the customer-service web page.
        val kefu = shadowOf(host).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, kefu.component!!.className)
    }

    @Test
    fun aMissedCaptchaSlideStopsTheWithdrawalUnpaid() {
        server.state.alipayBound = true
        server.state.rain.apply { signCents = 9990; roundMax = 10; verifyCaptcha = true }
        // With the captcha slide failing, the page toasts, finishes and makes no payout, and the
        // account stays unverified.
        Captcha.answer = false
        val page = rain()
        page.play(10)
        await<RedFallResultCoinFinishDialog>().tap(R.id.popupOkTv)
        pass { host.isFinishing }
        assertEquals("验证失败", ShadowToast.getTextOfLatestToast())
        assertTrue(server.state.rain.payouts.isEmpty() && !server.state.home.verified)
    }

    @Test
    fun eachResultDialogFollowsTheRoundsResult() {
        // Sets a 3-second auto-jump in the configuration and reloads it, so the result view starts
        // the rain without a tap.
        server.state.rain.autoJumpTime = 3
        ApiClient.loadConfig()
        val page = rain(tap = false)
        page.play(0)
        await<RedFallResultCoinDiffFirstDialog>()
        fun result(cents: Int, coins: Int) {
            // Each call sets the server's totals, then has the view model fetch and act on the
            // result again.
            server.state.rain.cents = cents
            server.state.rain.roundCoins = coins
            page.mViewModel.handleResultAction(0)
        }
        result(9900, 100)
        await<RedFallResultCoinDialog>()
        // 9999 cents is one short of 10000, hence "仅差1金币".
        result(9999, 20)
        assertEquals("仅差1金币即可提现100元", await<RedFallResultCoinDiffDialog>().text(R.id.popupMsgTv))
        result(10000, 20)
        await<RedFallResultCoinFinishDialog>()
    }

    @Test
    fun dialogClicksReachTheirBodiesThroughTheirHoldersAndClosures() {
        launchHome()
        val codes = mutableListOf<Int>()
        fun <P : BasePopupView> show(popup: P) = popup.also { XPopup.Builder(home).asCustom(it).show() }
        val wait = show(RedWaitWithdrawDialog(home, 3) { codes += 3 })
        // The button's listener is the holder class itself, not a lambda, and it forwards the tap
        // to the dialog's closure.
        assertTrue(shadowOf(wait.findViewById<View>(R.id.popupOkTv)).onClickListener is RedWaitWithdrawButtonClick)
        wait.tap(R.id.popupOkTv)
        show(RedWaitFirstWithdrawDialog(home) { codes += 4 }).tap(R.id.ensure_tv)
        val won = show(RedFallResultAdWithdrawDialog(home, "0.5") { codes += it })
        assertEquals("恭喜获得0.5元", won.text(R.id.title_tv))
        won.tap(R.id.first_lottie)
        show(RedFallResultAdWithdrawDialog(home, "0.5") { codes += it }).tap(R.id.icon_iv)
        // The wait dialog reports 3 and the first-withdraw dialog reports 4; the lottie tap
        // reports 1 and the icon tap reports 0.
        assertEquals(listOf(3, 4, 1, 0), codes)
        assertFalse(wait.isShow || won.isShow)
    }

    @Test
    fun walkRainRowPlaysARoundWhoseTapsPayAfterTheVideo() {
        val page = open<WalkRainFragment>("红包雨")
        val fall = page.mDatabind.redFallView
        var taps = 0
        pass { page.mViewModel.countdown.value != null }
        // Counts only the taps that hit a packet, and stops after three.
        pass { fall.tap() && ++taps == 3 }
        pass { page.mViewModel.countdown.value == -1L }
        fall.tap()
        assertEquals("+$taps", page.mDatabind.tvBonus.text.toString())
        val popup = await<RedFallResultAdDialog>()
        popup.tap(R.id.start_ad_tv)
        // The gold is checked only after the page has added a child fragment following the popup's
        // button.
        pass { page.childFragmentManager.fragments.isNotEmpty() }
        // Each tap pays 10 gold, so three taps give 30.
        assertEquals(taps * 10L, server.state.home.gold)
    }
}
