/*
 * Tests the nine-cell cash lottery page, which is opened from the home page's "抽现金大奖" row, against
 * the test server's state. Each test first waits for the page's lottery data and then drives the
 * page through its start button, its auto-draw switch or its popups. Each test then checks the
 * draw counters, gold, balance and withdrawal counts kept in server.state, along with the text the
 * page and its dialogs show. Prizes queued in server.state.ninePrizes fix which grid cell each
 * draw lands on, in queue order.
 */
package com.ralrolio.common_business

import android.view.View
import android.widget.TextView
import com.common.withdraw.dialog.WithdrawSuccessNewDialog
import com.common.withdraw.dialog.WithdrawTipDialog
import com.garrilix.common.network.ApiClient
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity
import com.ralrolio.common_business.ninelottery.dialog.HomeRandomTxDialog
import com.ralrolio.common_business.ninelottery.dialog.NewTwoWithdrawSuccessDialog
import com.ralrolio.common_business.ninelottery.dialog.gold.NineLotteryGoldDialogFragment
import com.ralrolio.common_business.ninelottery.ui.NineLotteryFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.AppServer
import unnamed.KeyValueStore
import java.net.URL

class NineLotteryTest : PageTest() {
    /**
     * Opens the page and waits until its view model holds the lottery data, so callers can read
     * the count label and grid at once; auto sets the auto-draw preference.
     */
    private fun page(auto: Boolean = false): NineLotteryFragment {
        // Written before the row is tapped, so the page reads the preference as it opens and may
        // start drawing as soon as its data arrives.
        KeyValueStore.putBoolean("KEY_AUTO_LOTTERY", auto)
        val page = open<NineLotteryFragment>("抽现金大奖")
        pass { page.mViewModel.lotteryData().value != null }
        return page
    }

    /**
     * The gold dialog is a child fragment of the page; this returns null until one is added.
     */
    private fun NineLotteryFragment.gold() = childFragmentManager.fragments.filterIsInstance<NineLotteryGoldDialogFragment>().firstOrNull()

    @Test
    fun aDrawRunsTheHighlightOnceAndShowsTheGold() {
        // With no prize queued, the draw ends on cell 0 (last assert), and the count label steps
        // from "3" to "2".
        val page = page()
        assertEquals("3", page.mDatabind.lotteryCountTv.text.toString())
        assertEquals(9, page.mDatabind.gridView.adapter.count)
        page.mDatabind.startIv.performClick()
        // The elvis binds before the comparison, so a null adapter-refresh value counts as 0; the
        // wait ends once the highlight has moved past its first step.
        pass { page.mViewModel.isLotteryRunning() && page.mViewModel.refreshAdapter().value ?: 0 > 1 }
        // A second tap while the highlight is running starts no second draw; the server still
        // shows one draw used (2 left), and the gold follows once the highlight stops.
        page.mDatabind.startIv.performClick()
        pass { page.gold() != null }
        assertFalse(page.mViewModel.isLotteryRunning())
        assertEquals(2, server.state.nineDraws)
        assertEquals(100L, server.state.home.gold)
        assertEquals("2", page.mDatabind.lotteryCountTv.text.toString())
        assertTrue(page.mViewModel.lotteryData().value!!.list!![0].isSelect)
    }

    @Test
    fun cashFromThreeJiaoIsWithdrawnWithItsPopupsAndTheTaskToast() {
        // Queued prize 1 makes the draw land on the cell the test withdraws as 0.3; cashTaskNeed =
        // 1 lets this single withdrawal complete the task, hence the closing toast.
        server.state.ninePrizes.add(1)
        server.state.cashTaskNeed = 1
        val page = page()
        page.mDatabind.startIv.performClick()
        val prize = await<HomeRandomTxDialog>()
        prize.findViewById<TextView>(R.id.withdraw_tv).performClick()
        // The task popup shows the amount with a plus sign, and only its confirm leads to the paid
        // popup and the server-side withdrawal.
        val task = await<WithdrawSuccessNewDialog>()
        assertEquals("+0.3", task.findViewById<TextView>(R.id.tv_amount).text.toString())
        task.findViewById<View>(R.id.btn_confirm).performClick()
        val paid = await<NewTwoWithdrawSuccessDialog>()
        assertEquals("0.3", paid.findViewById<TextView>(R.id.money_tv).text.toString())
        assertEquals(1, server.state.withdrawsToday)
        // The 0.3 won is withdrawn at once, leaving the balance at 0; the tolerance absorbs float
        // error.
        assertEquals(0.0, server.state.balance, 1e-9)
        pass { ShadowToast.getTextOfLatestToast()?.startsWith("恭喜完成提现任务") == true }
    }

    @Test
    fun withdrawalsBelowThreeJiaoOrOverTodaysCountGetATip() {
        // Two prizes queued: 8 for the first draw (balance tip) and 5 for the second (count tip).
        server.state.ninePrizes.addAll(listOf(8, 5))
        val page = page()
        page.mDatabind.startIv.performClick()
        await<HomeRandomTxDialog>().findViewById<View>(R.id.withdraw_tv).performClick()
        assertEquals("账户红包余额不足", await<WithdrawTipDialog>().findViewById<TextView>(R.id.tv_title).text.toString())
        shown<WithdrawTipDialog>()!!.findViewById<View>(R.id.btn_confirm).performClick()
        // With the daily limit now 0, the next withdrawal is refused for count rather than
        // balance, and withdrawsToday stays 0.
        server.state.withdrawLimit = 0
        // The second draw is started only once the first has finished and its tip is gone, so the
        // tap is not taken while a draw is still running.
        pass { !page.mViewModel.isLotteryRunning() && shown<WithdrawTipDialog>() == null }
        page.mDatabind.startIv.performClick()
        await<HomeRandomTxDialog>().findViewById<View>(R.id.withdraw_tv).performClick()
        pass { shown<WithdrawTipDialog>() != null }
        assertEquals("可提现次数不足", shown<WithdrawTipDialog>()!!.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(0, server.state.withdrawsToday)
    }

    @Test
    fun withNoDrawsLeftAVideoEarnsTheDraw() {
        // With no free draws left, the page shows the "限时+2" label, and a tap earns the draw by
        // video: nineAdDraws rises to 1 while nineDraws stays 0.
        server.state.nineDraws = 0
        val page = page()
        assertEquals(View.VISIBLE, page.mDatabind.limitTimeTv.visibility)
        assertEquals("限时+2", page.mDatabind.limitTimeTv.text.toString())
        page.mDatabind.startIv.performClick()
        pass { page.gold() != null }
        assertEquals(1, server.state.nineAdDraws)
        assertEquals(0, server.state.nineDraws)
        assertEquals(1, server.state.nineDrawCount)
    }

    @Test
    fun aGiftOpensByVideoAndItsDrawIsDrawnAutomatically() {
        // Prize 6 is the gift cell, which is opened by video; its draw is then made by the
        // auto-draw, landing on 0, so two draws are counted in all while nineDraws goes from 1 to
        // 0.
        server.state.ninePrizes.addAll(listOf(6, 0))
        server.state.nineDraws = 1
        val page = page(auto = true)
        pass { server.state.nineDrawCount == 2 && page.gold() != null }
        assertEquals(View.GONE, page.mDatabind.giftLayout.visibility)
        assertEquals(0, server.state.nineGift)
        assertEquals(0, server.state.nineDraws)
    }

    @Test
    fun theAutoDrawRunsOnOpenAndAfterEachGold() {
        // Two free draws: one starts when the page opens, and confirming its gold starts the
        // second, leaving 0.
        server.state.nineDraws = 2
        val page = page(auto = true)
        pass { page.gold() != null }
        page.gold()!!.dialog!!.findViewById<View>(R.id.ensure_tv).performClick()
        pass { server.state.nineDraws == 0 && !page.mViewModel.isLotteryRunning() }
        assertEquals(2, server.state.nineDrawCount)
    }

    @Test
    fun theAutoDrawSwitchedOnBeforeTheDrawsArriveStartsNothing() {
        // The page is opened by hand, without page(), so its data can be kept from arriving.
        KeyValueStore.putBoolean("KEY_AUTO_LOTTERY", false)
        launchHome()
        tapRow("抽现金大奖")
        // Stopping the server before the host activity is built means the lottery data never
        // comes, so switching auto-draw on has nothing to draw.
        server.stop()
        host = Robolectric.buildActivity(BaseReplaceFragmentActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val page = host.supportFragmentManager.fragments.single() as NineLotteryFragment
        page.mDatabind.autoLotteryLayout.performClick()
        assertTrue(page.getAutoLottery())
        assertFalse(page.mViewModel.isLotteryRunning())
        // Restarts the server on the port the client already points at, so the tests' teardown
        // still has a server to talk to.
        server = AppServer.start(URL(ApiClient.baseUrl).port)
    }

    @Test
    fun aFailedDrawLeavesThePageIdle() {
        val page = page()
        // Emptied after the page has shown "3", so the server refuses the draw; the page toasts,
        // stays idle and keeps its old count.
        server.state.nineDraws = 0
        page.mDatabind.startIv.performClick()
        pass { ShadowToast.getTextOfLatestToast() == "抽奖次数已用完" }
        assertFalse(page.mViewModel.isLotteryRunning())
        assertEquals("3", page.mDatabind.lotteryCountTv.text.toString())
    }
}
