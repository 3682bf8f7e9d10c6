package com.garrilix.walk.guide

import unnamed.KeyValueStore

/** The main page's guide state: whether its highlight guide is on screen, and whether the user signed up. */
object GuideMainUtils {
    private const val KEY_SIGNUP = "KEY_WALK_ACTIVITY_SIGNUP"
    private var guideShowing = false
    private var signedUp = false

    /** Reads the stored sign-up again. */
    fun refresh() {
        signedUp = KeyValueStore.getBoolean(KEY_SIGNUP, false)
    }

    fun isGuideShowing() = guideShowing

    /** A user who signed up for the limited activity is guided by the video guide. */
    fun shouldUseVideoGuide() = signedUp

    fun markSignup(signup: Boolean) {
        signedUp = signup
        KeyValueStore.putBoolean(KEY_SIGNUP, signup)
    }
}
