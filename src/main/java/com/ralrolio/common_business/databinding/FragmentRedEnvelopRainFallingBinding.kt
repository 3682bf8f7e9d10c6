/*
 * Resolves the red-envelope-rain falling fragment's views by id in the constructor and exposes
 * each one as a read-only property, including the falling-packet and result custom views.
 */
package com.ralrolio.common_business.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.garrilix.common.databinding.AppBinding
import com.ralrolio.common_business.R
import com.ralrolio.common_business.redenveloprain.view.RedPacketFallingView
import com.ralrolio.common_business.redenveloprain.view.RedPacketResultView

/**
 * All lookups run once against root; a missing id throws NullPointerException because every
 * property is non-null, so the layout must keep each of these ids.
 */
class FragmentRedEnvelopRainFallingBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val closeButton: View = root.findViewById(R.id.close_button)
    val container: FrameLayout = root.findViewById(R.id.container)
    val countdownText: TextView = root.findViewById(R.id.countdown_text)
    val flStatusBar: View = root.findViewById(R.id.fl_status_bar)
    val group: View = root.findViewById(R.id.group)
    val numberImage: ImageView = root.findViewById(R.id.number_image)
    val redPacketView: RedPacketFallingView = root.findViewById(R.id.red_packet_view)
    val resultView: RedPacketResultView = root.findViewById(R.id.result_view)
    val tipView: View = root.findViewById(R.id.tip_view)
}
