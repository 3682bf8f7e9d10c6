/*
 * Binds a two-tab task list dialog. Setting type marks the matching tab selected, and setting
 * click wires both tabs to the handler. Setting state shows or hides a status text, while vm is
 * only held.
 */
package com.garrilix.answer.databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.bean.qcjb.GameTaskBean
import com.garrilix.common.databinding.AppBinding
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status

class DialogGameTaskBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val refreshLayout: SwipeRefreshLayout = root.findViewById(R.id.refresh_layout)
    val recyclerView: RecyclerView = root.findViewById(R.id.recycler_view)
    private val tab1: View = root.findViewById(R.id.tv_tab1)
    private val tab2: View = root.findViewById(R.id.tv_tab2)
    private val tvState: TextView = root.findViewById(R.id.tv_state)

    /** The selected tab, 1 or 2. */
    var type: Int? = null
        set(value) {
            field = value
            // Any value other than 1 or 2, null included, leaves both tabs unselected.
            tab1.isSelected = value == 1
            tab2.isSelected = value == 2
        }

    var vm: AnswerHomeViewModel? = null

    var click: GameTaskDialog.ClickHandler? = null
        set(value) {
            field = value
            // Each listener captures this value, so setting null keeps listeners that then do
            // nothing.
            tab1.setOnClickListener { value?.onTab1Click() }
            tab2.setOnClickListener { value?.onTab2Click() }
        }

    /** An empty or failed load shows its text. */
    var state: Resource<GameTaskBean.Result>? = null
        set(value) {
            field = value
            // A null state or any status other than EMPTY or ERROR hides the text. EMPTY shows the
            // fixed placeholder, and ERROR shows the resource's message.
            tvState.visibility = if (value?.status == Status.EMPTY || value?.status == Status.ERROR) View.VISIBLE else View.GONE
            tvState.text = if (value?.status == Status.ERROR) value.message else "暂无任务"
        }
}
