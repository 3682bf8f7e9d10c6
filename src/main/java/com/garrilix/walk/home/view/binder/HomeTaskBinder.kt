package com.garrilix.walk.home.view.binder

import android.widget.TextView
import com.garrilix.common.bean.walk.EventTaskClick
import com.garrilix.common.bean.walk.HomeTask
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus

/**
 * A task row: its title and its button. While the row counts down the button shows the time left;
 * after that a tap posts EventTaskClick with the row's tag, which names the part the row opens.
 */
class HomeTaskBinder(private val event: Int, private val style: Int) :
    HomeRowBinder<HomeTask.DataBean.ListBean>(R.layout.item_home_task) {
    override fun onBindViewHolder(holder: Holder, item: HomeTask.DataBean.ListBean) {
        holder.itemView.findViewById<TextView>(R.id.taskTitleTv).text = item.title
        holder.itemView.findViewById<TextView>(R.id.taskBtnTv).apply {
            text = if (item.countdown > 0) formatTime(item.countdown) else item.btn_text
            setOnClickListener { if (item.countdown <= 0) EventBus.getDefault().post(EventTaskClick(item.tag)) }
        }
    }
}
