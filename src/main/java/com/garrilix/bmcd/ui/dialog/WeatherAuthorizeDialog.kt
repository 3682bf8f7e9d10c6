/*
 * Shows a centred XPopup dialog built from dialog_weather_authorize. Its authorize button runs the
 * callback supplied at construction.
 */
package com.garrilix.bmcd.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import com.hjq.shape.view.ShapeTextView
import com.garrilix.bmcd.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.onSingleClick

/**
 * The lint warning is suppressed because the only constructor also takes the callback, so the view
 * can only be built from code.
 */
@SuppressLint("ViewConstructor")
class WeatherAuthorizeDialog(context: Context, private val onAuthorize: () -> Unit) : CenterPopupView(context) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_weather_authorize
    }

    override fun onCreate() {
        super.onCreate()
        // Tapping runs onAuthorize and then dismisses the dialog.
        val tvAuthorize = getPopupImplView().findViewById<ShapeTextView>(R.id.tv_authorize)
        tvAuthorize.onSingleClick {
            this.onAuthorize.invoke()
            dismiss()
        }
    }
}
