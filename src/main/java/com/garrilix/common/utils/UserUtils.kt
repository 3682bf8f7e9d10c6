package com.garrilix.common.utils

import unnamed.UserInfoManager

object UserUtils {
    /** Whether a user is logged in (the server gave the app a user id). */
    fun isLoggedIn(): Boolean = UserInfoManager.get().userId.isNotEmpty()
}
