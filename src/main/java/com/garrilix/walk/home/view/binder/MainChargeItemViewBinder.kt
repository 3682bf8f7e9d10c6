package com.garrilix.walk.home.view.binder

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.garrilix.common.bean.walk.NewHomeMainUserInfo
import com.garrilix.walk.R
import com.garrilix.walk.home.presenter.NewHomeStepPresenter
import com.garrilix.walk.home.view.BatteryView
import unnamed.HomeEventCallback

/**
 * The home header: the user's gold, the exercise red packet's time, the guide tip, the timed task buttons
 * and the charging item (BatteryView). The first bind after a reload reports the battery state.
 */
class MainChargeItemViewBinder(
    private val activity: Activity,
    private val presenter: NewHomeStepPresenter,
    private val cb: HomeEventCallback,
) : HomeRowBinder<NewHomeMainUserInfo>(R.layout.item_home_header) {
    companion object {
        /** The adapter position the charging item was last bound at; -1 before the first bind. */
        private var chargePosition = -1

        fun resetPosition(pos: Int) {
            chargePosition = pos
        }
    }

    override fun onBindViewHolder(holder: Holder, item: NewHomeMainUserInfo) {
        val view = holder.itemView
        val data = item.data
        view.findViewById<TextView>(R.id.goldTv).text = "${data?.gold?.toLong() ?: 0}金币"
        val redTime = data?.yundong_red_time ?: 0
        view.findViewById<TextView>(R.id.redTimeTv).text = if (redTime > 1) formatTime(redTime) else "运动红包可领取"
        view.findViewById<View>(R.id.guideTipTv).visibility = if (data?.isShowGuideLmk == true) View.VISIBLE else View.GONE
        val tasks = view.findViewById<LinearLayout>(R.id.headerTaskLay)
        tasks.removeAllViews()
        item.taskBeanList?.filterNotNull()?.forEach { task ->
            tasks.addView(TextView(activity).apply {
                text = if (task.times > 1) "${task.title} ${task.times}s" else task.title
                setPadding(0, 0, 24, 0)
                setOnClickListener { cb.onTaskClick(task) }
            })
        }
        view.findViewById<BatteryView>(R.id.batteryView).updateBatteryUI(0)
        val position = getPosition(holder)
        if (chargePosition != position) {
            chargePosition = position
            presenter.requestBatteryStatus()
        }
    }
}
