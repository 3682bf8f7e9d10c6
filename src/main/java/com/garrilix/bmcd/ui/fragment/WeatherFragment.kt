/*
 * Shows the current weather and a forecast list for a city, fed by WeatherViewModel's LiveData.
 * initView draws placeholders and sets up the list, onResume asks for weather with an empty city,
 * and createObserver binds whatever arrives. Tapping the city name opens a dialog whose callback
 * requests location permissions. The permission result triggers one location fix, which is
 * reverse-geocoded to a locality and used to request that city's weather.
 */
package com.garrilix.bmcd.ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Address
import android.location.Criteria
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrilix.bmcd.R
import com.garrilix.bmcd.bean.FutureWeather
import com.garrilix.bmcd.bean.RealtimeWeather
import com.garrilix.bmcd.databinding.FragmentWeatherBinding
import com.garrilix.bmcd.ui.dialog.WeatherAuthorizeDialog
import com.garrilix.bmcd.viewmodel.WeatherViewModel
import com.garrilix.common.decoration.LinearSpacingItemDecoration
import com.garrilix.mvvm.base.BaseDbFragment
import com.lxj.xpopup.XPopup
import unnamed.DpUtil
import unnamed.onSingleClick
import java.util.Locale

class WeatherFragment : BaseDbFragment<WeatherViewModel, FragmentWeatherBinding>() {

    /**
     * Last locality found by resolveCity; it is written only there and passed straight to the view
     * model.
     */
    private var city: String? = null

    /**
     * A single adapter instance, starting with an empty list; initView attaches it and
     * updateFutureWeather refills it.
     */
    private val mAdapter: WeatherAdapter by lazy { WeatherAdapter(ArrayList()) }

    private val locationInterval = 10000L

    /**
     * Registered as a property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
            onPermissionResult(results)
        }

    /**
     * Every field shows "- -" except the date line, which shows today's date and weekday before
     * any data arrives.
     */
    @SuppressLint("SetTextI18n")
    private fun showPlaceholders() {
        val date = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy年MM月dd日"))
        val week = TimeUtils.getSafeDateFormat("EEEE").format(TimeUtils.getNowDate())
        mDatabind.tvCity.text = "- -"
        mDatabind.tvTemperature.text = "- -℃"
        mDatabind.tvDate.text = "日期：$date $week"
        mDatabind.tvWeather.text = "天气：- -"
        mDatabind.tvHumidity.text = "湿度：- -"
        mDatabind.tvWindDirection.text = "风向：- -"
        mDatabind.tvWindPower.text = "风力：- -"
        mDatabind.tvAirQuality.text = "空气质量：- -"
    }

    private fun bindRealtimeWeather(weather: RealtimeWeather) {
        mDatabind.tvCity.text = mViewModel.cityName.value
        // Enlarges only the final ℃ character. For a temperature of "25" the text is "25℃", length
        // 3, so the span covers index 2 to 3 at 36 dp.
        val temperatureText = SpannableString(weather.temperature + "℃")
        temperatureText.setSpan(
            AbsoluteSizeSpan(36, true),
            temperatureText.length - 1,
            temperatureText.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        mDatabind.tvTemperature.text = temperatureText
        // Empty response fields fall back to the same "- -" shown by showPlaceholders.
        mDatabind.tvWeather.text = "天气：${weather.info.ifEmpty { "- -" }}"
        mDatabind.tvHumidity.text = "湿度：${weather.humidity.ifEmpty { "- -" }}"
        mDatabind.tvWindDirection.text = "风向：${weather.direct.ifEmpty { "- -" }}"
        mDatabind.tvWindPower.text = "风力：${weather.power.ifEmpty { "- -" }}"
        mDatabind.tvAirQuality.text = "空气质量：${weather.aqi.ifEmpty { "- -" }}"
    }

    private fun requestLocation() {
        // Proceeds only with fine location granted, so a coarse-only grant starts no location
        // request.
        if (ContextCompat.checkSelfPermission(
                mActivity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val locationManager =
                mActivity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

            // Handles one fix only: it unregisters itself after resolving the city, so later
            // updates trigger no further weather requests.
            val locationListener = object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    resolveCity(location.latitude, location.longitude)
                    locationManager.removeUpdates(this)
                }
            }

            // Takes the best enabled provider for default criteria and falls back to GPS when none
            // qualifies.
            val provider = locationManager.getBestProvider(Criteria(), true) ?: LocationManager.GPS_PROVIDER
            locationManager.requestLocationUpdates(
                provider,
                locationInterval,
                0f,
                locationListener
            )
        }
    }

    private fun resolveCity(latitude: Double, longitude: Double) {
        try {
            val geocoder = Geocoder(mActivity, Locale.CHINA)
            // Asks for at most one address; that address's locality becomes the city to query.
            val addresses: List<Address> = geocoder.getFromLocation(latitude, longitude, 1)

            if (addresses.isNotEmpty()) {
                city = addresses[0].locality
                mViewModel.requestWeather(city)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun onPermissionResult(results: Map<String, Boolean>) {
        // Ignores the individual grant results, since requestLocation rechecks fine location
        // itself.
        requestLocation()
    }

    private fun updateFutureWeather(futureData: List<FutureWeather>) {
        mAdapter.setList(futureData)
    }

    @SuppressLint("SetTextI18n")
    override fun createObserver() {
        // Each realtime update rewrites every header field, and each forecast update replaces the
        // whole list.
        mViewModel.realtimeWeather.observe(this) { weather ->
            bindRealtimeWeather(weather)
        }
        mViewModel.futureWeather.observe(this) { futureWeather ->
            updateFutureWeather(futureData = futureWeather)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        showPlaceholders()
        mDatabind.tvCity.onSingleClick {
            XPopup.Builder(mActivity).asCustom(WeatherAuthorizeDialog(mActivity) {
                // Asks for both fine and coarse location; the answer arrives in
                // onPermissionResult.
                permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            }).show()
        }

        mDatabind.rvFutureWeather.let {
            it.layoutManager = LinearLayoutManager(mActivity)
            it.addItemDecoration(
                LinearSpacingItemDecoration(
                    itemSpacing = DpUtil.dp2px(
                        dp = 10f
                    ), edgeSpacing = -1
                )
            )
            it.adapter = mAdapter
            mAdapter.setEmptyView(R.layout.item_weather_empty_view)
        }
    }

    override fun onResume() {
        super.onResume()
        // Requests weather with an empty city on every resume, so returning to the screen
        // refreshes it.
        mViewModel.requestWeather("")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class WeatherAdapter(data: MutableList<FutureWeather>) :
        BaseQuickAdapter<FutureWeather, BaseViewHolder>(R.layout.item_future_weather, data) {
        /**
         * Binds one forecast day to its row as given, with no placeholder for empty values.
         */
        override fun convert(holder: BaseViewHolder, item: FutureWeather) {
            holder.setText(R.id.tv_date, item.date)
            holder.setText(R.id.tv_weather, item.weather)
            holder.setText(R.id.tv_temperature, item.temperature)
        }
    }
}
