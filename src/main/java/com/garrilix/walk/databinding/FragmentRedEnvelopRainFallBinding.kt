/*
 * Gives the rain fragment typed access to its layout's views, each looked up by id once when the
 * binding is built. Since every field is non-null, a layout missing any of these ids throws at
 * that point.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.garrilix.common.databinding.AppBinding
import com.garrilix.walk.R
import com.garrilix.walk.redenveloprain.view.FlyGoldView
import com.garrilix.walk.redenveloprain.view.RedPacketFallingView

class FragmentRedEnvelopRainFallBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val flStatusBar: View = root.findViewById(R.id.fl_status_bar)
    val llCountdown: View = root.findViewById(R.id.ll_countdown)
    val ivCountImage: ImageView = root.findViewById(R.id.iv_count_image)
    /**
     * redFallView and flyGoldView keep their custom types, so their own methods can be called
     * without a cast; most of the other views are plain Views.
     */
    val redFallView: RedPacketFallingView = root.findViewById(R.id.red_fall_view)
    val btnCancel: View = root.findViewById(R.id.btn_cancel)
    val llTop: View = root.findViewById(R.id.ll_top)
    val llBottom: View = root.findViewById(R.id.ll_bottom)
    val llResult: View = root.findViewById(R.id.ll_result)
    val btnClose: View = root.findViewById(R.id.btn_close)
    val ivBackground: View = root.findViewById(R.id.iv_background)
    val llSecond: View = root.findViewById(R.id.ll_second)
    val tvHint: View = root.findViewById(R.id.tv_hint)
    val ivTitle: View = root.findViewById(R.id.iv_title)
    val flyGoldView: FlyGoldView = root.findViewById(R.id.fly_gold_view)
    val llCompleteToast: View = root.findViewById(R.id.ll_complete_toast)
    val tvBonus: TextView = root.findViewById(R.id.tv_bonus)
    /**
     * tvBonus and tvCountdown are TextViews, so their text can be set directly.
     */
    val tvCountdown: TextView = root.findViewById(R.id.tv_countdown)
}
