/*
 * Shows the shared withdrawal popups directly on a home activity, without going through any page,
 * and records each code they pass to their callbacks. Each test checks the text and selection
 * state a popup shows for its constructor arguments, then taps a button and compares the ordered
 * list of reported codes.
 */
package com.ralrolio.common_business

import android.text.Html
import android.view.View
import android.widget.TextView
import com.common.withdraw.dialog.WithdrawSelectPayTypeDialog
import com.common.withdraw.dialog.WithdrawSuccessNewDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.home.activity.HomeActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class WithdrawDialogsTest : PageTest() {
    /**
     * Collects every code reported by the popups, in order, across one test.
     */
    private val codes = mutableListOf<Int?>()
    /**
     * Built on first use, and then shared by every popup in the test.
     */
    private val activity by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup().get() }

    private fun <P : BasePopupView> show(popup: (HomeActivity) -> P): P =
        (XPopup.Builder(activity).asCustom(popup(activity)).show() as P).also { pass { it.isShow } }

    private fun BasePopupView.tap(id: Int) = findViewById<View>(id).performClick()
    private fun BasePopupView.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun payTypeStartsOnAlipayShowsTheWechatMinimumAndReportsTheChoice() {
        server.state.wxSmallestMoney = "0.5"
        // Reloads the client configuration so that the dialog reads the new WeChat minimum of 0.5.
        ApiClient.loadConfig()
        var popup = show { WithdrawSelectPayTypeDialog(it, 1.0) { c -> codes += c } }
        assertEquals("最低0.5元", popup.text(R.id.tv_min_amount))
        assertTrue(popup.findViewById<View>(R.id.iv_alipay).isSelected)
        assertEquals(View.VISIBLE, popup.findViewById<View>(R.id.iv_alipay_check).visibility)
        popup.tap(R.id.btn_confirm)
        popup = show { WithdrawSelectPayTypeDialog(it, 1.0) { c -> codes += c } }
        popup.tap(R.id.iv_wechat)
        assertFalse(popup.findViewById<View>(R.id.iv_alipay).isSelected)
        popup.tap(R.id.btn_confirm)
        show { WithdrawSelectPayTypeDialog(it, 1.0) { c -> codes += c } }.tap(R.id.iv_close)
        // Confirming with the default Alipay choice reports 2, confirming after choosing WeChat
        // reports 1, and closing reports 0.
        assertEquals(listOf(2, 1, 0), codes)
    }

    @Test
    fun tipSaysBalanceOrTodaysCountAndReportsZero() {
        // Type 0 gives the balance message and type 1 gives the daily-count message.
        val balance = show { WithdrawTipDialog(it, 0) { c -> codes += c } }
        assertEquals("账户红包余额不足", balance.text(R.id.tv_title))
        assertEquals("赚更多红包再来提现吧~", balance.text(R.id.tv_content))
        balance.tap(R.id.iv_close)
        val count = show { WithdrawTipDialog(it, 1) { c -> codes += c } }
        assertEquals("可提现次数不足", count.text(R.id.tv_title))
        count.tap(R.id.btn_confirm)
        // The close button and the confirm button both report 0, and the confirm also dismisses
        // the popup.
        assertEquals(listOf(0, 0), codes)
        assertFalse(count.isShow)
    }

    @Test
    fun successShowsAmountPayTypeTaskAndStatusAndReportsTheButton() {
        // Built with amount 0.3, pay type 2, task HTML and a status line; the task text is
        // prefixed with the fixed line "收到一个新的提现任务".
        val alipay = show { WithdrawSuccessNewDialog(it, 0.3f, 2, "再提现<b>2</b>次", "进度 1/3") { c -> codes += c } }
        assertEquals("+0.3", alipay.text(R.id.tv_amount))
        assertEquals(Html.fromHtml("收到一个新的提现任务<br>再提现<b>2</b>次").toString(), alipay.text(R.id.tv_task_info))
        assertEquals("进度 1/3", alipay.text(R.id.tv_status))
        val icon = alipay.findViewById<TextView>(R.id.tv_pay_type).compoundDrawablesRelative[0]
        // Pay type 2 shows the Alipay success icon; the icon is checked through the resource it
        // was created from.
        assertEquals(R.mipmap.icon_success_zfb, shadowOf(icon).createdFromResId)
        alipay.tap(R.id.btn_confirm)
        // Pay type 1 shows the WeChat icon; the null texts must not break the popup.
        val wechat = show { WithdrawSuccessNewDialog(it, 1f, 1, null, null) { c -> codes += c } }
        assertEquals(R.mipmap.icon_success_wx, shadowOf(wechat.findViewById<TextView>(R.id.tv_pay_type).compoundDrawablesRelative[0]).createdFromResId)
        wechat.tap(R.id.btn_close)
        // The confirm button reports 1 and the close button reports 0.
        assertEquals(listOf(1, 0), codes)
    }
}
