/*
 * Shows short or long toasts on the application context. It skips null or empty text, so no blank
 * toast appears.
 */
package com.garrilix.common.helper

import android.widget.Toast
import com.garrilix.common.app.App

object ToastHelper {
    /** Shows [msg]; [long] keeps it up longer. */
    @JvmStatic
    @JvmOverloads
    fun showToast(msg: String?, long: Boolean = false) {
        if (msg.isNullOrEmpty()) return
        Toast.makeText(App.instance, msg, if (long) Toast.LENGTH_LONG else Toast.LENGTH_SHORT).show()
    }
}
