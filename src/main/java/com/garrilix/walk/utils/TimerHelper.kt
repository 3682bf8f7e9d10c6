package com.garrilix.walk.utils

import android.os.Handler
import android.os.Looper

/** A repeating timer on the main thread; a new schedule replaces the running one. */
class TimerHelper {
    private val handler = Handler(Looper.getMainLooper())
    private var task: Runnable? = null

    fun schedule(delay: Long, period: Long, block: () -> Unit) {
        cancel()
        task = object : Runnable {
            override fun run() {
                block()
                handler.postDelayed(this, period)
            }
        }.also { handler.postDelayed(it, delay) }
    }

    fun cancel() {
        task?.let(handler::removeCallbacks)
        task = null
    }
}
