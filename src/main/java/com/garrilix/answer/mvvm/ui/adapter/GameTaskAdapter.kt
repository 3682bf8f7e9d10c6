/*
 * Binds each task item's title, plus a button whose label and colour both come from its status.
 */
package com.garrilix.answer.mvvm.ui.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.GameTaskBean

/** The game tasks: title and a button by status (0 go do, 1 claim, 2 claimed). */
class GameTaskAdapter : BaseQuickAdapter<GameTaskBean.Result.TaskItemBean, BaseViewHolder>(R.layout.item_game_task) {
    override fun convert(holder: BaseViewHolder, item: GameTaskBean.Result.TaskItemBean) {
        holder.setText(R.id.tv_title, item.title)
        // coerceIn keeps the index in 0..2, so a status of -1 shows the first label and 5 the
        // third instead of throwing. The colour line indexes the same way, which keeps label and
        // colour paired.
        holder.setText(R.id.stv_btn, arrayOf("去完成", "领取", "已领取")[item.status.coerceIn(0, 2)])
        holder.setBackgroundColor(R.id.stv_btn, Color.parseColor(arrayOf("#FF7A00", "#F0393A", "#C8C8C8")[item.status.coerceIn(0, 2)]))
    }
}
