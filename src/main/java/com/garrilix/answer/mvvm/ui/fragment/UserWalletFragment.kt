/*
 * Runs the wallet screen: it shows the balance and the withdrawal tasks, and takes a tapped task
 * through a chain of checks before it withdraws. The userData observer fills withdrawResult and
 * the list. A tap on a task with status 2 stores selectedRule and selectedPosition, and then
 * tryWithdraw handles account binding and phone checks before checkWithdraw calls the view model.
 * Results come back through LiveData observers and EventBus events, which call back into the same
 * methods and move the flow on. The needChange flag splits the withdraw call into a first request
 * and a second one, with an ad or captcha step between them. needRefresh tells onResume to reload
 * after the user comes back from another screen.
 */
package com.garrilix.answer.mvvm.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.answer.R
import com.garrilix.answer.databinding.FragmentUserWalletBinding
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.answer.mvvm.ui.activity.WebActivity
import com.garrilix.answer.mvvm.ui.adapter.WithdrawTaskAdapter
import com.garrilix.answer.mvvm.ui.dialog.EnergyOverDialog
import com.garrilix.answer.mvvm.ui.dialog.LimitedActivityDialog
import com.garrilix.answer.mvvm.ui.dialog.WithdrawAccountDialog
import com.garrilix.answer.mvvm.viewmodel.UserWalletViewModel
import com.garrilix.common.app.App
import com.garrilix.common.auth.yidun.YiDunAuthUtil
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.bean.qcjb.TakeLivesBean
import com.garrilix.common.bean.qcjb.WithdrawResultBean
import com.garrilix.common.bean.qcjb.YiDunVerifyBean
import com.garrilix.common.bean.qcjb.YiDunVerifyErrorBean
import com.garrilix.common.bean.walk.BindWXEvent
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.common.event.CsjConstants
import com.garrilix.common.event.RewardVideoEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Status
import com.garrilix.common.utils.RouterUtils
import com.garrilix.common.utils.ScreenUtils
import com.garrilix.common.utils.UserUtils
import com.garrilix.mvvm.base.BaseVmDbFragment
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.netease.nis.captcha.Captcha
import com.netease.nis.captcha.CaptchaConfiguration
import com.netease.nis.captcha.CaptchaListener
import me.hgj.jetpackmvvm.ext.view.gone
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AdParams
import unnamed.AdShowListener
import unnamed.AlipayBindListener
import unnamed.PaymentHelper
import unnamed.DebugLog
import unnamed.StatusBarUtil
import unnamed.ActivityHelper
import unnamed.onSingleClick
import unnamed.DpUtil

/**
 * 用户钱包
 */
class UserWalletFragment : BaseVmDbFragment<UserWalletViewModel, FragmentUserWalletBinding>(), ReloadListener,
    AlipayBindListener {
    companion object {
        val TAG: String = javaClass.simpleName
    }

    /**
     * Created in initView with this fragment as its AlipayBindListener, so bindAlipay results
     * return through onAlipayBindSuccess and onAlipayBindFailed.
     */
    private var paymentHelper: PaymentHelper? = null
    /**
     * Both popups are built on first use and then reused; onBmCgStatus and the takeLives observer
     * dismiss them.
     */
    private var limitedActivityPopup: BasePopupView? = null
    private var energyOverPopup: BasePopupView? = null

    /**
     * The verification callbacks use getItem(selectedPosition) to clear flags on the row that
     * matches selectedRule, so later passes over that row skip steps already done.
     */
    private val withdrawTaskAdapter by lazy { WithdrawTaskAdapter() }

    //选中的任务
    private var selectedRule: AnswerWithdrawBean.Result.Rule_list? = null

    //选中的提现方式
    private var withdrawType: Int = -1

    //选中的任务位置
    private var selectedPosition: Int = -1

    //用户状态
    private var withdrawResult: AnswerWithdrawBean.Result? = null

    //定义一个验证码回调
    private var captchaListener: CaptchaListener? = null

    //是否需要二次验证
    private var needChange: Boolean = false

    //刷新数据
    private var needRefresh: Boolean = false
    //插屏广告
    private var bestInterFullRewardAdPresenter: BestInterFullRewardAdPresenter? = null

    /**
     * Runs after verifyCaptcha reports through the yiDunVerify observer. It clears the captcha
     * flag on both the row and selectedRule so the next checkWithdraw(true) does not start the
     * captcha again. The flow then goes to phone verification if the rule needs it, or else
     * straight to a withdraw.
     */
    private fun onYiDunVerifyResult(result: YiDunVerifyBean.Result) {
        if (isFinishBaseApi()) {
            return
        }
        if (result.result == true) {
            // 验证通过，去掉验证码标记
            withdrawTaskAdapter.getItem(selectedPosition).apply {
                is_verify_captcha = false
                selectedRule?.is_verify_captcha = false
            }
            if (selectedRule?.is_verify_phone == 1) {
                initCheckPhone()
            } else {
                checkWithdraw()
            }
        }
    }

    /**
     * Gets the result of checkPermission. On success it clears is_verify_phone on both the row and
     * selectedRule, so the next tryWithdraw skips the phone step. On failure it starts
     * YiDunAuthUtil verification, whose callback opens the SMS screen.
     */
    private fun onPhoneVerifyResult(verified: Boolean?) {
        if (isFinishBaseApi()) {
            return
        }
        if (verified!!) {
            withdrawTaskAdapter.getItem(selectedPosition).is_verify_phone = 0
            selectedRule?.is_verify_phone = 0
            ToastHelper.showToast("手机号认证成功")
            checkWithdraw()
        } else {
            YiDunAuthUtil.get()
                    .verify(requireActivity()) {
                        if (!isFinishBaseApi()) {
                            startMessageAuth()
                        }
                    }
        }
    }

    /**
     * Loads the screen class by name, so a missing class only prints the exception and nothing
     * opens. The position extra uses the string form of CsjConstants.userWallet.
     */
    private fun startMessageAuth() {
        try {
            val cls = Class.forName("com.garrilix.walk.auth.activity.MessageAuthActivity")
            val intent = Intent(activity, cls)
            intent.putExtra("position", CsjConstants.userWallet.toString())
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A null error does nothing. When captcha_verify_out is true, the captcha instance is
     * destroyed, and any non-empty text is shown as a toast.
     */
    private fun onYiDunVerifyError(error: YiDunVerifyErrorBean.Result?) {
        if (isFinishBaseApi()) {
            return
        }
        error?.apply {
            if (captcha_verify_out == true) {
                try {
                    Captcha.getInstance().destroy()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (!TextUtils.isEmpty(captcha_verify_out_text)) {
                ToastHelper.showToast("$captcha_verify_out_text")
            }
        }
    }

    /**
     * Only the message "1" changes anything. It sets the local bmCgStatus to 2, so
     * checkActivityLimited passes and checkWithdrawResult sends the user to AnswerQYActivity
     * without checking lives.
     */
    private fun onBmCgStatus(message: String?) {
        if (isFinishBaseApi()) {
            return
        }
        if (TextUtils.equals(message, "1")) {
            limitedActivityPopup?.dismiss()
            withdrawResult?.bmCgStatus = 2
            checkWithdrawResult()
        }
    }

    override fun onResume() {
        super.onResume()
        // needRefresh is set before the user leaves for a task, the account dialog or a finished
        // withdraw, so coming back reloads the data once and then clears the flag.
        if (needRefresh) {
            loadData()
            needRefresh = false
        }
    }

    /**
     * Returns true only when bmCgStatus is exactly 1. A null result or a null status counts as 0
     * and returns false without showing a dialog.
     */
    private fun checkActivityLimited(): Boolean {
        if (withdrawResult != null) {
            if ((withdrawResult?.bmCgStatus ?: 0) == 1) {
                showLimitedActivityDialog()
                return true
            }
        }
        return false
    }

    /**
     * The first call, with needChange false, sends type "1". After the withdrawResult observer
     * sets needChange to true, calls send "2". With isSecondValidate true and a captcha still
     * required, the withdraw waits, and onYiDunVerifyResult calls this again once the captcha
     * passes.
     */
    private fun checkWithdraw(isSecondValidate: Boolean = false) {
        //是否需要二次认证
        if (isSecondValidate) {
            if (selectedRule?.is_verify_captcha == true) {
                // 易盾验证码
                startCaptchaVerify()
                return
            }
        }
        //直接提现
        var type = if (!needChange) "1" else "2"
        mViewModel.withdraw(
            type,
            selectedRule?.withdraw_id.toString(),
            withdrawType.toString()
        )
    }

    override fun onAlipayBindFailed(msg: String?) {
        if (isFinishBaseApi()) {
            return
        }
        ToastHelper.showToast("绑定支付宝失败，请稍后再试！")
    }

    override fun onAlipayBindSuccess() {
        if (isFinishBaseApi()) {
            return
        }
        ToastHelper.showToast("绑定支付宝成功")
        // A null selectedRule means no withdrawal is in progress, so binding alone does not continue
        // the flow.
        if (this.selectedRule == null) {
            return
        }
        // Marks Alipay as bound in the local copy, so a later tryWithdraw on the same data takes
        // the bound path without a reload.
        withdrawResult?.bind_zfb = true
        if (this.selectedRule?.is_verify_phone == 1) {
            initCheckPhone()
        } else {
            checkWithdraw()
        }
    }

    override fun onReload() {
        loadData()
    }

    private fun initCheckPhone() {
        if (isFinishBaseApi()) {
            return
        }
        // A user who is not logged in stops here, and the withdraw flow ends with no message.
        if (!UserUtils.isLoggedIn()) {
            return
        }
        requestPhonePermission()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    fun requestPhonePermission() {
        val permissionList = ArrayList<String>()

        if (context == null) {
            return
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                //android11以上
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_PHONE_NUMBERS
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionList.add(Manifest.permission.READ_PHONE_NUMBERS)
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.READ_PHONE_STATE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    permissionList.add(Manifest.permission.READ_PHONE_STATE)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        if (permissionList.isEmpty()) {
            // Both tokens must be non-empty to call checkPermission, whose answer reaches
            // onPhoneVerifyResult. If either token is empty, the SMS screen opens instead.
            YiDunAuthUtil.get().onPermissions { token, accessToken ->
                if (token.isNotEmpty() && accessToken.isNotEmpty()) {
                    //手机号预取号成功，直接认证
                    //已经有权限
                    if (isFinishBaseApi()) {
                        return@onPermissions
                    }
                    mViewModel.checkPermission(token, accessToken)
                } else {
                    //预取号失败，直接调启动验证界面
                    if (isFinishBaseApi()) {
                        return@onPermissions
                    }
                    startMessageAuth()
                }
            }
        } else {
            try {
                requestPermissions(
                    permissionList.toTypedArray(), 1000
                )
            } catch (e: Exception) {
                // If the permission request throws, the flow still continues through the SMS
                // screen.
                e.printStackTrace()
                startMessageAuth()
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // grantResults is not read, so any answer to request 1000, including a denial, runs the
        // same token fetch as the already-granted path.
        if (requestCode == 1000) {
            YiDunAuthUtil.get().onPermissions { token, accessToken ->
                if (token.isNotEmpty() && accessToken.isNotEmpty()) {
                    //手机号预取号成功，直接认证
                    //已经有权限
                    if (isFinishBaseApi()) {
                        return@onPermissions
                    }
                    mViewModel.checkPermission(token, accessToken)
                } else {
                    //预取号失败，直接调启动验证界面
                    if (isFinishBaseApi()) {
                        return@onPermissions
                    }
                    startMessageAuth()
                }
            }
        }
    }

    override fun layoutId(): Int = R.layout.fragment_user_wallet

    /**
     * 体力值超出弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showEnergyOverDialog() {
        // The dialog is built only once, so videoNum and needInvite keep the values from the first
        // call. needInvite is false only when free_power_num_admin is "1"; null or any other value
        // gives true. Confirming calls closeEnergyOver, and the takeLives observer dismisses the
        // popup.
        activity ?: return
        if (energyOverPopup == null) {
            val builder: XPopup.Builder = popupBuilder()
            builder.maxWidth(ScreenUtils.getScreenWidth(context) - DpUtil.dp2px(40))
            val videoNum = withdrawResult?.day_video_get_life_value ?: 0
            val needInvite = withdrawResult?.free_power_num_admin != "1"
            val energyOverDialog = EnergyOverDialog(requireActivity(), needInvite, videoNum) {
                mViewModel.closeEnergyOver()
            }
            builder.asCustom(energyOverDialog)
            energyOverPopup = energyOverDialog
        }
        energyOverPopup?.show()
    }

    /**
     * 活动限制弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showLimitedActivityDialog() {
        // Built once. The rules link opens WebActivity with a transparent title bar, or shows a
        // toast if the link is empty. Confirming calls closeActivity, whose reply reaches
        // onBmCgStatus, and closing does nothing.
        if (limitedActivityPopup == null && activity != null) {
            val builder: XPopup.Builder = popupBuilder()
            builder.maxWidth(ScreenUtils.getScreenWidth(context))
            val dialog = LimitedActivityDialog(requireActivity(), object :
                LimitedActivityDialog.OnActivityClickListener {
                override fun onRuleClick() {
                    val url = withdrawResult?.ctivity_rules_link
                    if (!TextUtils.isEmpty(url)) {
                        val intent = Intent(context, WebActivity::class.java)
                        intent.putExtras(
                            bundleOf(
                                "web_url" to url,
                                "web_titlebar_bg_is_alpha" to true,
                            )
                        )
                        activity?.startActivity(intent)
                    } else {
                        ToastHelper.showToast("暂无链接")
                    }
                }

                override fun onConfirmClick() {
                    mViewModel.closeActivity()
                }

                override fun onCloseClick() {

                }
            })
            builder.asCustom(dialog)
            limitedActivityPopup = dialog
        }
        limitedActivityPopup?.show()
    }

    /**
     * 提现账号弹窗
     */
    @SuppressLint("UseRequireInsteadOfGet")
    private fun showWithdrawAccountDialog(withdraw_type: Int?) {
        // A new dialog is made on every call, from the view model's latest withdraw result. Its
        // callback sets needRefresh and runs checkWithdrawResult, which goes through the lives and
        // activity checks.
        activity ?: return
        val builder: XPopup.Builder = popupBuilder()
        builder.maxWidth(ScreenUtils.getScreenWidth(context))
        val result = mViewModel.withdrawResult.value
        val callback = { ->
            needRefresh = true
            checkWithdrawResult()
        }
        val withdrawAccountDialog =
            WithdrawAccountDialog(requireActivity(), result, withdraw_type, callback)
        builder.asCustom(withdrawAccountDialog)
        withdrawAccountDialog.show()
    }

    override fun initData() {
        mDatabind.include(this)
        loadData()
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun createObserver() {
        // The refresh indicator is stopped before the null check, so it stops even for a null
        // resource.
        mViewModel.userData.observe(this) { resource ->
            mDatabind.setResource(resource)
            mDatabind.refreshLayout.isRefreshing = false
            if (isFinishBaseApi() || resource == null) {
                return@observe
            }
            // Every non-null resource replaces withdrawResult, including non-success ones, whose
            // data may be null and then clears the balance text.
            withdrawResult = resource.data
            mDatabind.tvMoney.text = withdrawResult?.money

            when (resource.status) {
                Status.SUCCESS -> {
                    val levelWithdraw = withdrawResult?.level_withdraw
                    mDatabind.tvLevelTitle.text = levelWithdraw?.title
                    mDatabind.tvLevelDesc.text = levelWithdraw?.desc
                    val ruleList = levelWithdraw?.rule_list
                    // An empty or null rule list hides flRules and shows tvNoData; a list with at
                    // least one rule does the reverse.
                    mDatabind.flRules.visibility = if (!ruleList.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                    withdrawTaskAdapter.setList(levelWithdraw?.rule_list)
                    mDatabind.tvNoData.visibility = if (ruleList.isNullOrEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                }

                else -> {
                    // On loading or error only the no-data text is hidden, and the list keeps its
                    // previous content.
                    mDatabind.tvNoData.gone()
                }
            }
        }
        mViewModel.withdrawResult.observe(this) { result: WithdrawResultBean.Result? ->
            if (isFinishBaseApi()) {
                return@observe
            }
            // In the first phase, a non-null result sets needChange so the next checkWithdraw
            // sends type "2". A null result leaves it false, so the next tap starts the first
            // phase again.
            if (!needChange) {//不需要二次验证
                needChange = result != null
                if (result != null) {
                    // A rule with jlsp_num 1 shows the ad first; onUserWalletWithdrawEvent later
                    // clears jlsp_num and calls checkWithdraw(true).
                    if (selectedRule?.jlsp_num == 1) {//需要先看视频广告
                        showInterstitialAd()
                    } else {//进行二次验证
                        checkWithdraw(true)
                    }
                }
            } else {//二次验证完成 提现成功
                // The second phase succeeded. The account dialog is shown with the withdrawType
                // chosen in tryWithdraw, and the data is reloaded both now and on resume.
                if (result != null) {

                    needRefresh = true//返回的时候刷新一下数据
                    showWithdrawAccountDialog(withdrawType)
                    loadData()
                } else if (!TextUtils.isEmpty(null)) {
                    ToastHelper.showToast("")
                }
            }
        }
        //监听活动状态
        mViewModel.bmCgStatus.observe(this) { status ->
            onBmCgStatus(status)
        }
        //监听领取能量
        mViewModel.takeLives.observe(this) { result: TakeLivesBean.Result? ->
            energyOverPopup?.dismiss()
            if (result != null) {
                ToastHelper.showToast("免费领能量成功")
            }
        }

        mViewModel.wxBind.observe(this) {
            handleBindWxResult(it)
        }
        mViewModel.phoneVerify.observe(
            this
        ) { verified ->
            onPhoneVerifyResult(verified)
        }
        mViewModel.yiDunVerify.observe(
            this
        ) {
            onYiDunVerifyResult(it)
        }
        mViewModel.captchaError.observe(
            this
        ) { result ->
            onYiDunVerifyError(result)
        }
    }

    private fun loadData() {
        mViewModel.loadUserData()
    }

    /**
     * Gets the bindWx result, which onBindWxEvent requests. On success it marks WeChat as bound
     * and carries on like the Alipay success path, but it does not check whether a rule is
     * selected.
     */
    private fun handleBindWxResult(bind: Boolean) {
        if (bind) {
            ToastHelper.showToast("绑定微信成功")
            withdrawResult?.bind_wx = true
            if (selectedRule?.is_verify_phone == 1) {
                initCheckPhone()
            } else {
                checkWithdraw()
            }
        } else {
            ToastHelper.showToast("绑定微信失败")
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Registered here and unregistered in onDestroyView, so the three @Subscribe handlers only
        // run while the view exists.
        EventBus.getDefault().register(this)
        mDatabind.includeTop.root.setBackgroundColor(Color.WHITE)
        paymentHelper = PaymentHelper(requireActivity(), this)
        initStatusBar()
        initYiDunAuth()
        initRecyclerView()
        initListeners()
    }

    private fun initListeners() {
        mDatabind.ivBack.onSingleClick {
            activity?.finish()
        }
        //提现明细
        mDatabind.tvWithdrawDetail.onSingleClick {
            RouterUtils.start("/b_walk_feed/NewWithDrawDataActivity")
        }
        mDatabind.tvBtnWithdraw.onSingleClick {
            RouterUtils.start("/b_walk_feed/AtmWithDrawActivity")
        }
        // The indicator is forced off after 4000 ms even if loading has not finished; the userData
        // observer also stops it when data arrives.
        mDatabind.refreshLayout.setOnRefreshListener {
            loadData()
            mDatabind.root.postDelayed({
                if (isFinishBaseApi()) {
                    return@postDelayed
                }
                mDatabind.refreshLayout.isRefreshing = false
            }, 4 * 1000L)
        }
    }

    private fun initRecyclerView() {
        mDatabind.rvTask.layoutManager = LinearLayoutManager(mDatabind.rvTask.context)
        mDatabind.rvTask.addItemDecoration(
            LinearSpacingItemDecoration(
                DpUtil.dp2px(13), 0, false
            )
        )
        mDatabind.rvTask.adapter = withdrawTaskAdapter
        withdrawTaskAdapter.addChildClickViewIds(R.id.stv_status_btn)
        withdrawTaskAdapter.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            //点击领取
            val bean = withdrawTaskAdapter.getItem(position)
            if (view.id == R.id.stv_status_btn) {
                // Status 1 runs the lives and activity checks and opens a task screen. Status 2
                // starts a new withdraw from the first phase by resetting needChange. Any other
                // status is ignored.
                when (bean.withdraw_status) {
                    1 -> {
                        //去完成
                        needRefresh = true
                        checkWithdrawResult()
                    }

                    2 -> {
                        //立刻提现
                        needChange = false
                        selectedRule = bean
                        selectedPosition = position
                        tryWithdraw()
                    }
                }
            }
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun initYiDunAuth() {
        activity ?: return
        YiDunAuthUtil.get().verify(requireActivity()) {
            if (!isFinishBaseApi()) {
                startMessageAuth()
            }
        }
    }

    private fun initStatusBar() {
        //透明状态栏
        ActivityHelper.setTransparentStatusBar(activity);
        //android设置状态栏深色浅色切换
        ActivityHelper.setStatusBarTextDark(activity)
        StatusBarUtil.setPaddingTop(mDatabind.flStatusBar, ActivityHelper.getStatusBarHeight(activity))
    }

    @SuppressLint("UseRequireInsteadOfGet")
    private fun tryWithdraw() {
        // Compares the amounts as floats, with a missing value counted as 0. For example, a rule
        // amount of "1.00" against a balance of "0.50" shows the low-balance toast and stops.
        if ((selectedRule?.money?.toFloat() ?: 0f) > (withdrawResult?.money?.toFloat() ?: 0f)) {
            ToastHelper.showToast("账户余额不足\n无法提现")
            return
        }
        val bindWx = withdrawResult?.bind_wx
        val bindZfb = withdrawResult?.bind_zfb
        val money = selectedRule?.money?.toFloat() ?: 0f
        if (activity == null) {
            return
        }
        // The checks use == false, so a null bind_zfb or bind_wx counts as bound. With neither
        // account bound, an amount under 0.1 binds Alipay first, and larger amounts go
        // through bindAndWithdraw, each withdrawing to the account it binds.
        if (bindZfb == false && bindWx == false) {
            //两个都没绑定
            App.isPending = true
            if (money < 0.1) {
                withdrawType = 2
                paymentHelper?.bindAlipay()
            } else {
                withdrawType = 1
                mViewModel.bindAndWithdraw(requireActivity())
            }
            return
        }

        // Alipay is not bound here. Example: money 0.05 sets withdrawType 2, then binds Alipay before
        // withdrawing. Money 0.30 sets type 1, and continues only if WeChat is bound.
        if (bindZfb == false) {
            if (money < 0.1) {
                withdrawType = 2
                App.isPending = true
                paymentHelper?.bindAlipay()
                return
            } else {
                withdrawType = 1
                if (bindWx == false) {
                    App.isPending = true
                    mViewModel.bindAndWithdraw(requireActivity())
                    return
                }
            }
        } else withdrawType = 2

        // At this point Alipay is bound with withdrawType 2, or WeChat is bound with an amount of
        // at least 0.1 and withdrawType 1. The flow then goes to phone verification if the rule
        // requires it, or straight to the withdraw.
        if (selectedRule?.is_verify_phone == 1) {
            initCheckPhone()
            return
        }
        checkWithdraw()
    }

    //点击领取触发
    private fun checkWithdrawResult() {
        // The checks run in order: activity limit, then lives, then routing. For example, lives 0
        // with video_day_num 3 and bmCgStatus 0 opens the energy dialog. With video_day_num 0 it
        // shows the toast instead. A bmCgStatus of 2 skips the lives check and opens
        // AnswerQYActivity.
        if (checkActivityLimited()) {
            //活动限制
            return
        }
        if ((withdrawResult?.lives ?: 0) <= 0 && withdrawResult?.bmCgStatus != 2) {
            if ((withdrawResult?.video_day_num ?: 0) <= 0) {
                ToastHelper.showToast("可领取的体力值已领取完毕！")
            } else {
                showEnergyOverDialog()
            }
            return
        }
        if (withdrawResult?.bmCgStatus == 2) {
            startActivity(Intent(activity, AnswerQYActivity::class.java))
        } else {
            BaseReplaceFragmentActivity.start(AnswerIdiomNewFragment(), activity)
        }
    }

    // 启动滑块验证码
    private fun startCaptchaVerify() {
        // App.isPending is set before the early return, so it is set even when no captcha starts.
        // The listener is created once and reused for later captchas.
        App.isPending = true
        // 定义验证码的回调类
        if (captchaListener == null) {
            captchaListener = object : CaptchaListener {
                override fun onReady() {
                    DebugLog.i(TAG, "YiDunVerify onReady")
                }

                override fun onValidate(result: String, validate: String, msg: String) {
                    DebugLog.i(
                        TAG,
                        "YiDunVerify result = $result validate = $validate msg = $msg"
                    )
                    // 验证成功，验证结果会通过validate参数回传
                    if (!TextUtils.isEmpty(validate)) {
                        // A non-empty validate token goes to verifyCaptcha with the rule's
                        // captcha_id, and the answer reaches onYiDunVerifyResult; an empty token
                        // calls onCaptchaFailed.
                        DebugLog.i(TAG, "YiDunVerify 验证成功 ")
                        if (selectedRule != null) {
                            // 向易盾上报验证是否成功
                            mViewModel.verifyCaptcha(
                                validate, selectedRule?.captcha_id ?: ""
                            )
                        }
                    } else {
                        //验证失败
                        DebugLog.i(TAG, "YiDunVerify 验证失败 ")
                        mViewModel.onCaptchaFailed()
                    }
                }

                override fun onError(code: Int, msg: String) {
                    DebugLog.i(TAG, "YiDunVerify code = $code msg = $msg")
                }

                override fun onClose(closeType: Captcha.CloseType) {
                    if (closeType == Captcha.CloseType.USER_CLOSE) {
                        DebugLog.i(TAG, "YiDunVerify onClose 用户关闭验证码 ")
                    } else if (closeType == Captcha.CloseType.VERIFY_SUCCESS_CLOSE) {
                        DebugLog.i(TAG, "YiDunVerify onClose 校验通过，流程自动关闭 ")
                    } else if (closeType == Captcha.CloseType.TIP_CLOSE) {
                        DebugLog.i(TAG, "YiDunVerify onClose loading关闭")
                    }
                }
            }
        }
        // A rule without a captcha_id gives no captcha and no withdraw, so the flow stops here.
        if (selectedRule == null || TextUtils.isEmpty(selectedRule?.captcha_id)) {
            return
        }
        val captchaId = selectedRule?.captcha_id
        val modeCaptcha = CaptchaConfiguration.ModeType.MODE_CAPTCHA
        // Pop-up captcha mode is used only when verify_mode equals the string form of
        // MODE_CAPTCHA; any other value, null included, uses the no-sense mode. The load timeout
        // is 10000 ms.
        val isModeCaptcha = modeCaptcha.toString() == selectedRule?.verify_mode
        DebugLog.i(TAG, "YiDunVerify captchaId = $captchaId isModeCaptcha = $isModeCaptcha")
        val configuration = CaptchaConfiguration.Builder().captchaId(captchaId).size("small")
            //非弹出式时使用无感知
            .mode(if (!isModeCaptcha) CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE else modeCaptcha)
            .listener(captchaListener).timeout(10000L)
            .debug(
                App.isDebug()
            ) //debug是指SDK加载js加入时间戳的(动态加载)调试开关，平常上线是不需要调用debug
            .build(activity)
        Captcha.getInstance().init(configuration).validate()
    }

    //提现前播放视频广告
    private fun showInterstitialAd() {
        // The presenter is fetched once and kept. The ad uses position CsjConstants.jlCAsh, and
        // onUserWalletWithdrawEvent continues the withdraw when a RewardVideoEvent with that same
        // position arrives.
        if (bestInterFullRewardAdPresenter == null) bestInterFullRewardAdPresenter =
            BestInterFullRewardAdPresenter.getInstance(requireActivity())
        val adParams = AdParams(requireActivity(), CsjConstants.jlCAsh)
        adParams.setParams(CsjConstants.jlCAsh, "", "")
        adParams.callback = null
        bestInterFullRewardAdPresenter?.showAd(
            requireActivity(),
            adParams.params,
            AdShowListener(adParams)
        )
    }

    override fun onDestroyView() {
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindWxEvent(event: BindWXEvent?) {
        if (isFinishBaseApi()) {
            return
        }
        if (event != null) {
            if (!TextUtils.isEmpty(event.code)) {
                if (TextUtils.equals(event.position, "" + CsjConstants.userWallet)) {
                    mViewModel.bindWx(event.code)
                }
            }
        }

    }

    //视频广告看完
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserWalletWithdrawEvent(event: RewardVideoEvent?) {
        // Clears jlsp_num on both the rule and the row so a repeated pass does not show the ad
        // again. Because needChange is already true, checkWithdraw(true) either starts the captcha
        // or sends a type "2" withdraw.
        if (event != null && event.position == CsjConstants.jlCAsh) {
            selectedRule?.apply { jlsp_num = 0 }
            withdrawTaskAdapter.getItem(selectedPosition).apply { jlsp_num = 0 }
            checkWithdraw(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUserVerityEvent(event: UserVerityEvent?) {
        if (isFinishBaseApi()) {
            return
        }
        if (event != null) {
            if (event.isSuccess) {
                //更新信息
                loadData()
                checkWithdraw()
            }
        }
    }
}
