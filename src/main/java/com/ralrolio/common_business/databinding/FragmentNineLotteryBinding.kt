/*
 * Looks up the lottery fragment layout's views by id once, when the binding is built, and keeps
 * them as typed properties. Callers reach them directly instead of searching the tree again.
 */
package com.ralrolio.common_business.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.airbnb.lottie.LottieAnimationView
import com.garrilix.common.databinding.AppBinding
import com.ralrolio.common_business.R
import com.ralrolio.common_business.view.LunboView

/**
 * Every id below must exist in root's hierarchy for these lookups to find their views.
 */
class FragmentNineLotteryBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val adContainer: FrameLayout = root.findViewById(R.id.ad_container)
    val autoLotteryIv: ImageView = root.findViewById(R.id.auto_lottery_iv)
    val autoLotteryLayout: View = root.findViewById(R.id.auto_lottery_layout)
    /**
     * Some views are typed only as View, so callers get just View members without a cast.
     */
    val backIv: View = root.findViewById(R.id.back_iv)
    val flStatusBar: View = root.findViewById(R.id.fl_status_bar)
    val giftLayout: View = root.findViewById(R.id.gift_layout)
    val giftLottieView: LottieAnimationView = root.findViewById(R.id.gift_lottie_view)
    val gridView: GridView = root.findViewById(R.id.grid_view)
    val limitTimeTv: TextView = root.findViewById(R.id.limit_time_tv)
    val lotteryCountTv: TextView = root.findViewById(R.id.lottery_count_tv)
    val lunboLayout: View = root.findViewById(R.id.lunbo_layout)
    val lunboView: LunboView = root.findViewById(R.id.lunbo_view)
    val startIv: ImageView = root.findViewById(R.id.start_iv)
}
