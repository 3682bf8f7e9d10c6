/*
 * Checks, under Robolectric, when the in-app splash ad appears after the app returns from the
 * background. Each test sends an activity to the background for a set time on the main looper. It
 * then waits for the splash view on the presenter's singleton, which is read by reflection, and
 * for the ad reports recorded in server.state. The @After step clears that singleton and the
 * forced load failures, so each test starts without a presenter.
 */
package com.garrilix.ad.msdk.presenter

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd
import com.garrilix.walk.AppTest
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.activity.LoginActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration

class InnerSplashPresenterTest : AppTest() {
    /**
     * Reads the field named instance declared on the companion's superclass; null means no
     * presenter exists yet.
     */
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

    /** Sends the app, on [screen], to the background for [away], then brings it back. */
    private fun leaveAndReturn(away: Duration, screen: ActivityController<*> = controller) {
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(away)
        screen.restart().resume()
    }

    /**
     * Reads the list while holding the state's monitor, and returns null until a report with that
     * type prefix exists.
     */
    private fun report(type: Int) = synchronized(server.state) { server.state.adReports.firstOrNull { it.startsWith("内部开屏:$type:") } }

    /**
     * Showing means attached to a parent, visible and holding at least one child view.
     */
    private fun splashShowing() = presenter()?.splashView?.let { it.parent != null && it.visibility == ViewGroup.VISIBLE && (it as ViewGroup).childCount > 0 } == true

    @Test
    fun returnAfterALongStayShowsTheSplashReportsItsClickThenClosesIt() {
        leaveAndReturn(Duration.ofSeconds(31))
        waitFor { splashShowing() }
        waitFor { report(1) != null }
        ((presenter()!!.splashView as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        waitFor { report(2) != null }
        assertEquals(report(1)!!.substringAfterLast(':'), report(2)!!.substringAfterLast(':'))
        // Lets the splash's show time pass, plus a second, so that it closes by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(GMSplashAd.SHOW_MILLIS + 1000))
        assertFalse(splashShowing())
        // The close listener told the app the splash is gone, so the next long stay brings it again.
        leaveAndReturn(Duration.ofSeconds(31))
        waitFor { splashShowing() }
    }

    @Test
    fun failedLoadsAreRetriedThenTheSplashCloses() {
        // Forces the next 100 loads to fail; the test expects the presenter to hide its view and
        // send no report.
        GMSplashAd.failNextLoads = 100
        leaveAndReturn(Duration.ofSeconds(31))
        waitFor { presenter()?.splashView?.visibility == ViewGroup.GONE }
        assertFalse(splashShowing())
        assertTrue(server.state.adReports.isEmpty())
    }

    @Test
    fun theSplashOverAConstraintLayoutPageKeepsThePage() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup()
        leaveAndReturn(Duration.ofSeconds(31), login)
        waitFor { splashShowing() }
        assertNotNull(login.get().findViewById<View>(R.id.tv_btn_jump))
    }

    @Test
    fun returnAfterAShortStayShowsNoSplash() {
        leaveAndReturn(Duration.ofSeconds(5))
        // Unlike the 31-second absences above, five seconds away must not create a presenter at
        // all.
        waitFor { true }
        assertNull(presenter())
    }
}
