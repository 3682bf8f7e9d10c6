package com.garrilix.common.auth.yidun

import androidx.fragment.app.FragmentActivity
import com.netease.nis.quicklogin.QuickLogin
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener

/**
 * YiDun one-key phone verification on NetEase's one-click login: the SIM's number is pre-fetched, the user's
 * one-click consent gives an access token, and the server checks the pair. Without a usable number the
 * tokens are empty and the callers fall back to SMS auth; a user who leaves the one-click page for another
 * way gets the fallback that verify armed.
 */
class YiDunAuthUtil private constructor() {
    private var onFallback: (() -> Unit)? = null

    /** Arms verification for [activity]; [onFallback] runs when the user leaves it for SMS auth. */
    fun verify(activity: FragmentActivity, onFallback: () -> Unit) {
        this.onFallback = onFallback
    }

    /** Pre-fetches the phone number: [callback] gets the token and access token, both empty on failure. */
    fun onPermissions(callback: (token: String, accessToken: String) -> Unit) {
        QuickLogin.getInstance().prefetchMobileNumber(object : QuickLoginPreMobileListener {
            override fun onGetMobileNumberSuccess(YDToken: String, mobileNumber: String) {
                QuickLogin.getInstance().onePass(object : QuickLoginTokenListener {
                    override fun onGetTokenSuccess(YDToken: String, accessCode: String) = callback(YDToken, accessCode)
                    override fun onGetTokenError(YDToken: String, msg: String) = callback("", "")
                    override fun onCancelGetToken() {
                        onFallback?.invoke()
                    }
                })
            }

            override fun onGetMobileNumberError(YDToken: String, msg: String) = callback("", "")
        })
    }

    companion object {
        private val instance = YiDunAuthUtil()

        @JvmStatic
        fun get() = instance
    }
}
