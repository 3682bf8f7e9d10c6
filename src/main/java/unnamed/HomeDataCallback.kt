package unnamed

import com.garrilix.common.bean.GoldBean
import com.garrilix.common.bean.walk.HomeSignTask

/** Data the home page's header items load. */
interface HomeDataCallback {
    fun onError(errMsg: String)
    fun onGoldLoaded(goldBean: GoldBean, msg: String)
    fun onSignTask(task: HomeSignTask?)
}
