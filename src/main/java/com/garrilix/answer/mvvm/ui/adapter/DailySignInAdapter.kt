/*
 * Binds each daily sign-in reward entry to a row: it shows the day number and the video reward,
 * styles the day label for today or for other days, then picks the money background and the
 * enabled state from the signed flag. Rows are recycled, so each branch resets what the opposite
 * branch may have set on an earlier item.
 */
package com.garrilix.answer.mvvm.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.garrilix.common.widget.adapter.BaseAdapterHelper
import com.garrilix.common.widget.adapter.CommonAdapter

import me.hgj.jetpackmvvm.ext.view.gone
import me.hgj.jetpackmvvm.ext.view.visible

class DailySignInAdapter(mContext: Context, list: MutableList<AnswerSignInBean.Result.Daily_gold>?) :
    CommonAdapter<AnswerSignInBean.Result.Daily_gold>(
        mContext,
        R.layout.item_answer_home_sign_in, list
    ) {
    @SuppressLint("SetTextI18n")
    override fun onUpdate(
        helper: BaseAdapterHelper?,
        item: AnswerSignInBean.Result.Daily_gold?,
        position: Int
    ) {
        val mainLayout = helper?.getView<ConstraintLayout>(R.id.cl_main)
        val day = helper?.getView<View>(R.id.tv_day) as TextView
        val money = helper?.getView<View>(R.id.tv_money) as TextView
        val signSuccess = helper?.getView<View>(R.id.iv_sign_success) as ImageView
        day.text = "第${item?.day}天"
        money.text = "¥" + item?.video_money

        if (item?.is_today == true) {
            day.setTextColor(day.context.getColor(R.color.white))
            day.setBackgroundResource(R.mipmap.bg_sign_in_day)
            day.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
            // The money background set here is always replaced by the signed-state block below, so
            // the effective background comes from that block.
            money.setBackgroundResource(R.mipmap.bg_item_signed_in)
        } else {
            //背景恢复到初始状态
            day.setTextColor(day.context.getColor(R.color.color_896433))
            // Passing 0 clears the background, so a recycled row that once showed today does not
            // keep the highlight.
            day.setBackgroundResource(0)
            day.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        }
        // Only an explicit 0 counts as unsigned. Any other value, or a null item (null == 0 is
        // false), falls into the signed branch.
        if (item?.is_signed == 0) {
            //未签到
            signSuccess.gone()
            //今日签到
            var res = if (item?.is_today == true) {
                R.mipmap.bg_item_signing
            } else {
                R.mipmap.bg_item_unsigned_in
            }
            money.setBackgroundResource(res)
            // The row stays enabled only while unsigned. This is reset each bind because recycled
            // rows may come from signed items.
            mainLayout?.isEnabled = true
        } else {
            //已签到
            signSuccess.visible()
            money.setBackgroundResource(R.mipmap.bg_item_signed_in)
            // A signed row is disabled, so it no longer performs clicks.
            mainLayout?.isEnabled = false
        }
    }


}
