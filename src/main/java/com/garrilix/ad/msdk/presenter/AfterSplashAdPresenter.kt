package com.garrilix.ad.msdk.presenter

import android.app.Activity
import unnamed.EventTracker

/** The ad that follows a splash: asked for once the splash has loaded. */
object AfterSplashAdPresenter {
    fun load(activity: Activity) = EventTracker.getInstance().onEvent(activity, "after_splash_ad_load")
}
