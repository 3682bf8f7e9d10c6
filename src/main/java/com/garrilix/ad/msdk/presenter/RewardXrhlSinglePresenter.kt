package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.ad.msdk.helper.ADHelper

/** The new user's reward video: [showAd] plays it when auto-show is on and reports a watched video. */
class RewardXrhlSinglePresenter private constructor() {
    companion object {
        fun getInstance(activity: Activity) = RewardXrhlSinglePresenter()
    }

    interface AdCallback {
        fun success()
    }

    private var autoShow = false

    fun setAutoShow(autoShow: Boolean) {
        this.autoShow = autoShow
    }

    fun showAd(activity: Activity, id: Int, callback: AdCallback) {
        if (autoShow) ADHelper.loadRewardAd(activity, id, callback::success) {}
    }
}
