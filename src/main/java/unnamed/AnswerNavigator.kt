package unnamed

import com.garrilix.common.bean.ccy.LiveBean

/** The pages and dialogs the answer result view opens. */
interface AnswerNavigator {
    fun openLifePage(url: String)
    fun showNoLifeDialog(live: LiveBean)
    fun openRedPackage(index: String)
    fun showLifeAd()
}
