package com.garrilix.ad.msdk.presenter

import android.os.Looper
import android.view.ViewGroup
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.garrilix.walk.AppTest
import com.garrilix.walk.home.activity.HomeActivity
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class InnerSplashPresenterTest : AppTest() {
    private fun presenter(): InnerSplashPresenter? =
        InnerSplashPresenter.Companion::class.java.superclass.declaredFields.first { it.name == "instance" }
            .apply { isAccessible = true }.get(InnerSplashPresenter.Companion) as InnerSplashPresenter?

    @After
    fun forgetSplash() {
        InnerSplashPresenter.Companion::class.java.superclass.declaredFields.first { it.name == "instance" }
            .apply { isAccessible = true }.set(InnerSplashPresenter.Companion, null)
        GMSplashAd.failNextLoads = 0
    }

    private val controller by lazy { Robolectric.buildActivity(HomeActivity::class.java).setup() }

    /** Sends the app to the background for [away], then brings it back. */
    private fun leaveAndReturn(away: Duration) {
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(away)
        controller.restart().resume()
    }

    private fun splashShowing() = presenter()?.splashView?.let { it.parent != null && it.visibility == ViewGroup.VISIBLE && (it as ViewGroup).childCount > 0 } == true

    @Test
    fun returnAfterALongStayShowsTheSplashThenClosesIt() {
        leaveAndReturn(Duration.ofSeconds(31))
        waitFor { splashShowing() }
        waitFor { synchronized(server.state) { server.state.adReports.contains("内部开屏:1") } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMSplashAd.SHOW_MILLIS + 1000))
        assertFalse(splashShowing())
        // The close listener told the app the splash is gone, so the next long stay brings it again.
        leaveAndReturn(Duration.ofSeconds(31))
        waitFor { splashShowing() }
    }

    @Test
    fun failedLoadsAreRetriedThenTheSplashCloses() {
        GMSplashAd.failNextLoads = 100
        leaveAndReturn(Duration.ofSeconds(31))
        waitFor { presenter()?.splashView?.visibility == ViewGroup.GONE }
        assertFalse(splashShowing())
        assertTrue(server.state.adReports.isEmpty())
    }

    @Test
    fun returnAfterAShortStayShowsNoSplash() {
        leaveAndReturn(Duration.ofSeconds(5))
        waitFor { true }
        assertNull(presenter())
    }
}
