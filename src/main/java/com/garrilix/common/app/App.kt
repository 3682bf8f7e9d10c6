package com.garrilix.common.app

import android.app.Application
import android.content.Context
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
        instance = this
        registerActivityLifecycleCallbacks(AccountManager.getInstance())
        ApiClient.loadConfig()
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
        var isPending = false

        fun isDebug(): Boolean = false

        /** Ads switched off globally, by the server's config. */
        @JvmStatic
        fun isAdClosed(): Boolean = AppConfig.config.ad_closed
    }
}
