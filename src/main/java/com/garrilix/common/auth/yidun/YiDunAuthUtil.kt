package com.garrilix.common.auth.yidun

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity

/**
 * YiDun one-key phone verification. The phone-number pre-fetch needs the carrier's one-key SDK, which this
 * build does not hold, so a pre-fetch answers with empty tokens and the callers fall back to SMS auth.
 */
class YiDunAuthUtil private constructor() {
    private var onFallback: (() -> Unit)? = null

    /** Arms verification for [activity]; [onFallback] runs when the user leaves it for SMS auth. */
    fun verify(activity: FragmentActivity, onFallback: () -> Unit) {
        this.onFallback = onFallback
    }

    /** Pre-fetches the phone number: [callback] gets the token and access token, both empty on failure. */
    fun onPermissions(callback: (token: String, accessToken: String) -> Unit) {
        Handler(Looper.getMainLooper()).post { callback("", "") }
    }

    companion object {
        private val instance = YiDunAuthUtil()

        @JvmStatic
        fun get() = instance
    }
}
