package com.garrilix.ad.msdk.presenter

import android.app.Activity
import unnamed.EventTracker

/** The SSP ad shown with the splash when the config's ssp_is_view is on. */
object SspAdPresenter {
    fun load(activity: Activity) = EventTracker.getInstance().onEvent(activity, "ssp_ad_load")
}
