package com.garrilix.common.utils

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import androidx.core.content.getSystemService
import com.garrilix.common.app.App

/**
 * Repeat-tap throttles: each check returns true when the tap may proceed, i.e. when no tap passed the same
 * check within [INTERVAL] ms. Each check keeps its own time, so one tap may pass two different checks.
 */
object ClickUtils {
    private const val INTERVAL = 500L
    private val lastTimes = HashMap<String, Long>()

    private fun pass(key: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastTimes[key]
        if (last != null && now - last < INTERVAL) return false
        lastTimes[key] = now
        return true
    }

    @JvmStatic
    fun isFastClick(): Boolean = pass("fast")

    @JvmStatic
    fun canClick(): Boolean = pass("click")

    @JvmStatic
    fun isClickable(): Boolean = pass("clickable")

    @JvmStatic
    fun isStartClickable(): Boolean = pass("start")

    @JvmStatic
    fun isFlyAnimClickable(): Boolean = pass("flyAnim")

    @JvmStatic
    fun canClickAgain(): Boolean = pass("again")

    /** Forgets every earlier tap. */
    @JvmStatic
    fun init() {
        lastTimes.clear()
    }

    @JvmStatic
    fun isNetworkAvailable(): Boolean {
        val manager = App.instance.getSystemService<ConnectivityManager>() ?: return false
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
