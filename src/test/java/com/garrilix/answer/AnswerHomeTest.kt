/*
 * Drives the answer home page inside HomeActivity through its dialogs and buttons, and checks both
 * the views and server.state.answer, which the page's requests change. Each test seeds that state
 * and opens the page with openAnswerHome. It then clicks views and waits on the main looper with
 * waitFor, passUntil, idle and settle from AnswerTest. Answer pages are built from the Intent the
 * home page starts, so the tests check where the app navigates as well as what it shows.
 */
package com.garrilix.answer

import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.fragment.AnswerIdiomNewFragment
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import androidx.core.view.children
import com.garrilix.answer.mvvm.ui.customview.FirstThreeView
import com.garrilix.answer.mvvm.ui.dialog.GameTaskDialog
import com.garrilix.answer.widget.AnswerPartProgressView
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.garrilix.walk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The answer home (job 11) as a page of HomeActivity, with its dialogs, tasks (13), sign-in (16), rank (17) and answer page (15, 18). */
class AnswerHomeTest : AnswerTest() {
    /**
     * Picks the child whose text matches exactly. Every child must be a TextView or the cast
     * throws, and a missing text throws NoSuchElementException.
     */
    private fun ViewGroup.option(text: String): View =
        (0 until childCount).map { getChildAt(it) }.first { (it as TextView).text == text }

    @Test
    fun openingDialogSignsUpForTheChallengeAndOpensItsAnswerPage() {
        val page = openAnswerHome()
        // With untouched state, the top bar shows a zero balance and the full-lives label.
        assertEquals("¥0.00", page.mDatabind.includeHomeTopBar.tvWithdraw.text.toString())
        val nextLife = page.mDatabind.includeHomeTopBar.tvNextLife
        assertTrue(nextLife.isShown)
        assertEquals("已满", nextLife.text.toString())
        // The opening dialog is found by its sign-up button; clicking it should start the
        // challenge page.
        dialogWith(R.id.signupBtn).findViewById<View>(R.id.signupBtn).performClick()
        passUntil { shadowOf(page.requireActivity()).peekNextStartedActivity() != null }
        val intent = nextScreen(page.requireActivity())
        assertEquals(AnswerQYActivity::class.java.name, intent.component!!.className)
        val qy = Robolectric.buildActivity(AnswerQYActivity::class.java, intent).setup().get()
        // The question text appears only once the question request has answered.
        waitFor { qy.findViewById<TextView>(R.id.tv_question).text == "画蛇添（ ）" }
        // Drawing here makes any view that cannot render fail the test before an option is tapped.
        draw(qy)
        qy.findViewById<ViewGroup>(R.id.ll_options).option("足").performClick()
        // A right answer raises the challenge count to 1 while the level stays at 0.
        waitFor { server.state.answer.cgNum == 1 }
        assertEquals(0, server.state.answer.level)
    }

    @Test
    fun lookingAroundFirstSignsNobodyUp() {
        val page = openAnswerHome()
        // The dialog's primary button closes it without signing up: the count stays 0 and no
        // screen starts.
        dialogWith(R.id.primaryBtn).findViewById<View>(R.id.primaryBtn).performClick()
        settle()
        assertEquals(0, server.state.answer.bmCount)
        assertEquals(null, nextScreen(page.requireActivity()))
    }

    @Test
    fun startWithoutLivesOpensTheEnergyPopupUntilTheFreeLivesRunOut() {
        // Zero lives with one energy claim left: the first start should offer the energy popup,
        // and the second should refuse.
        server.state.answer.apply { bmCgStatus = 4; signedToday = true; signedDays = 1; lives = 0; energyClaims = 1 }
        val page = openAnswerHome()
        page.mDatabind.btnStart.performClick()
        // Lets 700 ms of main-looper time pass so that work posted by the click runs.
        idle(700)
        dialogWith(R.id.tv_take).findViewById<View>(R.id.tv_take).performClick()
        // Taking the energy gives 3 lives, shown in the top bar once the reply arrives.
        waitFor { page.mDatabind.includeHomeTopBar.tvLives.text.toString() == "3" }
        assertEquals("免费领能量成功", ShadowToast.getTextOfLatestToast())
        settle()
        // Empties the lives on the server and refetches, so the page shows 0 while the single
        // claim is already spent.
        server.state.answer.lives = 0
        page.mViewModel.getHomeData()
        waitFor { page.mDatabind.includeHomeTopBar.tvLives.text.toString() == "0" }
        page.mDatabind.btnStart.performClick()
        idle(700)
        assertEquals("可领取的体力值已领取完毕！", ShadowToast.getTextOfLatestToast())
        assertEquals(null, nextScreen(page.requireActivity()))
    }

    /**
     * Runs with native graphics so that draw() renders the page's views for real.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun answerPageSpendsALifeOnAWrongAnswerRevivesAfterItsAdAndGoesOnAfterARightOne() {
        server.state.answer.bmCgStatus = 4
        val home = openAnswerHome()
        home.mDatabind.btnStart.performClick()
        idle(700)
        val intent = nextScreen(home.requireActivity())
        // The start button opens the answer fragment in BaseReplaceFragmentActivity, named by the
        // fragment extra.
        assertEquals(AnswerIdiomNewFragment::class.java.name, intent.getStringExtra("fragment"))
        val host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, intent).setup().get()
        val question = host.findViewById<TextView>(R.id.tv_question)
        waitFor { question.text == "画蛇添（ ）" }
        val time = host.findViewById<AnswerPartProgressView>(R.id.pb_time)
        // After 3 s of looper time the timer bar reads 3, so it counts one step per second.
        idle(3000)
        assertEquals(3, time.progress)
        draw(host)
        // The result overlay is reached through the parent of its dialogLay child, and it starts
        // hidden.
        val done = host.findViewById<View>(R.id.dialogLay).parent as View
        assertEquals(View.GONE, done.visibility)
        // A wrong option costs a life: the server's lives reach 4 and the overlay shows the same
        // count.
        host.findViewById<ViewGroup>(R.id.ll_options).option("脚").performClick()
        waitFor { done.visibility == View.VISIBLE }
        assertEquals(4, server.state.answer.lives)
        assertEquals("4", host.findViewById<TextView>(R.id.lifeSumTv).text.toString())
        // After the wrong answer, next brings the same question back with the timer reset to 0.
        host.findViewById<View>(R.id.toNextIv).performClick()
        passUntil { done.visibility == View.GONE && time.progress == 0 }
        assertEquals("画蛇添（ ）", question.text)
        host.findViewById<ViewGroup>(R.id.ll_options).option("足").performClick()
        waitFor { done.visibility == View.VISIBLE }
        // A right answer shows the passed level and an explanation button.
        assertEquals("第1关", host.findViewById<TextView>(R.id.levelTv).text.toString())
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.toExplainIv).visibility)
        idle(600)
        host.findViewById<View>(R.id.toNextIv).performClick()
        waitFor { question.text == "守株待（ ）" }
        assertEquals(1, server.state.answer.level)
        // With one life left, the wrong answer spends the last one, so next opens the energy popup
        // and does not go on.
        server.state.answer.lives = 1
        host.findViewById<ViewGroup>(R.id.ll_options).option("鸟").performClick()
        waitFor { done.visibility == View.VISIBLE }
        idle(600)
        host.findViewById<View>(R.id.toNextIv).performClick()
        val energy = dialogWith(R.id.tv_take)
        assertEquals("体力值已用完，可免费领取3点体力", energy.findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun signInMarksTodayAndTheSignedDays() {
        // Two signed days: day index 1 shows as signed and disabled, and index 2, the third day,
        // stays unsigned until the sign button is tapped.
        server.state.answer.apply { bmCgStatus = 4; signedDays = 2 }
        openAnswerHome()
        val grid = dialogWith(R.id.gv_sign).findViewById<GridView>(R.id.gv_sign)
        // Builds each day's view from the adapter anew, so it reflects the adapter's current data.
        fun day(i: Int) = grid.adapter.getView(i, null, grid)
        assertEquals(View.VISIBLE, day(1).findViewById<View>(R.id.iv_sign_success).visibility)
        assertFalse(day(1).findViewById<View>(R.id.cl_main).isEnabled)
        assertEquals(View.GONE, day(2).findViewById<View>(R.id.iv_sign_success).visibility)
        assertEquals("第3天", day(2).findViewById<TextView>(R.id.tv_day).text.toString())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sign).performClick()
        waitFor { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(3, server.state.answer.signedDays)
        assertEquals(View.VISIBLE, day(2).findViewById<View>(R.id.iv_sign_success).visibility)
        // Signing in pays a reward; the test only requires the balance to pass 0.29.
        assertTrue(server.state.answer.money > 0.29)
    }

    @Test
    fun taskSheetClaimsAFinishedTaskShowsAgainAndRefusesAnUnfinishedClaim() {
        server.state.answer.apply { bmCgStatus = 4; signedToday = true; signedDays = 1; level = 5 }
        val page = openAnswerHome()
        val decor = page.requireActivity().window.decorView as ViewGroup
        page.mDatabind.lavTask.performClick()
        // The sheet is a view added to the window's decor, not a Dialog, so it is looked up among
        // the decor's children on every call.
        val sheet = { decor.children.filterIsInstance<GameTaskDialog>().firstOrNull() }
        val list = { sheet()?.findViewById<RecyclerView>(R.id.recycler_view) }
        // Both the adapter count and the laid-out children must reach 3 before a row can be
        // clicked.
        waitFor { list()?.adapter?.itemCount == 3 && list()!!.childCount == 3 }
        settle()
        // Claiming row 1 records t2 on the server, and the sheet stays open afterwards.
        list()!!.getChildAt(1).findViewById<View>(R.id.stv_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您领了0.1元" }
        assertTrue("t2" in server.state.answer.claimedTasks)
        assertTrue(list()!!.isShown)
        idle(600)
        list()!!.getChildAt(0).findViewById<View>(R.id.stv_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "恭喜您领了0.05元" }
        // After the second claim the sheet closes; tapping the task icon must show it again.
        waitFor { list()?.isShown != true }
        idle(600)
        page.mDatabind.lavTask.performClick()
        waitFor { list()?.isShown == true }
        settle()
        sheet()!!.findViewById<View>(R.id.tv_tab2).performClick()
        // The second tab lists 2 tasks.
        waitFor { list()!!.adapter?.itemCount == 2 }
        // Calls the view model directly to claim t4, which the server refuses as unfinished.
        page.mViewModel.takeTask("t4")
        waitFor { ShadowToast.getTextOfLatestToast() == "任务未完成" }
        assertFalse("t4" in server.state.answer.claimedTasks)
    }

    @Test
    fun rankShowsTheTopThreeAndTheUsersPlace() {
        server.state.answer.apply { bmCgStatus = 4; signedToday = true; signedDays = 1 }
        val page = openAnswerHome()
        page.requireView().findViewById<View>(R.id.tv_rank).performClick()
        val rank = dialogWith(R.id.tv_my_rank)
        // The rank text fills once the rank request answers; the user is fourth, behind the top
        // three.
        waitFor { rank.findViewById<TextView>(R.id.tv_my_rank).text.isNotEmpty() }
        val first = rank.findViewById<FirstThreeView>(R.id.ftv_first)
        assertEquals("闯关王", first.findViewById<TextView>(R.id.tv_rank_name).text.toString())
        assertEquals("我的排名：第4名", rank.findViewById<TextView>(R.id.tv_my_rank).text.toString())
    }
}
