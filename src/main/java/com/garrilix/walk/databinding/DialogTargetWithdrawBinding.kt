/*
 * Holds the target-withdraw dialog's money text and buttons, and wires both buttons whenever
 * clickHandler is set.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.garrilix.common.databinding.AppBinding
import com.garrilix.walk.R
import com.garrilix.walk.dialog.TargetWithdrawDialog

class DialogTargetWithdrawBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val btnWithdraw: View = root.findViewById(R.id.btn_withdraw)
    /**
     * ivClose stays private; only clickHandler reaches it.
     */
    private val ivClose: View = root.findViewById(R.id.iv_close)

    /** The withdraw button calls onWithdrawClick, the close button onCloseClick. */
    var clickHandler: TargetWithdrawDialog.ClickHandler? = null
        set(value) {
            field = value
            // The listeners capture the value given, so setting null leaves buttons that do
            // nothing when tapped, and a later handler replaces both.
            btnWithdraw.setOnClickListener { value?.onWithdrawClick() }
            ivClose.setOnClickListener { value?.onCloseClick() }
        }
}
