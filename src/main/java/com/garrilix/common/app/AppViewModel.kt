package com.garrilix.common.app

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/** App-wide state: the battery level, emitted as the system reports changes. */
class AppViewModel {
    val batteryChanged = EventLiveData<Int>()

    init {
        App.instance.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                batteryChanged.value = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
            }
        }, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    }
}

/** App-wide events. */
class AppEventViewModel {
    /** true: the answer home should reload. */
    val refreshAnswerHomeEvent = EventLiveData<Boolean>()
}

private val sharedAppViewModel by lazy { AppViewModel() }

fun getAppViewModel(): AppViewModel = sharedAppViewModel

val appEventViewModel by lazy { AppEventViewModel() }
