/*
 * Holds the wallet page's views, each found once by id under root, plus a load-error text that
 * this class drives itself. setResource shows that text for an error result, and include makes a
 * tap on it call the page's reload. Top only keeps the included layout's root.
 */
package com.garrilix.answer.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.AnswerWithdrawBean
import com.garrilix.common.databinding.AppBinding
import com.garrilix.common.network.ReloadListener
import com.garrilix.common.network.Resource
import com.garrilix.common.network.Status

class FragmentUserWalletBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    class Top(val root: View)

    /**
     * The include is looked up by its id in this layout and wrapped as-is, and no views inside it
     * are bound.
     */
    val includeTop = Top(root.findViewById(R.id.include_top))
    val flStatusBar: View = root.findViewById(R.id.fl_status_bar)
    val ivBack: ImageView = root.findViewById(R.id.iv_back)
    val tvWithdrawDetail: TextView = root.findViewById(R.id.tv_withdraw_detail)
    val tvBtnWithdraw: TextView = root.findViewById(R.id.tv_btn_withdraw)
    val refreshLayout: SwipeRefreshLayout = root.findViewById(R.id.refresh_layout)
    val rvTask: RecyclerView = root.findViewById(R.id.rv_task)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val tvLevelTitle: TextView = root.findViewById(R.id.tv_level_title)
    val tvLevelDesc: TextView = root.findViewById(R.id.tv_level_desc)
    val flRules: View = root.findViewById(R.id.fl_rules)
    val tvNoData: TextView = root.findViewById(R.id.tv_no_data)
    private val tvLoadError: View = root.findViewById(R.id.tv_load_error)

    /** A failed load shows the load-error text. */
    private var resource: Resource<AnswerWithdrawBean.Result>? = null

    fun setResource(resource: Resource<AnswerWithdrawBean.Result>?) {
        this.resource = resource
        // Only ERROR shows the text, while a null resource or any other status hides it.
        tvLoadError.visibility = if (resource?.status == Status.ERROR) View.VISIBLE else View.GONE
    }

    /** The page's reload: a tap on the load-error text asks it to load again. */
    fun include(reload: ReloadListener) {
        // A later call replaces the earlier listener. The reload runs on every tap, and the text
        // stays shown until setResource hides it.
        tvLoadError.setOnClickListener { reload.onReload() }
    }
}
