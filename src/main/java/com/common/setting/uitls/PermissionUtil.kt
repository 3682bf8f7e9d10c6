package com.common.setting.uitls

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * Gets the permissions a setting needs, then runs [onGranted]: runtime permissions through the system's
 * request, WRITE_SETTINGS through the system's "modify system settings" screen. A refusal does nothing.
 */
object PermissionUtil {
    private var requests = 0

    fun requestPermission(activity: ComponentActivity, permissions: MutableList<String>, onGranted: () -> Unit) {
        val writeSettings = Manifest.permission.WRITE_SETTINGS in permissions
        val missing = (permissions - Manifest.permission.WRITE_SETTINGS).filter { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }
        val next = { if (writeSettings) requestWriteSettings(activity, onGranted) else onGranted() }
        if (missing.isEmpty()) return next()
        launchOnce(activity, ActivityResultContracts.RequestMultiplePermissions(), missing.toTypedArray()) { results ->
            if (results.isNotEmpty() && results.values.all { it }) next()
        }
    }

    private fun requestWriteSettings(activity: ComponentActivity, onGranted: () -> Unit) {
        if (Settings.System.canWrite(activity)) return onGranted()
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName))
        launchOnce(activity, ActivityResultContracts.StartActivityForResult(), intent) {
            if (Settings.System.canWrite(activity)) onGranted()
        }
    }

    /** Registers a one-shot request on the activity's result registry, launches it, and drops it on its result. */
    private fun <I, O> launchOnce(
        activity: ComponentActivity, contract: ActivityResultContract<I, O>, input: I, onResult: (O) -> Unit,
    ) {
        lateinit var launcher: ActivityResultLauncher<I>
        launcher = activity.activityResultRegistry.register("PermissionUtil#" + requests++, contract) {
            launcher.unregister()
            onResult(it)
        }
        launcher.launch(input)
    }
}
