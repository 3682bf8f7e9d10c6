/*
 * Shows the result of a successful withdrawal, plus an optional bottom ad. The dialog has two
 * modes. For a big withdrawal (isIs_big) it hides the close button, and the submit button opens a
 * customer-service web page. Otherwise the submit button may first offer to turn on a calendar
 * reminder and then acts as a continue button. calendarChecked links the button label set in
 * onCreate to the branch chosen in onSubmitClick, and the two use the same order of conditions so
 * the label matches the action.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopup
import com.garrilix.common.app.App
import com.garrilix.common.bean.qcjb.BottomADParam
import com.garrilix.common.bean.walk.WithdrawResult
import com.garrilix.common.webview.WebViewActivity
import com.garrilix.walk.R
import com.garrilix.walk.utils.CalendarRemindHelper
import unnamed.TaskStatHelper

/**
 * The callback always receives 0. It runs on close and on the final continue tap, but not on the
 * big-withdrawal path.
 */
@SuppressLint("ViewConstructor")
class KNewTxSuccessDialog(
    private val activity: Activity,
    private val dataBean: WithdrawResult,
    private val callback: (Int) -> Unit
) : BaseCenterPopup(activity) {
    override fun getImplLayoutId(): Int = R.layout.dialog_tx_success_new_k

    private var calendarChecked = false

    fun setChecked(check:Boolean){
        calendarChecked = check
    }

    @SuppressLint("SetTextI18n")
    override fun onCreate() {
        super.onCreate()
        loadAd()
        // This overwrites any value set by setChecked before onCreate runs.
        calendarChecked = CalendarRemindHelper.instance.isRemindOn(activity)

        findViewById<ImageView>(R.id.topIv)?.apply {
            // payType 2 picks the Alipay icon. Any other value shows the WeChat icon.
            if (dataBean.payType == 2) {
                setImageResource(R.mipmap.tx_icon_zfb_blue)
            } else {
                setImageResource(R.mipmap.dialog_icon_wechat_top)
            }
        }

        findViewById<TextView>(R.id.titleTv)?.apply {
            text = dataBean.withdraw_tips1
        }

        findViewById<TextView>(R.id.desTv)?.apply {
            text = dataBean.withdraw_tips2
        }

        findViewById<TextView>(R.id.moneyTv)?.apply {
            text = "+${dataBean.money}"
        }

        findViewById<TextView>(R.id.submitBtnTv)?.apply {
            // The big-withdrawal check comes first, so big withdrawals never show the reminder
            // prompt.
            text = if (dataBean.isIs_big) dataBean.detx_btn_text
            else if ((!calendarChecked) && dataBean.isShowCalendarRemind) "提醒我明日签到"
            else "继续赚钱"
            setOnClickListener {
                onSubmitClick(this, it)
            }
        }

        findViewById<ImageView>(R.id.close_btn)?.apply {
            // With the close button gone, a big withdrawal can be left only through the submit
            // button's customer-service path.
            visibility = if (dataBean.isIs_big) View.GONE else View.VISIBLE
        }?.setOnClickListener {
            onCloseClick(it)
        }

    }

    private fun onCloseClick(v: View) {
        callback.invoke(0)
        dismiss()
    }

    private fun loadAd() {
        // VIP users get no ad, and the container is left empty.
        if (App.instance.isVip()) return
        findViewById<FrameLayout>(R.id.adContainerFly)?.apply {
            showAd(this, BottomADParam(
               isShowSelf = true,
                adPosition = "提现成功弹窗",
                adPositionSelf = ""
            ))
        }
    }


    /**
     * btn is the submit label itself, passed in so the reminder branch can relabel it.
     */
    private fun onSubmitClick(btn:TextView, v: View) {
        if (dataBean.isIs_big) {
            TaskStatHelper.reportCustomerService()
            //跳转至大额专属客服
            val intent = Intent(this.activity, WebViewActivity::class.java)
            val bundle = Bundle()
            bundle.putString("Url", dataBean.waiter_url)
            bundle.putString("Task", "Login")
            bundle.putString("Title", "客服反馈")
            intent.putExtras(bundle)
            activity.startActivity(intent)
            dismiss()
        }
        else if ((!calendarChecked) && dataBean.isShowCalendarRemind){
                CalendarRemindHelper()
                    .setRemind(39321,activity,null,true)
                // This is set without checking whether setRemind succeeded, so the prompt is
                // offered once per dialog.
                calendarChecked = true
                btn.text = "继续赚钱"
            }
            else {
            callback.invoke(0)
            dismiss()
            }
    }
}
