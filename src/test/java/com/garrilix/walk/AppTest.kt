package com.garrilix.walk

import android.os.Looper
import com.garrilix.common.network.ApiClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.AppServer
import java.net.URL

/** Runs each test against a fresh server stand-in, with the app's config loaded from it. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: AppServer

    @Before
    fun startServer() {
        server = AppServer.start(URL(ApiClient.baseUrl).port)
        ApiClient.loadConfig()
    }

    @After
    fun stopServer() {
        server.stop()
        // Screens a test leaves open stay subscribed to the process-wide EventBus: give the next test a new one.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until [done] holds, while the app's requests come back. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
