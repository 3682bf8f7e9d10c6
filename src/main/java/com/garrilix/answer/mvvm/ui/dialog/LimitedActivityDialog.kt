package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import com.garrilix.answer.R
import com.lxj.xpopup.core.CenterPopupView

/**
 * The limited-time challenge: sign up, the primary (guide) button, the rules link and close. Each caller
 * listens in its own form; a form without a primary answer maps that tap to its close or its sign-up, one
 * without a close answer to nothing.
 */
@SuppressLint("ViewConstructor")
class LimitedActivityDialog private constructor(
    activity: Activity,
    private val onPrimary: () -> Unit,
    private val onRules: () -> Unit,
    private val onSignup: () -> Unit,
    private val onClose: () -> Unit,
) : CenterPopupView(activity) {
    interface Listener {
        fun onPrimary()
        fun onRulesClick()
        fun onSignupClick()
    }

    interface OnActionListener {
        fun onSignUp()
        fun onClose()
        fun onRuleClick()
    }

    interface OnActivityClickListener {
        fun onRuleClick()
        fun onConfirmClick()
        fun onCloseClick()
    }

    constructor(activity: Activity, listener: Listener) :
        this(activity, listener::onPrimary, listener::onRulesClick, listener::onSignupClick, {})

    constructor(activity: Activity, listener: OnActionListener) :
        this(activity, listener::onClose, listener::onRuleClick, listener::onSignUp, listener::onClose)

    constructor(activity: Activity, listener: OnActivityClickListener) :
        this(activity, listener::onConfirmClick, listener::onRuleClick, listener::onConfirmClick, listener::onCloseClick)

    override fun getImplLayoutId() = R.layout.dialog_limited_activity

    override fun onCreate() {
        super.onCreate()
        tap(R.id.primaryBtn, true, onPrimary)
        tap(R.id.signupBtn, true, onSignup)
        tap(R.id.rulesTv, false, onRules)
        tap(R.id.closeTv, true, onClose)
    }

    private fun tap(id: Int, close: Boolean, action: () -> Unit) {
        findViewById<View>(id).setOnClickListener {
            if (close) dismiss()
            action()
        }
    }
}
