package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.garrilix.ad.msdk.helper.ADHelper
import com.garrilix.common.event.ContinueEvent
import org.greenrobot.eventbus.EventBus

/** A single full-screen ad for an event; once it closes the page that asked goes on (ContinueEvent of type 0). */
class InterFullSinglePresenter private constructor() {
    fun showAd(eventId: Int, activity: Activity) {
        val done = { EventBus.getDefault().post(ContinueEvent(0, eventId)) }
        ADHelper.loadRewardAd(activity, eventId, done, done)
    }

    companion object {
        private val instance = InterFullSinglePresenter()

        fun getInstance(activity: Activity) = instance
    }
}
