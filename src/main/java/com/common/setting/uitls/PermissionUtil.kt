package com.common.setting.uitls

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionUtil {
    private const val REQUEST_CODE = 0x5e7

    /**
     * Runs [onGranted] when every permission is held. WRITE_SETTINGS is special: when missing, its Settings
     * screen opens instead. Missing runtime permissions are requested; the page asks again once granted.
     */
    fun requestPermission(activity: Activity, permissions: MutableList<String>, onGranted: () -> Unit) {
        if (Manifest.permission.WRITE_SETTINGS in permissions && !Settings.System.canWrite(activity)) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName)))
            return
        }
        val missing = permissions.filter {
            it != Manifest.permission.WRITE_SETTINGS && ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) onGranted() else ActivityCompat.requestPermissions(activity, missing.toTypedArray(), REQUEST_CODE)
    }
}
