package unnamed

/** Ad switches. The new reward-ad presenter stays off: nothing in the app's config turns it on. */
object AdSwitch {
    fun isNewRewardEnabled(): Boolean = false
}
