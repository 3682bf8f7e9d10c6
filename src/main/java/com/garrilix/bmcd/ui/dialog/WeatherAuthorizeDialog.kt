package com.garrilix.bmcd.ui.dialog

import android.annotation.SuppressLint
import com.hjq.shape.view.ShapeTextView
import com.garrilix.bmcd.R
import com.lxj.xpopup.core.CenterPopupView
import unnamed.onSingleClick

@SuppressLint("ViewConstructor")
class WeatherAuthorizeDialog protected constructor() : CenterPopupView(null) {

    private lateinit var onAuthorize: () -> Unit

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_weather_authorize
    }

    override fun onCreate() {
        super.onCreate()
        // Tapping runs onAuthorize and then dismisses the dialog. onAuthorize must be assigned
        // before the tap, or the lateinit read throws.
        val tvAuthorize = getPopupImplView().findViewById<ShapeTextView>(R.id.tv_authorize)
        tvAuthorize.onSingleClick {
            this.onAuthorize.invoke()
            dismiss()
        }
    }
}
