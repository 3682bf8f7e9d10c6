/*
 * Drives the weather and tools pages of HomeActivity through its ViewPager2 and checks what they
 * show against the server's state. Each test opens a new HomeActivity via openPage, which switches
 * to a page index (3 for WeatherFragment, 2 for ToolMainFragment) and waits for that fragment to
 * resume. Weather tests change server.state between requests and ask again through askAgain or
 * onResume, then read the seven labels through texts. Location tests go through the authorize
 * dialog and the shadowed LocationManager, and tool tests click tiles and read Settings.System
 * back.
 */
package com.garrilix.bmcd

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.garrilix.bmcd.bean.FutureWeather
import com.garrilix.bmcd.ui.fragment.ToolMainFragment
import com.garrilix.bmcd.ui.fragment.WeatherFragment
import com.garrilix.common.app.getAppViewModel
import com.garrilix.common.bean.ItemPhoneInfo
import com.garrilix.walk.AppTest
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowDialog
import java.time.Duration
import java.util.Locale

/** The geocoder finds every place in Hangzhou. */
@Implements(Geocoder::class)
class HangzhouGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.CHINA).apply { locality = "杭州市" })
}

class ToolsAndWeatherTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Builds and resumes a new HomeActivity, jumps without animation to the page at index, and
     * returns the first fragment of type F once one is resumed; F is reified so the wait can test
     * it is F.
     */
    private inline fun <reified F : Fragment> openPage(index: Int): F {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<ViewPager2>(R.id.vp_home).setCurrentItem(index, false)
        waitFor { home.supportFragmentManager.fragments.any { it is F && it.isResumed } }
        return home.supportFragmentManager.fragments.filterIsInstance<F>().first()
    }

    /**
     * The order is fixed and the assertions depend on it: city, temperature, weather, humidity,
     * wind direction, wind power, air quality.
     */
    private fun WeatherFragment.texts() = with(mDatabind) {
        listOf(tvCity, tvTemperature, tvWeather, tvHumidity, tvWindDirection, tvWindPower, tvAirQuality).map { it.text.toString() }
    }

    /** Asks again (as on coming back to the page) and waits until the server has answered. */
    private fun WeatherFragment.askAgain() {
        // Counts earlier weather requests, so the wait below ends only on the one this onResume
        // call sends.
        val asked = server.state.weatherAsked.size
        onResume()
        waitFor { server.state.weatherAsked.size > asked }
        // The log grows when the request reaches the server, before the app has its answer, so the
        // sleep and the idle let the response arrive and reach the views.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Tapping the city opens a dialog whose tv_authorize button starts the location flow; the idle
     * runs what that click posts.
     */
    private fun authorizeLocation(page: WeatherFragment) {
        page.mDatabind.tvCity.performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_authorize).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun weatherPageShowsPlaceholdersThenTheUsersCityWeather() {
        // For this city the page must keep its "- -" placeholders even after the request has been
        // answered.
        server.state.userCity = "南极"
        val page = openPage<WeatherFragment>(3)
        page.askAgain()
        assertEquals(listOf("- -", "- -℃", "天气：- -", "湿度：- -", "风向：- -", "风力：- -", "空气质量：- -"), page.texts())
        assertTrue(page.mDatabind.tvDate.text.startsWith("日期："))

        // 北京 is a key in server.state.weather, so the next request fills every label and the
        // three-day forecast.
        server.state.userCity = "北京"
        page.onResume()
        waitFor { page.mDatabind.tvCity.text.toString() == "北京" }
        assertEquals(listOf("北京", "26℃", "天气：晴", "湿度：40%", "风向：西北风", "风力：3级", "空气质量：45"), page.texts())
        @Suppress("UNCHECKED_CAST")
        val forecast = (page.mDatabind.rvFutureWeather.adapter as BaseQuickAdapter<FutureWeather, *>).data
        assertEquals(listOf("晴", "多云", "小雨"), forecast.map { it.weather })
    }

    @Test
    fun emptyFieldsShowDashesAndAFailedRequestKeepsTheOldValues() {
        // Blank aqi and power must show as "- -" while the other labels still fill.
        server.state.weather.getValue("北京").apply { aqi = ""; power = "" }
        val page = openPage<WeatherFragment>(3)
        waitFor { page.mDatabind.tvCity.text.toString() == "北京" }
        val shown = page.texts()
        assertEquals(listOf("风力：- -", "空气质量：- -"), shown.takeLast(2))

        // With 北京 gone the next request fails, and the labels read before must stay as they were.
        server.state.weather.remove("北京")
        page.askAgain()
        assertEquals(shown, page.texts())
    }

    @Test
    @Config(shadows = [HangzhouGeocoder::class])
    fun authorizingLocationShowsTheWeatherOfTheCityFoundWithoutItsSuffix() {
        // Both permissions are granted up front, so authorizing starts location updates at once
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        val page = openPage<WeatherFragment>(3)
        waitFor { page.mDatabind.tvCity.text.toString() == "北京" }
        authorizeLocation(page)
        assertTrue(!ShadowDialog.getLatestDialog().isShowing)

        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.27; longitude = 120.15 })
        // The geocoder gives 杭州市; the page shows the name with its last character dropped and
        // requests weather under that trimmed name.
        waitFor { page.mDatabind.tvCity.text.toString() == "杭州" }
        assertEquals("杭州", server.state.weatherAsked.last())
        assertEquals("天气：多云", page.mDatabind.tvWeather.text.toString())
    }

    @Test
    fun aDeniedLocationPermissionDoesNothing() {
        val page = openPage<WeatherFragment>(3)
        waitFor { page.mDatabind.tvCity.text.toString() == "北京" }
        authorizeLocation(page)
        val request = shadowOf(page.requireActivity()).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        // Every requested permission is answered as denied; afterwards nothing may listen for
        // location and the city stays 北京.
        page.requireActivity().onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED },
        )
        shadowOf(Looper.getMainLooper()).idle()
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        assertTrue(locations.locationUpdateListeners.isEmpty())
        assertEquals("北京", page.mDatabind.tvCity.text.toString())
    }

    @Test
    fun toolsPageColoursTheBatteryGaugeAndATileClickChangesItsSetting() {
        // Tile clicks need BLUETOOTH_CONNECT; without it a click only asks for it, as the next
        // test shows.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val page = openPage<ToolMainFragment>(2)
        val gauge = page.mDatabind.viewCharge
        shadowOf(app.getSystemService(BatteryManager::class.java)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 15)
        getAppViewModel().batteryChanged.value = 15 // the app's battery event (its receiver may belong to an earlier test's app)
        waitFor { page.mDatabind.tvCharge.text.toString() == "15%" }
        assertEquals(Color.parseColor("#E81010"), gauge.shapeDrawableBuilder.solidColor)
        // The gauge's height is its share of 152 dp: at density 1.0, 152 × 0.15 = 22.8, truncated
        // to 22 px.
        assertEquals((gauge.resources.displayMetrics.density * 152 * 0.15f).toInt(), gauge.layoutParams.height)

        // Moves the main looper's clock on one second before each tile click, and the idle after
        // it runs what the click posts.
        fun tile(position: Int) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            page.mDatabind.rvData.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Tile 4 steps the screen-off timeout: the first click writes 60 000 ms, the second 120
        // 000 ms.
        tile(4)
        assertEquals(60_000, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        tile(4)
        assertEquals(120_000, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT))
        tile(0) // Wi-Fi: apps may not switch it from Android 10, so the system's Wi-Fi panel opens
        assertEquals(Settings.Panel.ACTION_WIFI, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun aTileDoesNothingWhileItsPermissionIsRefused() {
        val page = openPage<ToolMainFragment>(2)
        // Without BLUETOOTH_CONNECT the click only requests it and leaves SCREEN_OFF_TIMEOUT
        // unset, so reading it falls back to -1.
        page.mDatabind.rvData.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Manifest.permission.BLUETOOTH_CONNECT, shadowOf(page.requireActivity()).lastRequestedPermission.requestedPermissions[0])
        assertEquals(-1, Settings.System.getInt(app.contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, -1))
    }

    @Test
    fun withoutBluetoothHardwareItsTileShowsOff() {
        // Reports no Bluetooth hardware before the page builds its tiles; tile 3, named 蓝牙, must
        // then be unselected.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false)
        val page = openPage<ToolMainFragment>(2)
        val tile = (page.mDatabind.rvData.adapter as BaseQuickAdapter<*, *>).data[3] as ItemPhoneInfo
        assertEquals("蓝牙", tile.name)
        assertFalse(tile.isSelect)
    }
}
