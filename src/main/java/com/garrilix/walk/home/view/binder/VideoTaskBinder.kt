package com.garrilix.walk.home.view.binder

import android.widget.TextView
import com.garrilix.common.bean.walk.VideoTaskInfo
import com.garrilix.walk.R

/** The video task: the time left until it can be watched again, ticking down from the list's timer. */
class VideoTaskBinder : HomeRowBinder<VideoTaskInfo>(R.layout.item_home_text) {
    override fun onBindViewHolder(holder: Holder, item: VideoTaskInfo) {
        (holder.itemView as TextView).text = formatTime(item.data?.remain_time ?: 0)
    }
}

/** Seconds as m:ss, e.g. 75 -> "1:15". */
internal fun formatTime(seconds: Int) = "%d:%02d".format(seconds / 60, seconds % 60)
