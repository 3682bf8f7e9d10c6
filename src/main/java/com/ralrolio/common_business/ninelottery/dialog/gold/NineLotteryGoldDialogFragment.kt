package com.ralrolio.common_business.ninelottery.dialog.gold

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.ralrolio.common_business.R
import unnamed.EventTracker

/**
 * The gold a draw won. The dismiss listener gets the position and whether the gold was taken with
 * "开心收下" (true) rather than dismissed otherwise (false).
 */
class NineLotteryGoldDialogFragment : DialogFragment() {
    private var score: String? = null
    private var position = 0
    private var pageName = ""
    private var taken = false
    private var listener: ((Int, Boolean) -> Unit)? = null

    /** [showVideo] and [did] are for the ad variant, which this page does not ask for. */
    fun setData(score: String?, position: Int, showVideo: Boolean, pageName: String, did: String) {
        this.score = score
        this.position = position
        this.pageName = pageName
    }

    fun setOnGoldDismissListener(listener: (position: Int, isClose: Boolean) -> Unit) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_nine_lottery_gold, container, false).apply {
            EventTracker.getInstance().onEvent(context, pageName)
            findViewById<TextView>(R.id.gold_tv).text = "+${score ?: 0}"
            findViewById<View>(R.id.ensure_tv).setOnClickListener {
                taken = true
                dismiss()
            }
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.invoke(position, taken)
    }

    companion object {
        fun newInstance() = NineLotteryGoldDialogFragment()
    }
}
