/*
 * Drives LoginActivity against the server, with AuthTask.answer deciding the Alipay authorisation
 * outcome. Every path that proceeds must start HomeActivity and finish the login screen, which
 * waitForHome checks; a successful login also marks the user logged in on the server and in
 * UserUtils. A WeChat login completes only when the answer comes through WXEntryActivity, built
 * here from the intent MMessageActV2 sends.
 */
package com.garrilix.walk.home.activity

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import com.alipay.sdk.app.AuthTask
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.network.ApiClient
import com.garrilix.common.utils.UserUtils
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.AppTest
import com.garrilix.walk.R
import com.garrilix.walk.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class LoginActivityTest : AppTest() {
    private fun launch() = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /**
     * Peeks without consuming, so waitForHome can poll it and then read it again.
     */
    private fun nextScreen(activity: LoginActivity): Intent? = shadowOf(activity).peekNextStartedActivity()

    /**
     * Waits for any started activity, then requires it to be HomeActivity and the login screen to
     * be finishing.
     */
    private fun waitForHome(activity: LoginActivity) {
        waitFor { nextScreen(activity) != null }
        assertEquals(HomeActivity::class.java.name, nextScreen(activity)!!.component!!.className)
        assertTrue(activity.isFinishing)
    }

    @After
    fun resetAlipay() {
        AuthTask.answer = null
    }

    @Test
    fun alipayLoginShowsTheNewUserMoneyAndLeadsHome() {
        AuthTask.answer = true
        val activity = launch()
        // The new-user money comes from the config loaded in AppTest's @Before.
        assertEquals("1.5元", activity.mDatabind.tvMoney.text.toString())
        // The agreement box is ticked before logging in; without it both buttons only toast.
        activity.mDatabind.cbAgree.isChecked = true
        activity.mDatabind.dctvAlipayLogin.performClick()
        waitForHome(activity)
        assertTrue(server.state.loggedIn)
        assertEquals("alipay", server.state.loginType)
        assertTrue(UserUtils.isLoggedIn())
    }

    @Test
    fun rtaTargetGetsThePayoutAfterLoginThenGoesHome() {
        server.state.rtaTarget = true
        // AppTest's @Before loaded the config before rtaTarget was set, so it is loaded again to
        // pick the flag up.
        ApiClient.loadConfig()
        AuthTask.answer = true
        val activity = launch()
        activity.mDatabind.cbAgree.isChecked = true
        activity.mDatabind.dctvAlipayLogin.performClick()
        waitForHome(activity)
        assertTrue(server.state.rtaWithdrawn)
        assertEquals("支付宝成功打款1.00元", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun uncheckedAgreementRefusesLoginWhenTheConfigAsksForIt() {
        AuthTask.answer = true
        val activity = launch()
        activity.mDatabind.dctvAlipayLogin.performClick()
        activity.mDatabind.sclWechatLogin.performClick()
        // A condition that already holds makes waitFor idle the main looper just once.
        waitFor { true }
        assertEquals("请先勾选同意协议", ShadowToast.getTextOfLatestToast())
        assertNull(nextScreen(activity))
        assertFalse(server.state.loggedIn)
    }

    @Test
    fun wechatAnswerLogsInOnlyForTheLoginPosition() {
        val activity = launch()
        activity.mDatabind.cbAgree.isChecked = true
        activity.mDatabind.sclWechatLogin.performClick()
        // An event posted straight to EventBus with 999 as its second value starts no screen,
        // while the answer below, whose state ends in 1001, logs in.
        EventBus.getDefault().post(BindWXEvent("code-1", "999"))
        waitFor { true }
        assertNull(nextScreen(activity))
        // WeChat answers through the app's entry activity, as the WeChat app delivers it.
        val resp = SendAuth.Resp().apply { code = "code-2"; state = "wechat_sdk_bind_1001" }
        // Addresses WXEntryActivity in this package, with the response bundled and the token key
        // that marks it as a message.
        val args = MMessageActV2.Args().apply {
            targetPkgName = activity.packageName
            targetClassName = WXEntryActivity::class.java.name
            bundle = android.os.Bundle().also {
                resp.toBundle(it)
                it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            }
        }
        MMessageActV2.send(activity, args)
        // send starts the entry activity on the application, where the shadow records the intent;
        // building WXEntryActivity from it handles the response.
        val delivery = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        Robolectric.buildActivity(WXEntryActivity::class.java, delivery).setup()
        waitForHome(activity)
        assertEquals("wechat", server.state.loginType)
    }

    @Test
    fun failedLoginStillGoesHome() {
        AuthTask.answer = false
        val activity = launch()
        activity.mDatabind.cbAgree.isChecked = true
        activity.mDatabind.dctvAlipayLogin.performClick()
        // A refused authorisation toasts a login failure but still goes home, logged out.
        waitForHome(activity)
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast())
        assertFalse(server.state.loggedIn)
    }

    @Test
    fun skipGoesHome() {
        val activity = launch()
        activity.mDatabind.tvBtnJump.performClick()
        waitForHome(activity)
    }

    @Test
    fun agreementLinkOpensTheWebPage() {
        val activity = launch()
        val text = activity.mDatabind.tvProtocol.text as Spanned
        // The first ClickableSpan in the protocol text opens WebViewActivity with Title and Url
        // extras.
        text.getSpans(0, text.length, ClickableSpan::class.java)[0].onClick(activity.mDatabind.tvProtocol)
        val intent = nextScreen(activity)!!
        assertEquals(WebViewActivity::class.java.name, intent.component!!.className)
        assertEquals("用户协议", intent.getStringExtra("Title"))
        assertTrue(intent.getStringExtra("Url")!!.contains("sdyonghu"))
        // The linked 《用户协议》 is the six characters at indices 7 to 12 of the string resource.
        assertEquals(activity.getString(R.string.login_agree_protocol).substring(7, 13), "《用户协议》")
    }
}
