/*
 * Shows the message as a short system toast on the given activity.
 */
package com.garrilix.walk.utils

import android.app.Activity
import android.widget.Toast

/** The gold message toast. */
object GoldToastUtils {
    fun show(activity: Activity, msg: String) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show()
    }
}
