package unnamed

import com.garrilix.common.bean.AppConfigBean

/** The one AppConfigBean of the process; every name the callers use is a view of it. */
object AppConfig {
    @JvmField
    val config = AppConfigBean()
    @JvmField
    val instance = config
    val appConfigBean: AppConfigBean get() = config
    val mAppConfigBean: AppConfigBean get() = config
    val isRta_is_tx get() = config.rta_is_tx
    val isZfb_rta_switch get() = config.zfb_rta_switch
    val isIs_rta_target get() = config.is_rta_target
}
