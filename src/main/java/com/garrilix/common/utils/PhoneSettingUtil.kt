package com.garrilix.common.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.view.WindowManager
import androidx.core.content.getSystemService
import androidx.lifecycle.LifecycleCoroutineScope
import com.garrilix.common.app.App
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Reads and changes the phone settings of the tool page. */
object PhoneSettingUtil {
    private val audio get() = App.instance.getSystemService<AudioManager>()!!

    fun isWifiEnabled(context: Context): Boolean =
        context.applicationContext.getSystemService<WifiManager>()?.isWifiEnabled ?: false

    /** The media volume; 0 is muted. */
    fun getVolume(): Int = audio.getStreamVolume(AudioManager.STREAM_MUSIC)

    fun setVoice(level: Int) {
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, level, 0)
    }

    /** Whether the personal hotspot is on (the framework's isWifiApEnabled). */
    fun isHotspotEnabled(context: Context): Boolean {
        val wifi = context.applicationContext.getSystemService<WifiManager>() ?: return false
        return runCatching { wifi.javaClass.getMethod("isWifiApEnabled").invoke(wifi) as Boolean }.getOrDefault(false)
    }

    /** Sets this window's brightness: -1 follows the system, 0-100 is a percentage. */
    fun setScreenBrightness(activity: Activity, brightness: Float, callback: () -> Unit) {
        val window = activity.window
        window.attributes = window.attributes.apply {
            screenBrightness = if (brightness < 0) WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE else brightness / 100f
        }
        callback()
    }

    /** Sets the screen-off timeout; without the WRITE_SETTINGS grant its Settings page opens instead. */
    fun setScreenLockTime(activity: Activity, seconds: Int, callback: () -> Unit) {
        if (!Settings.System.canWrite(activity)) {
            activity.startActivity(Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.packageName)))
            return
        }
        Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, seconds * 1000)
        callback()
    }

    /** Switches Wi-Fi; from Android 10 apps may not, so the system's Wi-Fi panel opens. */
    @Suppress("DEPRECATION")
    fun setWifi(activity: Activity, enable: Boolean, callback: () -> Unit) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity.startActivity(Intent(Settings.Panel.ACTION_WIFI))
        } else {
            activity.applicationContext.getSystemService<WifiManager>()?.isWifiEnabled = enable
        }
        callback()
    }

    /** Switches Bluetooth, then runs [callback] once the adapter has had time to change state. */
    @Suppress("DEPRECATION", "MissingPermission")
    fun setBluetooth(scope: LifecycleCoroutineScope, enable: Boolean, callback: () -> Unit) {
        scope.launch {
            val adapter = BluetoothAdapter.getDefaultAdapter()
            if (adapter != null) {
                if (enable) adapter.enable() else adapter.disable()
            }
            delay(500)
            callback()
        }
    }

    /** Opens the system's hotspot settings. */
    fun openPersonalHotspot(activity: Activity) {
        activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS))
    }
}
