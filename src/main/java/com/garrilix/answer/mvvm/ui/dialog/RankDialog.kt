/*
 * Requests the rank list each time it shows, and fills the three top views and the user's rank
 * line from rankData.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.customview.FirstThreeView
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.lxj.xpopup.core.CenterPopupView

/** The rank: the top three players, and the user's own place; loaded each time it shows. */
@SuppressLint("ViewConstructor")
class RankDialog(activity: Activity, private val vm: AnswerHomeViewModel) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_rank

    override fun onCreate() {
        super.onCreate()
        // The views are in first-to-third order, so list index i goes to top[i].
        val top = listOf(R.id.ftv_first, R.id.ftv_second, R.id.ftv_third).map { findViewById<FirstThreeView>(it) }
        // take(3) keeps the index in range. With two players only two views are set, and the third
        // keeps what it showed before.
        vm.rankData.observe(this) { rank ->
            rank?.list?.take(3)?.forEachIndexed { i, player ->
                top[i].setHeadImg(player.headimgurl ?: "")
                top[i].setName(player.nickname ?: "")
                // setPass receives markup that colours the level count.
                top[i].setPass("第<font color='#F0393A'>${player.cg_num ?: 0}</font>关")
            }
            // A null rank or a null my_rank shows "-".
            findViewById<TextView>(R.id.tv_my_rank).text = "我的排名：第${rank?.my_rank ?: "-"}名"
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    override fun onShow() {
        super.onShow()
        vm.getRankList()
    }
}
