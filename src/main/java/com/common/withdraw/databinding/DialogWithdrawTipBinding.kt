/*
 * Holds a title text, a content text, a close view and a confirm view, each found by id under root
 * when constructed. The layout must contain all four ids or construction fails.
 */
package com.common.withdraw.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.common.withdraw.R
import com.garrilix.common.databinding.AppBinding

class DialogWithdrawTipBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val btnConfirm: View = root.findViewById(R.id.btn_confirm)
    val ivClose: View = root.findViewById(R.id.iv_close)
    val tvContent: TextView = root.findViewById(R.id.tv_content)
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
}
