/*
 * Checks whether a package is installed by asking the package manager for its info. A
 * NameNotFoundException means it is not installed.
 */
package com.garrilix.common.utils

import android.content.pm.PackageManager
import com.garrilix.common.app.App

object AppUtils {
    fun isAppInstalled(packageName: String): Boolean = try {
        App.instance.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
