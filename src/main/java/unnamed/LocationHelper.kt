/*
 * Hands the caller the device's last known location as decimal strings, synchronously and without
 * asking for a fresh fix. It goes through the enabled providers in order and takes the first one
 * that has a cached location.
 */
package unnamed

import android.Manifest
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import com.garrilix.common.app.App

/** The phone's last known location. */
class LocationHelper private constructor() {
    /** Gives the latitude and longitude, or two empty strings without permission or a known location. */
    fun requestLocation(callback: (String, String) -> Unit) {
        val context = App.instance
        // Either coarse or fine permission is enough; with neither, no provider is queried.
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
        val manager = context.getSystemService<LocationManager>()
        val location = if (granted && manager != null) {
            manager.getProviders(true).asSequence().mapNotNull { manager.getLastKnownLocation(it) }.firstOrNull()
        } else null
        // No permission, no LocationManager or no cached fix all give the empty pair.
        if (location == null) callback("", "") else callback(location.latitude.toString(), location.longitude.toString())
    }

    companion object {
        private val instance = LocationHelper()

        fun getInstance() = instance
    }
}
