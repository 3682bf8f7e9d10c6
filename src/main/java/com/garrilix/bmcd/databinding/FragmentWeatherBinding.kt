/*
 * Binds the weather layout: a list of future days plus text views for the current conditions, each
 * looked up once from the root when the binding is built, so an id missing from the layout makes
 * construction throw.
 */
package com.garrilix.bmcd.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.bmcd.R
import com.garrilix.common.databinding.AppBinding

class FragmentWeatherBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    /**
     * The binding only finds this view; the caller must set its adapter and layout manager.
     */
    val rvFutureWeather: RecyclerView = root.findViewById(R.id.rv_future_weather)
    val tvCity: TextView = root.findViewById(R.id.tv_city)
    val tvTemperature: TextView = root.findViewById(R.id.tv_temperature)
    val tvDate: TextView = root.findViewById(R.id.tv_date)
    val tvWeather: TextView = root.findViewById(R.id.tv_weather)
    val tvHumidity: TextView = root.findViewById(R.id.tv_humidity)
    val tvWindDirection: TextView = root.findViewById(R.id.tv_wind_direction)
    val tvWindPower: TextView = root.findViewById(R.id.tv_wind_power)
    val tvAirQuality: TextView = root.findViewById(R.id.tv_air_quality)

    companion object {
        // Inflates R.layout.fragment_weather; with attachToParent false the parent only supplies
        // layout params, and the caller adds the root itself.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWeatherBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_weather, parent, attachToParent)
    }
}
