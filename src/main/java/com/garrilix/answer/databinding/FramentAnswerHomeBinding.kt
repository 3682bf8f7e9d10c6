/*
 * Holds the answer home page's views, found once by id at construction. Views inside the top-bar
 * and progress-bar includes are looked up under each include's own root through nested holders, so
 * matching ids elsewhere on the page are never picked up. The background include keeps only its
 * root. The rank entry's click is wired through the click property, and homeData is only held.
 */
package com.garrilix.answer.databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.constraintlayout.widget.Group
import androidx.core.widget.NestedScrollView
import androidx.databinding.DataBindingComponent
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.fragment.AnswerHomeFragment
import com.garrilix.common.bean.qcjb.AnswerHomeBean
import com.garrilix.common.databinding.AppBinding
import com.garrilix.common.network.ApiResult
import com.hjq.shape.view.ShapeTextView

class FramentAnswerHomeBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    class Background(val root: View)

    /**
     * Each id here must exist inside the top-bar include, otherwise construction throws, since the
     * properties are non-null.
     */
    class HomeTopBar(val root: View) {
        val ivVoice: ImageView = root.findViewById(R.id.iv_voice)
        val ivSwitchBg: View = root.findViewById(R.id.iv_switch_bg)
        val stvRule: ShapeTextView = root.findViewById(R.id.stv_rule)
        val toTxIv: ImageView = root.findViewById(R.id.to_tx_iv)
        val tvLives: TextView = root.findViewById(R.id.tv_lives)
        val tvWithdraw: TextView = root.findViewById(R.id.tv_withdraw)
        val tvNextLife: TextView = root.findViewById(R.id.tv_next_life)
        val llSjjsbTime: LinearLayout = root.findViewById(R.id.ll_sjjsb_time)
        val ivCoinIcon: ImageView = root.findViewById(R.id.iv_coin_icon)
        val ivRedPacket: ImageView = root.findViewById(R.id.iv_red_packet)
    }

    class PassProgressBar(val root: View) {
        val progressBar: ProgressBar = root.findViewById(R.id.progress_bar)
        val tvRemainTime: TextView = root.findViewById(R.id.tv_remain_time)
        val tvCgNum: TextView = root.findViewById(R.id.tv_cg_num)
        val tvPassed: TextView = root.findViewById(R.id.tv_passed)
    }

    /**
     * Each include id is searched in the whole layout, and its holder then searches only below the
     * view found.
     */
    val includeBackground = Background(root.findViewById(R.id.include_background))
    val flStatusBar: View = root.findViewById(R.id.fl_status_bar)
    val includeHomeTopBar = HomeTopBar(root.findViewById(R.id.include_home_top_bar))
    /**
     * A view whose class differs from the declared type makes construction fail with a
     * ClassCastException.
     */
    val btnStart: ImageView = root.findViewById(R.id.btn_start)
    val srlRefresh: SwipeRefreshLayout = root.findViewById(R.id.srl_refresh)
    val lavTask: LottieAnimationView = root.findViewById(R.id.lav_task)
    val lavTaskLookup: LottieAnimationView = root.findViewById(R.id.lav_task_lookup)
    val lavTaskTakeAward: LottieAnimationView = root.findViewById(R.id.lav_task_take_award)
    val lavUnWithdraw: LottieAnimationView = root.findViewById(R.id.lav_un_withdraw)
    val ivEnergy: ImageView = root.findViewById(R.id.iv_energy)
    val ivFlyTarget: View = root.findViewById(R.id.iv_fly_target)
    val gpNoWithdraw: Group = root.findViewById(R.id.gp_no_withdraw)
    val tvNoticeInfo: TextView = root.findViewById(R.id.tv_notice_info)
    val tvThousandsYuanTip: TextView = root.findViewById(R.id.tv_thousands_yuan_tip)
    val vfRollingInfo: ViewFlipper = root.findViewById(R.id.vf_rolling_info)
    val svContent: NestedScrollView = root.findViewById(R.id.sv_content)
    val includePassProgressBar = PassProgressBar(root.findViewById(R.id.include_pass_progress_bar))
    private val tvRank: View = root.findViewById(R.id.tv_rank)

    /** The rank entry calls its onRankClick. */
    var click: AnswerHomeFragment.RankEntryListener? = null
        set(value) {
            field = value
            // A new value replaces the listener, and setting null keeps a listener that then does
            // nothing.
            tvRank.setOnClickListener { value?.onRankClick() }
        }

    /**
     * Setting it updates no view, and readers get back what was set.
     */
    var homeData: ApiResult<AnswerHomeBean.Result>? = null
}
