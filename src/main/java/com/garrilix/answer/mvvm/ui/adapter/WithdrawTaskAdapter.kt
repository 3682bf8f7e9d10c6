/*
 * Binds each withdrawal rule's amount with a currency sign, plus a status button whose label and
 * colour come from the same withdraw_status branches.
 */
package com.garrilix.answer.mvvm.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean

/** The wallet's withdrawal levels: money and a button by withdraw_status (1 go do, 2 withdraw now, else done). */
class WithdrawTaskAdapter : BaseQuickAdapter<AnswerWithdrawBean.Result.Rule_list, BaseViewHolder>(R.layout.item_withdraw_task) {
    override fun convert(holder: BaseViewHolder, item: AnswerWithdrawBean.Result.Rule_list) {
        holder.setText(R.id.tv_money, "¥" + item.money)
        // Any status other than 1 or 2, such as 0 or 3, falls to the done label.
        holder.setText(R.id.stv_status_btn, when (item.withdraw_status) {
            1 -> "去完成"
            2 -> "立刻提现"
            else -> "已提现"
        })
        // Same branches as the label, so a status always gets matching text and colour.
        holder.setBackgroundColor(R.id.stv_status_btn, Color.parseColor(when (item.withdraw_status) {
            1 -> "#FF7A00"
            2 -> "#F0393A"
            else -> "#C8C8C8"
        }))
    }
}
