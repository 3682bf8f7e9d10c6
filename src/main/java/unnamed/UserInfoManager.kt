package unnamed

/** The logged-in user's ids, kept in the settings store. */
class UserInfoManager private constructor() {
    val userId: String get() = KeyValueStore.getString(KEY_USER_ID, "")

    fun getUid(): String = userId

    /** Keeps the id the server gave the logged-in user. */
    fun setUserId(uid: String?) = KeyValueStore.putString(KEY_USER_ID, uid ?: "")

    companion object {
        const val KEY_USER_ID = "KEY_USER_ID"
        private val instance = UserInfoManager()

        @JvmStatic
        fun getInstance() = instance

        fun get() = instance
    }
}
