/*
 * Fills the message with the number of lives on offer, shows or hides the share hint, and calls
 * onTake from the take button.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.lxj.xpopup.core.CenterPopupView

/** Lives used up: claim [videoNum] lives for free ([onTake]); [showShare] adds the invite hint. */
@SuppressLint("ViewConstructor")
class EnergyOverDialog(
    activity: Activity,
    private val showShare: Boolean,
    private val videoNum: Int?,
    private val onTake: () -> Unit,
) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_energy_over

    override fun onCreate() {
        super.onCreate()
        // A null videoNum shows 0.
        findViewById<TextView>(R.id.tv_content).text = "体力值已用完，可免费领取${videoNum ?: 0}点体力"
        findViewById<View>(R.id.tv_share).visibility = if (showShare) View.VISIBLE else View.GONE
        // The dialog stays open after onTake. Closing it is left to whoever holds it.
        findViewById<View>(R.id.tv_take).setOnClickListener { onTake() }
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }
}
