/*
 * Loads the ad SDK's units for pages: a banner placed into a given container, and a reward video
 * shown as soon as it is cached. The reward video reports through one of two callbacks when it
 * closes. Both paths first check the app-wide ad switch.
 */
package com.garrilix.ad.msdk.helper

import android.app.Activity
import android.view.ViewGroup
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAdLoadCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.garrilix.common.app.App
import unnamed.AdPageConfig

object ADHelper {
    /** Loads the page's banner into [container]; with ads off the container stays empty. */
    fun loadAd(activity: Activity, container: ViewGroup, config: AdPageConfig) {
        // With ads off nothing is requested, and the container keeps whatever it already held.
        if (App.isAdClosed()) return
        val ad = GMBannerAd(activity, config.pageName)
        ad.loadAd(GMAdSlotBanner.Builder().build(), object : GMBannerAdLoadCallback {
            override fun onAdLoaded() {
                // The callback can arrive after the user has left the page, and a finishing
                // activity gets no banner view.
                if (activity.isFinishing) return
                container.removeAllViews()
                container.addView(ad.bannerView)
            }

            override fun onAdFailedToLoad(error: AdError) {
                container.removeAllViews()
            }
        })
    }

    /** Plays reward video [id]: [onSuccess] once its reward is verified, [onFail] otherwise; with ads off it succeeds. */
    fun loadRewardAd(activity: Activity, id: Int, onSuccess: () -> Unit, onFail: () -> Unit) {
        // Ads off counts as a watched video, so the caller's reward flow still runs.
        if (App.isAdClosed()) return onSuccess()
        val ad = GMRewardAd(activity, id.toString())
        ad.loadAd(GMAdSlotRewardVideo.Builder().build(), object : GMRewardedAdLoadCallback {
            override fun onRewardVideoCached() {
                var rewarded = false
                ad.setRewardAdListener(object : GMRewardedAdListener {
                    override fun onRewardVerify(item: RewardItem) {
                        // Only the last verify result counts, and if none arrives, closing the
                        // video reports failure.
                        rewarded = item.rewardVerify()
                    }

                    override fun onRewardedAdClosed() = if (rewarded) onSuccess() else onFail()
                })
                ad.showRewardAd(activity)
            }

            override fun onRewardVideoLoadFail(error: AdError) = onFail()
        })
    }
}
