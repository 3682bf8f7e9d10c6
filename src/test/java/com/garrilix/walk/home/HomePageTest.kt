/*
 * Exercises the step page inside HomeActivity through HomeTest's helpers: launchHome waits for the
 * page's rows, header is the list's first child, and battery sends the sticky
 * ACTION_BATTERY_CHANGED broadcast the views read. Tests set server.state before launching, tap,
 * and wait for the server's answers to reach the views or its state. The last tests build
 * BatteryProgressView and WaveProgressView directly to check clamping, XML attributes and drawing
 * after a resize.
 */
package com.garrilix.walk.home

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.activity.WallpaperListActivity
import com.garrilix.walk.home.presenter.NewHomeStepPresenter
import com.garrilix.walk.home.view.BatteryProgressView
import com.garrilix.walk.home.view.BatteryView
import com.garrilix.walk.home.view.WaveProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppServer
import java.time.Duration

class HomePageTest : HomeTest() {
    /**
     * A getter, so each read looks up the header row the list holds at that moment.
     */
    private val battery get() = header.findViewById<BatteryView>(R.id.batteryView)

    /**
     * Reads the stored value through the private float field progress by reflection.
     */
    private fun progress(view: BatteryProgressView) =
        BatteryProgressView::class.java.getDeclaredField("progress").apply { isAccessible = true }.getFloat(view)

    @Test
    fun homeShowsTheUserAndTheServersRowsAndAReadyRedPacketPays() {
        server.state.loggedIn = true
        server.state.home.gold = 1234
        launchHome()
        assertEquals("1234金币", header.text(R.id.goldTv))
        // Child 0 is the header, so task titles start at child 1.
        val titles = (1 until list.childCount).map { list.getChildAt(it).text(R.id.taskTitleTv) }
        assertEquals(listOf("每日签到", "提现0.3元到支付宝", "精美壁纸", "抽现金大奖", "支付宝抽现金", "红包雨签到", "红包雨", "提现任务"), titles)
        tapRow("精美壁纸")
        assertEquals(WallpaperListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        (header.findViewById<android.view.ViewGroup>(R.id.headerTaskLay).getChildAt(0)).performClick()
        waitFor { header.text(R.id.goldTv) == "1254金币" }
        assertEquals("+20金币", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun answersGoToTheirRequestAndAFailedPageShowsTheErrorState() {
        server.state.home.signedToday = true
        launchHome()
        // Called directly; the server reports today as already signed, which must come back as its
        // toast without showing the empty view.
        page.presenter.requestSignIn()
        waitFor { ShadowToast.getTextOfLatestToast() == "今日已签到" }
        assertEquals(View.GONE, page.requireView().findViewById<View>(R.id.empty_view).visibility)
        closeHome()
        // With the server stopped the relaunch's requests fail, so launchHome is not told to wait
        // for rows.
        server.stop()
        launchHome(rows = false)
        val empty = page.requireView().findViewById<View>(R.id.empty_view)
        waitFor { empty.visibility == View.VISIBLE }
        assertEquals(0, HomeActivity.pageLoadState)
        // Starts a server on the port of ApiClient.baseUrl; assigning the field lets AppTest's
        // @After stop this one.
        server = AppServer.start(java.net.URL(com.garrilix.common.network.ApiClient.baseUrl).port)
        // Tapping the empty view loads again, which now fills the list and hides the view.
        empty.performClick()
        waitFor { list.childCount > 1 }
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun chargingEarnsARewardThatTheBatteryButtonClaimsThroughTheClickAspect() {
        battery(40, charging = true)
        launchHome()
        // Charging at launch earns a reward of 10 on the server; after unplugging, unchargeView
        // claims it and the 10 moves into gold.
        waitFor { NewHomeStepPresenter.hasChargeReward() }
        assertEquals(10, server.state.home.chargeReward)
        battery(40, charging = false)
        // Both the new sticky state and ACTION_POWER_DISCONNECTED are sent, as an unplug delivers
        // them.
        home.sendBroadcast(Intent(Intent.ACTION_POWER_DISCONNECTED))
        waitFor { battery.findViewById<View>(R.id.unchargeLay).visibility == View.VISIBLE }
        battery.tap(R.id.unchargeView)
        waitFor { !NewHomeStepPresenter.hasChargeReward() }
        assertEquals(10L, server.state.home.gold)
        assertEquals(190, NewHomeStepPresenter.getRemainRewardGold())
    }

    @Test
    fun saveButtonPostsItsTaskClickThroughTheAspect() {
        battery(40, charging = false)
        launchHome()
        assertEquals("40%", battery.text(R.id.battery_percentage_tv))
        // While not charging, this button saves power and the server pays 20 gold.
        battery.tap(R.id.chargeTextTv)
        waitFor { server.state.home.powerSaved }
        waitFor { ShadowToast.getTextOfLatestToast() == "+20金币" }
    }

    @Test
    fun batteryTextsFollowChargingAndTheBarIsClamped() {
        launchHome()
        battery(0, charging = false)
        // The argument is 0 each time, yet the texts follow the sticky broadcast, so the view
        // reads the level from there.
        battery.updateBatteryUI(0)
        val bar = battery.findViewById<BatteryProgressView>(R.id.powerView)
        assertEquals("0%", battery.text(R.id.battery_percentage_tv))
        assertEquals("一键省电", battery.text(R.id.chargeTextTv))
        // The bar is clamped: level 0 shows as 1 and level 130 as 100, while the label keeps the
        // raw 130%.
        assertEquals(1f, progress(bar))
        battery(130, charging = false)
        battery.updateBatteryUI(0)
        assertEquals("130%", battery.text(R.id.battery_percentage_tv))
        assertEquals(100f, progress(bar))
        battery(55, charging = true)
        battery.updateBatteryUI(0)
        val button = battery.findViewById<TextView>(R.id.chargeTextTv)
        assertEquals("充电赚金币中...", button.text.toString())
        assertFalse(button.isEnabled)
        assertEquals(View.VISIBLE, battery.findViewById<View>(R.id.chargeLay).visibility)
    }

    @Test
    fun progressViewsTakeTheirXmlAttributesClampAndRefuseNegatives() {
        launchHome()
        val bar = LayoutInflater.from(home).inflate(R.layout.battery_view_layout, null).findViewById<BatteryProgressView>(R.id.powerView)
        // 130 is clamped to the maximum 100; negative progress or max throw
        // IllegalArgumentException.
        bar.setProgress(130f)
        assertEquals(100f, progress(bar))
        assertThrows(IllegalArgumentException::class.java) { bar.setProgress(-1f) }
        assertThrows(IllegalArgumentException::class.java) { bar.setMax(-1f) }
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.wave_max, "50").addAttribute(R.attr.wave_progress, "20").build()
        val wave = WaveProgressView(home, attrs)
        assertEquals(50, wave.max)
        assertEquals(20, wave.progress)
    }

    @Test
    fun theWaveDrawsOnAfterAShrinkAndARestartLeavesOneAnimator() {
        launchHome()
        val wave = WaveProgressView(home, null)
        val canvas = Canvas(Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888))
        // Forty draws at 300 px wide, then one after shrinking to 100 px, must all finish without
        // throwing.
        wave.layout(0, 0, 300, 100)
        repeat(40) { wave.draw(canvas) }
        wave.layout(0, 0, 100, 100)
        wave.draw(canvas)
        var repeats = 0
        wave.setAnimatorReplaceListener { repeats++ }
        // Two starts and a stop, then 8 s of looper time, must never call the replace listener.
        wave.startAnimation()
        wave.startAnimation()
        wave.stopAnimation()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertEquals(0, repeats)
    }
}
