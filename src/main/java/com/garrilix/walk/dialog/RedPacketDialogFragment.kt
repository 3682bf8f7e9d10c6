/*
 * A dialog fragment that shows the claimed packet's gold on the shared home popup layout. It
 * either asks the server to double the packet or just closes, and reports 1 or 0 to the listener.
 * showDialog stores the bean before showing because the popup text is built from it when the view
 * is created.
 */
package com.garrilix.walk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garrilix.common.bean.walk.RedPacketBean
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.R

/** The new user's packet just claimed: double it (result 1) or close (0). */
class RedPacketDialogFragment : DialogFragment() {
    companion object {
        fun newInstance() = RedPacketDialogFragment()
    }

    private var bean: RedPacketBean? = null
    private var onResult: (Int) -> Unit = {}

    fun showDialog(fm: FragmentManager, tag: String, bean: RedPacketBean?) {
        this.bean = bean
        show(fm, tag)
    }

    fun setOnResultListener(listener: (Int) -> Unit) {
        onResult = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_home_popup, container, false).apply {
            bindHomePopup("恭喜获得新人红包", "${bean?.hongbao_gold ?: 0}金币", "翻倍领取", {
                // Only a successful answer dismisses with 1. A failure toasts the server's message
                // and leaves the popup open for another try.
                ApiClient.post<Any>("red_packet/double", mapOf("did" to bean?.did), { ToastHelper.showToast(it) }) { finish(1) }
            }) { finish(0) }
        }

    private fun finish(result: Int) {
        // Dismisses even after state was saved, then reports the result.
        dismissAllowingStateLoss()
        onResult(result)
    }
}
