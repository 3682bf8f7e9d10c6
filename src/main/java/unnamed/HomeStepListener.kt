/*
 * Callbacks from the home step view to its host: taps on widgets and tasks, page and withdraw
 * refreshes, withdraw info and gold updates.
 */
package unnamed

import com.garrilix.common.bean.walk.HomeWithdrawMoneyInfo
import com.garrilix.common.bean.walk.MainHeaderTaskBean

/** What the home step view reports to its host. */
interface HomeStepListener {
    fun onFloatingWidgetClick()
    fun onThousandsClick()
    fun onTaskClick(taskInfo: MainHeaderTaskBean?)
    fun onPageLoad()
    fun updateGold(gold: String?, flag: Boolean)
    fun onViewRefresh()
    fun onWithdrawRefresh()
    fun onWithdrawInfo(info: HomeWithdrawMoneyInfo)
    fun showGoldText(text: String)
}
