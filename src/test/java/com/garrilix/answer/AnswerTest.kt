package com.garrilix.answer

import android.app.Activity
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.alipay.sdk.app.AuthTask
import com.garrilix.answer.mvvm.ui.fragment.AnswerHomeFragment
import com.garrilix.common.utils.ClickUtils
import com.garrilix.walk.AppTest
import com.garrilix.walk.R
import com.garrilix.walk.home.activity.HomeActivity
import com.garrilix.walk.wxapi.WXEntryActivity
import com.netease.nis.captcha.Captcha
import com.netease.nis.quicklogin.QuickLogin
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelmsg.SendAuth
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The answer game's tests: the answer home opened in HomeActivity's pager, time passing, dialogs, WeChat's answer. */
abstract class AnswerTest : AppTest() {
    @Before
    fun forgetTaps() = ClickUtils.init()

    @After
    fun resetOutsideServices() {
        Captcha.answer = null
        QuickLogin.simNumber = null
        QuickLogin.otherWay = false
        AuthTask.answer = null
    }

    fun openAnswerHome(): AnswerHomeFragment {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager2>(R.id.vp_home)
        val adapter = pager.adapter as FragmentStateAdapter
        pager.setCurrentItem((0 until adapter.itemCount).first { adapter.createFragment(it) is AnswerHomeFragment }, false)
        waitFor { home.supportFragmentManager.fragments.any { it is AnswerHomeFragment && it.isResumed } }
        val page = home.supportFragmentManager.fragments.filterIsInstance<AnswerHomeFragment>().first()
        waitFor { page.mDatabind.includeHomeTopBar.tvLives.text.isNotEmpty() }
        return page
    }

    fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** Lets time pass on the main looper until [done] holds, while requests come back. */
    fun passUntil(done: () -> Boolean) = waitFor {
        idle(100)
        done()
    }

    /** Lets requests already sent come back (a page may ask twice as it opens). */
    fun settle() {
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun dialogWith(id: Int): Dialog {
        waitFor { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    fun nextScreen(activity: Activity) = shadowOf(activity).nextStartedActivity

    /** Draws [activity]'s window as the screen does; a view that cannot draw throws. */
    fun draw(activity: Activity): Bitmap = activity.window.decorView.let { view ->
        Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
    }

    /** WeChat authorises the request of the screen at [position] and answers through the app's entry activity. */
    fun answerWechat(activity: Activity, position: Int) {
        val resp = SendAuth.Resp().apply { code = "code-$position"; state = "wechat_sdk_bind_$position" }
        MMessageActV2.send(activity, MMessageActV2.Args().apply {
            targetPkgName = activity.packageName
            targetClassName = WXEntryActivity::class.java.name
            bundle = Bundle().also {
                resp.toBundle(it)
                it.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG)
            }
        })
        val delivery = generateSequence { nextScreen(activity) }.first { it.component?.className == WXEntryActivity::class.java.name }
        Robolectric.buildActivity(WXEntryActivity::class.java, delivery).setup()
    }
}
