/*
 * A dialog fragment that puts the gold given to setGoldInfo into the shared home popup layout.
 * setGoldInfo has to be called before the dialog shows, because the text is built when the view is
 * created.
 */
package com.garrilix.walk.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.garrilix.walk.R

/** The gold a page won; closing it reports 0 to the result listener. */
class ShowGoldDialogFragment : DialogFragment() {
    private var gold: String? = null
    private var onResult: ((Int) -> Unit)? = null

    fun setGoldInfo(gold: String?, position: Int, showVideo: Boolean, pageId: String, did: String, isFragment: Boolean) {
        this.gold = gold
    }

    fun setOnResultListener(listener: (Int) -> Unit) {
        onResult = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_home_popup, container, false).apply {
            // The button and the close mark share this one handler, so either tap dismisses the
            // popup and sends 0. If no listener was set, nothing is reported.
            val close: () -> Unit = {
                dismissAllowingStateLoss()
                onResult?.invoke(0)
            }
            bindHomePopup("恭喜获得", "+${gold}金币", "好的", close, close)
        }

    companion object {
        fun newInstance() = ShowGoldDialogFragment()
    }
}
