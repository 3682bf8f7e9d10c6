/*
 * Application entry point: onCreate publishes itself as the static instance, registers the
 * AccountManager activity tracking, loads the network config, then registers a watcher of
 * foreground changes. The watcher counts started activities and stamps the time when the count
 * falls to zero. The next start adds the time away to backgroundDuration. Once that total reaches
 * HOT_SPLASH_AFTER_MS and the inner-splash flag is off, it shows the in-app splash, whose close
 * clears both splash flags through the setters.
 */
package com.garrilix.common.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import com.garrilix.ad.msdk.presenter.InnerSplashPresenter
import com.garrilix.common.network.ApiClient
import unnamed.AppConfig

class App : Application() {
    private var loginPageShowing = false
    private var showingSplash = false
    private var showingInnerSplash = false
    private var captchaShowing = false
    private var backgroundDuration = 0L

    override fun onCreate() {
        super.onCreate()
        // Set first, so anything the following calls do through App.instance or App.context finds
        // it; before this, the lateinit read throws.
        instance = this
        registerActivityLifecycleCallbacks(AccountManager.getInstance())
        ApiClient.loadConfig()
        registerActivityLifecycleCallbacks(ForegroundWatcher())
    }

    /** Counts how long the app stays in the background; a long enough stay brings the in-app splash on return. */
    private inner class ForegroundWatcher : ActivityLifecycleCallbacks {
        private var started = 0
        private var backgroundSince = 0L

        override fun onActivityStarted(activity: Activity) {
            // Only the 0→1 start counts as a return, and backgroundSince 0 means no stop has
            // reached zero yet, as on first launch. Example: 20 s away and then 15 s away add up
            // to 35 s, which passes 30 000 ms, because the total only resets through
            // setBackgroundDuration.
            if (started++ > 0 || backgroundSince == 0L) return
            backgroundDuration += SystemClock.elapsedRealtime() - backgroundSince
            if (backgroundDuration >= HOT_SPLASH_AFTER_MS && !showingInnerSplash) {
                InnerSplashPresenter.getInstance(activity).setCloseListener(object : InnerSplashPresenter.SplashCloseListener {
                    override fun onFinish() {
                        setShowingSplash(false)
                        setShowingInnerSplash(false)
                    }
                }).showRewardVideo(activity, false)
            }
        }

        override fun onActivityStopped(activity: Activity) {
            // Reaching zero started activities marks the move to background.
            if (--started == 0) backgroundSince = SystemClock.elapsedRealtime()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    fun isVip(): Boolean = AppConfig.config.is_vip

    fun isProtocolCheckRequired(): Boolean = AppConfig.config.is_protocol_check

    fun setLoginPageShowing(showing: Boolean) {
        loginPageShowing = showing
    }

    fun setShowingSplash(showing: Boolean) {
        showingSplash = showing
    }

    fun setShowingInnerSplash(showing: Boolean) {
        showingInnerSplash = showing
    }

    fun setBackgroundDuration(duration: Long) {
        backgroundDuration = duration
    }

    fun setCaptchaShowing(showing: Boolean) {
        captchaShowing = showing
    }

    companion object {
        lateinit var instance: App
        val context: Context get() = instance
        val appContext: Context get() = instance
        val eventSource: Context get() = instance
        const val channel = "official"
        /** How long the app must stay in the background before its return shows the in-app splash. */
        const val HOT_SPLASH_AFTER_MS = 30_000L
        var isPending = false

        fun isDebug(): Boolean = false

        /** Ads switched off globally, by the server's config. */
        @JvmStatic
        fun isAdClosed(): Boolean = AppConfig.config.ad_closed
    }
}
