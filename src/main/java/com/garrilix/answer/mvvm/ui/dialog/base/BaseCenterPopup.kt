package com.garrilix.answer.mvvm.ui.dialog.base

import android.app.Activity
import android.widget.FrameLayout
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.bean.qcjb.BottomADParam
import com.lxj.xpopup.core.CenterPopupView
import unnamed.AdPageConfig

/** A centred popup over [activity] that can carry a bottom ad. */
open class BaseCenterPopup(private val activity: Activity) : CenterPopupView(activity) {
    /** Loads the ad of the position [param] names into [container]. */
    fun showAd(container: FrameLayout, param: BottomADParam) {
        ADHelper.loadAd(activity, container, AdPageConfig(param.adPosition))
    }
}
