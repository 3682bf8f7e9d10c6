package com.garrilix.ad.msdk.presenter

import android.app.Activity
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import unnamed.AdRequest

/** The full-screen reward video of a request: preloaded, shown, and its outcome told to the request's listener. */
class BestInterFullRewardAdPresenter private constructor() {
    /** How a shown reward video ended: [rewarded] when it was watched through. */
    interface Listener {
        fun onAdClosed(rewarded: Boolean)
    }

    private var activity: Activity? = null
    /** A video loaded ahead, and whether it is cached. */
    private var preloaded: GMRewardAd? = null
    private var cached = false

    /** Loads a video ahead, so the next showAd plays at once. */
    fun preload() {
        if (preloaded != null) return
        val activity = activity ?: return
        preloaded = GMRewardAd(activity, "preload").also { it.loadAd(GMAdSlotRewardVideo.Builder().build(), load({ cached = true })) }
    }

    /** Plays the reward video of [request] over [activity]; a video that fails to load counts as not watched. */
    fun showAd(activity: Activity, request: AdRequest, listener: Listener) {
        val ready = preloaded?.takeIf { cached }
        preloaded = null
        cached = false
        if (ready != null) return play(activity, ready, listener)
        val ad = GMRewardAd(activity, request.id.toString())
        ad.loadAd(GMAdSlotRewardVideo.Builder().build(), load({ play(activity, ad, listener) }, { listener.onAdClosed(false) }))
    }

    private fun load(onCached: () -> Unit, onFail: () -> Unit = {}) = object : GMRewardedAdLoadCallback {
        override fun onRewardVideoCached() = onCached()
        override fun onRewardVideoLoadFail(error: AdError) = onFail()
    }

    private fun play(activity: Activity, ad: GMRewardAd, listener: Listener) {
        if (activity.isFinishing) return listener.onAdClosed(false)
        var rewarded = false
        ad.setRewardAdListener(object : GMRewardedAdListener {
            override fun onRewardVerify(item: RewardItem) {
                rewarded = item.rewardVerify()
            }
            override fun onRewardedAdClosed() = listener.onAdClosed(rewarded)
        })
        ad.showRewardAd(activity)
    }

    companion object {
        private val instance = BestInterFullRewardAdPresenter()

        /** The one presenter, working for [activity] from now on. */
        fun getInstance(activity: Activity) = instance.also { it.activity = activity }
    }
}
