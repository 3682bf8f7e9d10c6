package com.ralrolio.common_business

import android.os.Looper
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.garrilix.common.utils.ClickUtils
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.home.HomeTest
import com.lxj.xpopup.core.BasePopupView
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** Opens pages from the home page's task rows, and finds the popups they show. */
abstract class PageTest : HomeTest() {
    lateinit var host: BaseReplaceFragmentActivity

    /** The tap throttle keeps its times across tests, while each test's clock starts anew. */
    @Before
    fun forgetTaps() = ClickUtils.init()

    /** Taps the home row titled [row]; the page it opens runs in its own host activity. */
    fun <F : Fragment> open(row: String): F {
        launchHome()
        tapRow(row)
        host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        @Suppress("UNCHECKED_CAST")
        return host.supportFragmentManager.fragments.single() as F
    }

    /** Lets looper time pass (highlight, videos, delays) while the server's answers come back. */
    fun pass(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 8000
        while (!done()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(5)
        }
    }

    /** The popup of type [P] on screen, if any. */
    inline fun <reified P : BasePopupView> shown(): P? = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .mapNotNull { it.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as? P }.lastOrNull()

    inline fun <reified P : BasePopupView> await(): P {
        pass { shown<P>() != null }
        return shown<P>()!!
    }
}
