package unnamed

import android.os.Bundle
import android.view.View
import com.garrilix.common.bean.walk.HomeTask

/** The home step page's presenter, as its host drives it. */
interface HomeStepContract {
    fun showLoading()
    fun onTaskItemFailed(msg: String)
    fun onTaskItemLoaded(result: HomeTask.DataBean.ListBean?)
    fun onSaveState(savedInstanceState: Bundle?)
    fun showBattery()
    fun showPending()
    fun getStepView(): View
}
