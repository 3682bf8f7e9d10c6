package com.ralrolio.common_business.redenveloprain

import android.view.MotionEvent
import android.view.View
import com.ralrolio.common_business.PageTest
import com.ralrolio.common_business.R
import com.ralrolio.common_business.redenveloprain.dialog.RedFallResultAdDialog
import com.ralrolio.common_business.redenveloprain.view.RedPacketFallingView
import com.garrilix.walk.redenveloprain.fragment.RedEnvelopRainFallingFragment as WalkRainFragment
import org.junit.Assert.assertEquals
import org.junit.Test

class RedRainTest : PageTest() {
    /** Taps a plain packet that is on screen; false when none is. */
    private fun RedPacketFallingView.tap(): Boolean {
        val item = items.lastOrNull { !it.cash && it.y >= 0 } ?: return false
        val x = item.x + size / 2
        val y = item.y + size / 2
        return dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    }

    @Test
    fun walkRainRowPlaysARoundWhoseTapsPayAfterTheVideo() {
        val page = open<WalkRainFragment>("红包雨")
        val fall = page.mDatabind.redFallView
        var taps = 0
        pass { page.mViewModel.countdown.value != null }
        pass { fall.tap() && ++taps == 3 }
        pass { page.mViewModel.countdown.value == -1L }
        fall.tap()
        assertEquals("+$taps", page.mDatabind.tvBonus.text.toString())
        val popup = await<RedFallResultAdDialog>()
        popup.findViewById<View>(R.id.start_ad_tv).performClick()
        pass { page.childFragmentManager.fragments.isNotEmpty() }
        assertEquals(taps * 10L, server.state.home.gold)
    }
}
