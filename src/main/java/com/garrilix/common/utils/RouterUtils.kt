/*
 * Starts the declared activity whose simple class name equals the route path's last segment.
 */
package com.garrilix.common.utils

import android.content.Intent
import android.content.pm.PackageManager
import com.garrilix.common.app.App

/** Opens pages by route path "/group/ActivityName": the app's activity of that name. */
object RouterUtils {
    fun start(path: String) {
        val context = App.instance
        val name = path.substringAfterLast('/')
        val activities = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_ACTIVITIES).activities
        // When two activities in different packages share a simple name, the first listed wins; no
        // match returns silently.
        val target = activities?.firstOrNull { it.name.substringAfterLast('.') == name } ?: return
        context.startActivity(Intent().setClassName(context, target.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
