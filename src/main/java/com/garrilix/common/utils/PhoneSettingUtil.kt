package com.garrilix.common.utils

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.provider.Settings
import androidx.lifecycle.LifecycleCoroutineScope
import com.garrilix.common.app.App
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** Reads and changes the phone settings behind the tools page's tiles. */
object PhoneSettingUtil {
    private val audio get() = App.instance.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private fun wifi(context: Context) = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    fun isWifiEnabled(context: Context): Boolean = wifi(context).isWifiEnabled

    /** Turns Wi-Fi on or off; where the system refuses apps that, its Wi-Fi panel opens instead. */
    fun setWifi(activity: Activity, enable: Boolean, callback: () -> Unit) {
        @Suppress("DEPRECATION")
        if (!wifi(activity).setWifiEnabled(enable)) activity.startActivity(Intent(Settings.Panel.ACTION_WIFI))
        callback()
    }

    /** The media volume; 0 = muted. */
    fun getVolume(): Int = audio.getStreamVolume(AudioManager.STREAM_MUSIC)

    fun setVoice(volume: Int) = audio.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0)

    /** Whether the personal hotspot is on (a hidden WifiManager call; false where it can't be read). */
    fun isHotspotEnabled(context: Context): Boolean =
        runCatching { wifi(context).javaClass.getMethod("isWifiApEnabled").invoke(wifi(context)) as Boolean }.getOrDefault(false)

    /** Opens the system's hotspot screen (apps cannot switch the hotspot themselves). */
    fun openPersonalHotspot(activity: Activity) {
        val tether = Intent().setComponent(ComponentName("com.android.settings", "com.android.settings.TetherSettings"))
        runCatching { activity.startActivity(tether) }.onFailure { activity.startActivity(Intent(Settings.ACTION_WIRELESS_SETTINGS)) }
    }

    /** Brightness in percent (0-100) set for the system and this window; -1 = automatic brightness. */
    fun setScreenBrightness(activity: Activity, brightness: Float, callback: () -> Unit) {
        val resolver = activity.contentResolver
        if (brightness < 0) {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC)
        } else {
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL)
            Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, (brightness * 255 / 100).toInt())
        }
        val attributes = activity.window.attributes
        attributes.screenBrightness = if (brightness < 0) -1f else brightness / 100
        activity.window.attributes = attributes
        callback()
    }

    /** The screen-off timeout, in seconds. */
    fun setScreenLockTime(activity: Activity, seconds: Int, callback: () -> Unit) {
        Settings.System.putInt(activity.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, seconds * 1000)
        callback()
    }

    /**
     * Turns Bluetooth on or off, then calls back once the adapter has reached that state (or after 3 s).
     * Where the system refuses apps to switch it on, it asks the user instead.
     */
    @Suppress("DEPRECATION", "MissingPermission")
    fun setBluetooth(scope: LifecycleCoroutineScope, enable: Boolean, callback: () -> Unit) {
        val adapter = BluetoothAdapter.getDefaultAdapter() ?: return
        scope.launch {
            val switched = if (enable) adapter.enable() else adapter.disable()
            if (!switched && enable) {
                App.instance.startActivity(Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
            for (i in 0 until 30) {
                if (adapter.isEnabled == enable) break
                delay(100)
            }
            callback()
        }
    }
}
