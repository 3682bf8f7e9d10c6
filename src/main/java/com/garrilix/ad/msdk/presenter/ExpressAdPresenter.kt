package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.widget.FrameLayout
import com.garrilix.ad.msdk.helper.ADHelper
import unnamed.AdPageConfig

/** A feed ad in a page's container; the position is named by the page, or by [setParams]'s did in a dialog. */
class ExpressAdPresenter private constructor() {
    private var pageName = ""

    fun setParams(isDialog: Boolean, pageName: String, did: String) {
        this.pageName = if (isDialog) did else pageName
    }

    fun show(activity: Activity, container: FrameLayout) = ADHelper.loadAd(activity, container, AdPageConfig(pageName))

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity) = ExpressAdPresenter()
    }
}
