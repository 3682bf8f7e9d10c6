package com.garrilix.common.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** LiveData of app-wide events; a page observes it for as long as its view lives. */
class EventLiveData<T> : MutableLiveData<T>() {
    fun observeInFragment(fragment: Fragment, observer: Observer<T>) = observe(fragment.viewLifecycleOwner, observer)
}

/** App-wide state the pages share (one per application). */
class AppViewModel(val app: App) {
    /** The system's last battery broadcast (level, charging), renewed on every change. */
    val batteryChanged = EventLiveData<Intent>()

    init {
        app.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                batteryChanged.value = intent
            }
        }, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }
}

/** App-wide events between pages. */
class AppEventViewModel {
    /** true: the answer home page reloads its data. */
    val refreshAnswerHomeEvent = EventLiveData<Boolean>()
}

private var sharedAppViewModel: AppViewModel? = null

fun getAppViewModel(): AppViewModel =
    sharedAppViewModel?.takeIf { it.app === App.instance } ?: AppViewModel(App.instance).also { sharedAppViewModel = it }

val appEventViewModel by lazy { AppEventViewModel() }
