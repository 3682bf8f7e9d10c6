package com.garrilix.common.app

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.garrilix.walk.home.activity.LoginActivity
import unnamed.KeyValueStore
import unnamed.UserInfoManager

/** The user's session and the app's open activities (registered by App). */
class AccountManager private constructor() : Application.ActivityLifecycleCallbacks {
    private val activities = ArrayList<Activity>()

    /** The activity in front. */
    fun getTopActivity(): Activity = activities.last()

    /** Opens the login page. */
    fun login(activity: Activity?) {
        activity ?: return
        activity.startActivity(Intent(activity, LoginActivity::class.java))
    }

    /** Ends the session and closes the app's pages. */
    fun logout() {
        KeyValueStore.putString(UserInfoManager.KEY_USER_ID, "")
        activities.toList().forEach { it.finish() }
    }

    /** A page host finished: it is no longer the top activity. */
    fun onActivityFinish(activity: Activity?) {
        activities.remove(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityResumed(activity: Activity) {
        if (activities.remove(activity)) activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    companion object {
        private val instance = AccountManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
