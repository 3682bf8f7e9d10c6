package com.garrilix.walk.dialog

import android.view.View
import android.widget.TextView
import com.garrilix.walk.R

/** Fills a dialog_home_popup: its title, message and button; [onOk] and [onClose] answer the two taps. */
internal fun View.bindHomePopup(title: CharSequence?, message: CharSequence?, ok: String, onOk: () -> Unit, onClose: () -> Unit) {
    findViewById<TextView>(R.id.popupTitleTv).text = title
    findViewById<TextView>(R.id.popupMsgTv).text = message
    findViewById<TextView>(R.id.popupOkTv).apply {
        text = ok
        setOnClickListener { onOk() }
    }
    findViewById<View>(R.id.popupCloseTv).setOnClickListener { onClose() }
}
