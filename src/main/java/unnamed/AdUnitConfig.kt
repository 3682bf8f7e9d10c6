package unnamed

/** The ad units the app requests, and who counts as an old user for the ad reports. */
object AdUnitConfig {
    fun isOldUser(): Boolean = AppConfig.config.userData?.isNew == 0
    fun getSplashAdUnitId() = "102345601"
    fun getPangleAppId() = "5123456"
    fun getPangleSplashAdUnitId() = "887654321"
}
