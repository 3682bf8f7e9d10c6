package com.garrilix.ad.msdk.presenter

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.garrilix.ad.msdk.helper.ADHelper
import unnamed.AdPageConfig

/** A page's bottom banner: the page names the position, and the banner is loaded into the page's container. */
class AdPresenter(private val activity: FragmentActivity?) {
    private var pageName = ""

    /** [type] 1: a bottom banner (the only kind asked for). */
    fun setAdParams(type: Int, pageName: String) {
        this.pageName = pageName
    }

    fun showAd(container: ViewGroup, activity: Activity) {
        ADHelper.loadAd(activity, container, AdPageConfig(pageName))
    }

    /** The position in a dialog ([isDialog]) is named by [did], on a page by [moduleType]. */
    fun setAdParam(isDialog: Boolean, moduleType: String, did: String) {
        pageName = if (isDialog) did else moduleType
    }

    fun loadAd(activity: FragmentActivity?, container: FrameLayout?) {
        showAd(container ?: return, activity ?: this.activity ?: return)
    }

    companion object {
        fun getInstance(activity: FragmentActivity?) = AdPresenter(activity)
    }
}
