package com.garrilix.common.utils

import android.app.Activity
import com.lxj.xpopup.XPopup

object DialogUtils {
    /** An XPopup builder over [activity]. */
    fun builder(activity: Activity): XPopup.Builder = XPopup.Builder(activity)
}
