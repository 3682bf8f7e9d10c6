/*
 * Drives a login screen offering Alipay login through PaymentHelper, WeChat login through
 * LoginPresenter, a skip button and an optional agreement checkbox. WeChat authorization comes
 * back as a BindWXEvent on EventBus, which is turned into a code login. Success, failure, skip and
 * the back or home key all end in jumpToHome, which opens HomeActivity and finishes this page.
 * Success results set loginPending or withdrawPending first, so that a result arriving while the
 * page is paused leads to the jump in onResume instead. When isZfbRtaEnabled holds, Alipay success
 * requests a target withdrawal, and the withdrawal result triggers the jump.
 */
package com.garrilix.walk.home.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.KeyEvent
import android.view.View
import android.view.animation.AnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Route
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.app.App
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.common.bean.tx.WechatBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.event.EventConstants
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.mvvm.base.BaseDbActivity
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ActivityLoginBinding
import com.garrilix.walk.home.model.LoginViewModel
import com.garrilix.walk.home.presenter.LoginPresenter
import me.hgj.jetpackmvvm.ext.view.visible
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdPageConfig
import unnamed.AlipayBindListener
import unnamed.AppConfig
import unnamed.EventTracker
import unnamed.KeyValueStore
import unnamed.LoginCallback
import unnamed.PaymentHelper
import unnamed.StatusBarUtil
import unnamed.DpUtil
import unnamed.ViewClickHelper
import unnamed.ActivityHelper

/**
 * Implements both listener interfaces so that LoginPresenter and PaymentHelper, each constructed
 * with this activity as their second argument, can report login results back here.
 */
@Route(path = "/b_walk_feed/LoginActivity")
class LoginActivity : BaseDbActivity<LoginViewModel, ActivityLoginBinding>(),
    LoginCallback, AlipayBindListener {

    /**
     * Created in initView; every caller uses a safe call, so a tap before initialization does
     * nothing.
     */
    private var authHelper: PaymentHelper? = null
    /**
     * Captured once when the activity is constructed. Other code reads AppConfig.appConfigBean
     * directly, so if that property is reassigned later, this field keeps the older object.
     */
    private val appConfig: AppConfigBean = AppConfig.appConfigBean
    private var loginPresenter: LoginPresenter? = null

    /**
     * Mirrors cbAgree and is only consulted when App.instance.isProtocolCheckRequired() is true.
     */
    private var agreeChecked = false

    /** 页面是否在前台（onResume 置 true / onPause、onStop 置 false）。*/
    private var resumed = false
    /** 待执行的"登录成功 → 跳首页"标记；onResume 时消费。*/
    private var loginPending = false
    /** 待执行的"提现成功 → 跳首页"标记；onResume 时消费。*/
    private var withdrawPending = false

    /**
     * A null withdrawal result skips the toast and the flag update but still leads home. A
     * non-null result shows its money, or "0.00" when that is null.
     */
    override fun createObserver() {
        mViewModel.withdrawResult.observe(this, Observer {
            if (isDestroyed) return@Observer
            if (it != null) {
                setWithdrawDone(false)
                //提现成功
                EventTracker.getInstance().onEvent(App.instance, "loginpage-withdraw-success")
                // Setting rta_is_tx makes isZfbRtaEnabled return false from now on, so later
                // tracking events and layout choices use the non-RTA branch.
                AppConfig.appConfigBean.setRta_is_tx(true)
                ToastHelper.showToast("支付宝成功打款${it.money ?: "0.00"}元", false)
            }
            // Set before the resumed check so that a result arriving in the background is acted on
            // by onResume.
            withdrawPending = true
            if (resumed) {
                jumpToHome(true)
                withdrawPending = false
            }
        })
    }

    override fun layoutId(): Int = R.layout.activity_login


    /**
     * Only events with a non-empty code and a position equal to LOGIN_PAGE_POSITION are handled.
     * That is the same position string the WeChat button passes to startWechatLogin, so WeChat
     * results for other positions are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWXEvent(event: BindWXEvent?) {
        if (isDestroyed) return
        if (loginPresenter != null && event != null && !TextUtils.isEmpty(event.code) && TextUtils.equals(event.position, EventConstants.LOGIN_PAGE_POSITION.toString())) {
            loginPresenter!!.loginByWechatCode(event.code)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Clears any navigation that was queued before the view was built.
        loginPending = false
        withdrawPending = false
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        ADHelper.loadAd(this, mDatabind.flAdContainer, AdPageConfig(pageName = "登录页底部"))
        setupStatusBar()

        initClickEvents()
        updateLoginViews()

        // Built after initClickEvents; the click blocks use safe calls on loginPresenter and
        // authHelper.
        loginPresenter = LoginPresenter(this, this)
        authHelper = PaymentHelper(this, this)
    }

    override fun onDestroy() {
        // Runs before unregistering and before super, so the global flag is cleared even if
        // teardown fails later.
        App.instance.setLoginPageShowing(false)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back and home both go to HomeActivity instead of the default behaviour, and returning
        // true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            jumpToHome(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        resumed = false
    }

    override fun onResume() {
        super.onResume()
        resumed = true
        // Consume any deferred navigation queued while the activity was not in the foreground.
        if (loginPending) {
            loginPending = false
            jumpToHome(true)
        } else if (withdrawPending) {
            withdrawPending = false
            jumpToHome(true)
        }
        // Persists that the login page has been shown; this runs on every resume.
        KeyValueStore.putBoolean("KEY_IS_JUMP_LOGIN_PAGE", true)
        App.instance.setLoginPageShowing(true)
        // The tracking event depends on the current RTA mode, which changes once a withdrawal sets
        // rta_is_tx.
        if (!isZfbRtaEnabled()) {
            EventTracker.getInstance().onEvent(App.instance, "1_xrhbdl_page")
        } else {
            EventTracker.getInstance().onEvent(App.instance, "7_cdyb_mdsj")
        }
        // The WeChat entry is revealed 3000 ms after the page resumes.
        // Each resume while it is still hidden posts another reveal.
        if (mDatabind.gpWechatLogin.visibility == View.GONE) {
            mDatabind.root.postDelayed({
                mDatabind.gpWechatLogin.visible()
            }, 3000)
        }

    }

    override fun onStop() {
        super.onStop()
        resumed = false
    }

    /**
     * In RTA mode, no jump happens here. The withdrawal observer in createObserver performs it
     * after requestTargetWithdraw returns a result.
     */
    override fun onZfbLoginSuccess() {
        if (isDestroyed) return
        AppConfig.appConfigBean.setIs_show_zfb_sign_in(false)
        ToastHelper.showToast("登录成功")
        if (isZfbRtaEnabled()) {
            withdrawPending = false
            mViewModel.requestTargetWithdraw()
        } else {
            loginPending = true
            if (resumed) {
                jumpToHome(true)
                loginPending = false
            }
        }
        // isZfbRtaEnabled is evaluated again here rather than reusing the earlier result.
        if (!isZfbRtaEnabled()) {
            EventTracker.getInstance().onEvent(App.instance, "6_zfbdlcg_button")
        } else {
            EventTracker.getInstance().onEvent(App.instance, "12_cdyb_mdsj")
        }
    }

    /**
     * Failure jumps home immediately without checking resumed, and drops any queued login jump.
     */
    override fun onZfbLoginFailed(s: String?) {
        if (isDestroyed) return
        loginPending = false
        App.instance.setLoginPageShowing(false)
        ToastHelper.showToast("登录失败")
        jumpToHome(true)
    }

    /**
     * WeChat success has no withdrawal branch, so it always queues or performs the jump directly.
     */
    override fun onWechatLoginSuccess(wechatBean: WechatBean?) {
        if (isDestroyed) return
        ToastHelper.showToast("登录成功")
        if (!isZfbRtaEnabled()) {
            EventTracker.getInstance().onEvent(App.instance, "5_wxdlcg_button")
        } else {
            EventTracker.getInstance().onEvent(App.instance, "11_cdyb_mdsj")
        }
        loginPending = true
        if (resumed) {
            jumpToHome(true)
            loginPending = false
        }

    }

    override fun onLoginFailed(error: String?) {
        if (isDestroyed) return
        loginPending = false
        App.instance.setLoginPageShowing(false)
        ToastHelper.showToast("登录失败")
        jumpToHome(true)
    }

    /**
     * Starts HomeActivity with no transition animation, then finishes, so this page leaves the
     * back stack.
     */
    private fun jumpToHome(focus: Boolean? = true) {
        startActivity(
            Intent(
                this@LoginActivity,
                HomeActivity::class.java
            )
        )
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * 点击登录进行登录
     */
    private fun initClickEvents() {

        // The tracking event fires before the agreement check, so taps rejected because the box is
        // unticked are still counted.
        ViewClickHelper.clickNoRepeat(mDatabind.dctvAlipayLogin,block = {
            loginPending = false
            App.instance.setLoginPageShowing(true)
            if(!isZfbRtaEnabled()){
                EventTracker.getInstance().onEvent(App.instance, "4_zfbdl_button")
            }else{
                EventTracker.getInstance().onEvent(
                    App.instance,
                    "10_cdyb_mdsj"
                )
            }
            if (App.instance.isProtocolCheckRequired() && !agreeChecked) {
                ToastHelper.showToast("请先勾选同意协议")
                return@clickNoRepeat
            }
            authHelper?.startAlipayLogin()
        })

        // The position string passed here is what onBindWXEvent later matches to accept the
        // returned code.
        ViewClickHelper.clickNoRepeat(mDatabind.sclWechatLogin,block = {
            loginPending = false
            App.instance.setLoginPageShowing(true)

            if(!isZfbRtaEnabled()){
                EventTracker.getInstance().onEvent(App.instance, "3_wxdl_button")
            }else{
                EventTracker.getInstance().onEvent(
                    App.instance,
                    "9_cdyb_mdsj"
                )
            }
            if (App.instance.isProtocolCheckRequired() && !agreeChecked) {
                ToastHelper.showToast("请先勾选同意协议")
                return@clickNoRepeat
            }

            loginPresenter?.startWechatLogin(EventConstants.LOGIN_PAGE_POSITION.toString())
        })

        // Skipping does not require the agreement checkbox.
        ViewClickHelper.clickNoRepeat(mDatabind.tvBtnJump,block = {

            if(!isZfbRtaEnabled()){
                EventTracker.getInstance().onEvent(App.instance, "2_djtg_button")
            }else{
                EventTracker.getInstance().onEvent(
                    App.instance,
                    "8_cdyb_mdsj"
                )
            }
            jumpToHome(true)
        })

        // Updates agreeChecked on every toggle; nothing else reacts to the change.
        mDatabind.cbAgree.setOnCheckedChangeListener { _, isChecked ->
            agreeChecked = isChecked
        }
    }

    private var withdrawDone = false
    private fun setWithdrawDone(done: Boolean) {
        if (done != withdrawDone) withdrawDone = done
    }

    /**
     * 初始化登录页文案、按钮和协议展示。
     */
    private fun updateLoginViews() {
        // A null value and the exact string "0" both display as "0.00". Other values are kept as
        // given. For example, "0" becomes "0.00元", and the span covers index 4 to 5, which is the
        // trailing 元 shown at 20dp.
        val moneyText = appConfig.userData?.new_money_text ?: "0.00"
        val displayMoney = if (TextUtils.equals(moneyText, "0")) "0.00" else moneyText
        val text = SpannableString(displayMoney + "元")
        text.setSpan(
            AbsoluteSizeSpan(20, true),
            text.length - 1,
            text.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mDatabind.tvMoney.text = text
        mDatabind.tvRedDesc.text = appConfig.userData?.nuser_red_desc_text

        mDatabind.tvRedJb.text = appConfig.userData?.nuser_red_jb
        // The skip button exists only when the config allows jumping past the Alipay login.
        mDatabind.tvBtnJump.visibility = if (appConfig.isJump_zfb_login) View.VISIBLE else View.GONE

        val animation = AnimationUtils.loadAnimation(
            this,
            if(isZfbRtaEnabled()) R.anim.anim_login_badge_one_yuan else R.anim.anim_login_badge
        )

        var widthLoginText = 0f
        if(isZfbRtaEnabled()){
            // The width is measured only in RTA mode, from a string built with getRta_money, not
            // from the login_btn_jb text the badge then displays.
            widthLoginText = mDatabind.tvLoginBadge.paint.measureText("登录即得${AppConfig.appConfigBean.getRta_money()}元现金打款")
        }
        val layoutParams= mDatabind.tvLoginBadge.layoutParams as ConstraintLayout.LayoutParams
        // The RTA margin is half the measured width plus 30dp. For example, a measured width of
        // 300px gives 150 plus dp2px(30). Otherwise the margin is a fixed 50dp.
        layoutParams.marginEnd = if(isZfbRtaEnabled()) (widthLoginText/2+DpUtil.dp2px(30)).toInt() else DpUtil.dp2px(50)
        mDatabind.tvLoginBadge.layoutParams = layoutParams
        mDatabind.tvLoginBadge.text = appConfig.userData?.login_btn_jb
        mDatabind.tvLoginBadge.animation = animation

        // Hidden when no agreement check is required, which also means the click handlers never
        // block on agreeChecked.
        mDatabind.layoutAgreement.visibility = if (!App.instance.isProtocolCheckRequired()) View.GONE else View.VISIBLE
        setupProtocolText()
    }

    /**
     * Colours, bolds and makes the range clickable. updateDrawState re-applies the accent colour
     * and removes the underline that ClickableSpan would otherwise draw. A type of 1 opens the
     * user agreement; any other value opens the privacy policy.
     */
    private fun applyProtocolSpan(text: SpannableString, type: Int, start: Int, end: Int) {
        text.setSpan(ForegroundColorSpan(getColor(R.color.colorSecondaryAccent)),
             start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(StyleSpan(Typeface.BOLD), start, end,
             Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                openAgreementPage(type)
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.color = getColor(R.color.colorSecondaryAccent)
                ds.isUnderlineText = false
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun setupProtocolText() {
        val protocolString = getString(R.string.login_agree_protocol)
        val protocolSpan = SpannableString(protocolString)
        val length = protocolSpan.length

        // The offsets are fixed against R.string.login_agree_protocol: characters 7 to 13, and the
        // last 6 characters. If that resource changes, the links move, and a string shorter than
        // 13 characters makes setSpan throw IndexOutOfBoundsException.
        applyProtocolSpan(protocolSpan, 1, 7, 13)
        applyProtocolSpan(protocolSpan, 2, length - 6, length)

        mDatabind.tvProtocol.apply {
            // LinkMovementMethod is what lets the ClickableSpan receive taps. The transparent
            // highlight hides the tap background.
            movementMethod = LinkMovementMethod.getInstance()
            text = protocolSpan
            highlightColor = Color.TRANSPARENT
        }
    }

    /**
     * 打开用户协议或隐私政策。
     */
    private fun openAgreementPage(type: Int) {
        if (isDestroyed) return
        val cfg = AppConfig.appConfigBean
        // Uses the configured URL when it is non-empty, otherwise a built-in default for each
        // type.
        val targetUrl = if (type == 1) {
            if (TextUtils.isEmpty(cfg.getProtocol_url())) {
                "https://agreement.example/xieyi/sdyonghu/index.html?id=484"
            } else {
                cfg.getProtocol_url()
            }
        } else {
            if (TextUtils.isEmpty(cfg.getConceal_url())) {
                "https://agreement.example/xieyi/yinsi/index.html?id=484"
            } else {
                cfg.getConceal_url()
            }
        }
        // The extras keys "Url", "Title", "Task" and "isShowClose" are what WebViewActivity is
        // given to read.
        val intent = Intent(this, WebViewActivity::class.java)
            .putExtras(
                bundleOf(
                    "Url" to targetUrl,
                    "Title" to (if (type == 1) "用户协议" else "隐私政策"),
                    "Task" to "Login",
                    "isShowClose" to false
                )
            )
        startActivity(intent)
    }

    /**
     * 按状态栏高度调整顶部占位视图。
     */
    private fun setupStatusBar() {
        // Sizes the flStatusBar placeholder to the real status bar height so the content starts
        // below it.
        StatusBarUtil.setStatusBarHeight(mDatabind.flStatusBar, ActivityHelper.getStatusBarHeight(this))
    }

    /**
     * True only when the user is an RTA target, no withdrawal has been recorded yet, and the
     * Alipay RTA switch is on. The withdrawal observer flips the middle condition.
     */
    private fun isZfbRtaEnabled(): Boolean =
        AppConfig.appConfigBean.isIs_rta_target && !AppConfig.appConfigBean.isRta_is_tx && AppConfig.appConfigBean.isZfb_rta_switch
}
