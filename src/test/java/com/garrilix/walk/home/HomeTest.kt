package com.garrilix.walk.home

import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.AppTest
import com.garrilix.walk.R
import com.garrilix.walk.guide.GuideHomeHelper
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.home.fragment.NewHomeStepFragment
import com.garrilix.walk.home.presenter.NewHomeStepPresenter
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Opens HomeActivity as LoginActivity leads to it, with the server stand-in running, and reads its screen. */
abstract class HomeTest : AppTest() {
    private var controller: ActivityController<HomeActivity>? = null
    lateinit var home: HomeActivity
    val page get() = home.supportFragmentManager.fragments.filterIsInstance<NewHomeStepFragment>().first()
    val list: RecyclerView get() = page.requireView().findViewById(R.id.recycler_view)
    val header: View get() = list.getChildAt(0)

    @Before
    fun resetProcessState() {
        NewHomeStepPresenter.chargeRewardLiveData.value = null
        GuideHomeHelper.setZfbRtaShown(false)
    }

    @After
    fun closeHome() {
        controller?.destroy()
    }

    /** Opens the home screen; with [rows], waits for the page's rows. */
    fun launchHome(rows: Boolean = true) {
        ApiClient.loadConfig()
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller!!.get()
        if (rows) waitFor { list.childCount > 1 }
    }

    /** Lets [ms] of main-thread time pass (the popups' delays), then the answers come back. */
    fun later(ms: Long = 500) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        waitFor { true }
    }

    fun battery(level: Int, charging: Boolean) = RuntimeEnvironment.getApplication().sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
        .putExtra(BatteryManager.EXTRA_STATUS, if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING))

    /** Taps the button of the task row titled [title]. */
    fun tapRow(title: String) = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.taskTitleTv)?.text == title }.findViewById<View>(R.id.taskBtnTv).performClick()

    /** The shown popup of type [T], over the activity or in its own window. */
    inline fun <reified T : View> popup(): T? =
        (listOf(home.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .firstNotNullOfOrNull { find(it, T::class.java) }

    fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), type) } }

    fun View.tap(id: Int) = findViewById<View>(id).performClick()

    fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
}
