/*
 * Binds one row per day from the list given to setData and redraws every row on each call. Each
 * row's label, gold text and selected state come from comparing that day with today.
 */
package com.garrilix.walk.home.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.walk.R

/** The sign-in popup's days: each day's gold, marked signed, today or to come; the last day is the big one. */
class SignInTaskNewAdapter(private val activity: Activity) : RecyclerView.Adapter<SignInTaskNewAdapter.Holder>() {
    private var days: List<SignInDataHomeBean.DailyGold> = emptyList()

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val dayTv: TextView = view.findViewById(R.id.dayTv)
        val goldTv: TextView = view.findViewById(R.id.goldTv)
    }

    fun setData(list: List<SignInDataHomeBean.DailyGold>) {
        days = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(activity).inflate(R.layout.item_sign_in_day, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val day = days[position]
        // Today takes priority over the big-prize label, so a big-prize day that falls on today
        // still reads as today.
        holder.dayTv.text = when {
            day.day == day.today -> "今天"
            day.itemType == 1 -> "第${day.day}天大奖"
            else -> "第${day.day}天"
        }
        // Earlier days show the signed text, while today and later days show their gold. The
        // selected state also covers today: with today at 3, days 1 to 3 are selected but only
        // days 1 and 2 read as signed.
        holder.goldTv.text = if (day.day < day.today) "已签" else "${day.gold}"
        holder.itemView.isSelected = day.day <= day.today
    }
}
