/*
 * Holds a layout's close and confirm views and its amount, pay-type, status and task texts. Each
 * is found once, by id under root, at construction, and a missing id makes the constructor throw.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.common.withdraw.R
import com.garrilix.common.databinding.AppBinding

class DialogWithdrawSuccessNewBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val btnClose: View = root.findViewById(R.id.btn_close)
    val btnConfirm: View = root.findViewById(R.id.btn_confirm)
    val tvAmount: TextView = root.findViewById(R.id.tv_amount)
    val tvPayType: TextView = root.findViewById(R.id.tv_pay_type)
    val tvStatus: TextView = root.findViewById(R.id.tv_status)
    val tvTaskInfo: TextView = root.findViewById(R.id.tv_task_info)
}
