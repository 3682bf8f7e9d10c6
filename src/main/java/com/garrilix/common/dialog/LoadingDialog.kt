/*
 * Builds a spinner dialog in code, with no layout file, and keeps the one it shows so it can be
 * closed later. show does nothing when there is no activity, when the activity is finishing, or
 * when its dialog is already showing. closeDialog dismisses the dialog and forgets it, after which
 * show builds a fresh one.
 */
package com.garrilix.common.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

/** A spinner with [msg] over [activity]; [cancelable] lets Back close it, [showMessage] shows the text. */
class LoadingDialog(
    private val activity: Activity?,
    private val msg: String,
    private val cancelable: Boolean,
    private val showMessage: Boolean,
) {
    private var dialog: Dialog? = null

    fun show() {
        val activity = activity ?: return
        if (activity.isFinishing || dialog?.isShowing == true) return
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            // Converts 16 dp to pixels: at a density of 2.0 the padding is 32 px on each side.
            val pad = (16 * resources.displayMetrics.density).toInt()
            setPadding(pad, pad, pad, pad)
            addView(ProgressBar(activity))
            if (showMessage) addView(TextView(activity).apply { text = msg })
        }
        dialog = Dialog(activity).apply {
            setContentView(content)
            setCancelable(cancelable)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    fun closeDialog() {
        dialog?.dismiss()
        dialog = null
    }
}
