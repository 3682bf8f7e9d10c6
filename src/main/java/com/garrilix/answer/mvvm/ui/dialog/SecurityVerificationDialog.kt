/*
 * Reads the phone and code fields when tapped and passes them, unchecked, to the view model's
 * sendSms and bindPhone.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.EditText
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.lxj.xpopup.core.CenterPopupView

/** Binds a phone by SMS before the challenge's withdrawal; the answer comes back as the view model's bindResultData. */
@SuppressLint("ViewConstructor")
class SecurityVerificationDialog(activity: Activity, private val vm: AnswerHomeViewModel) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_security_verification

    override fun onCreate() {
        super.onCreate()
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        // The text is read at tap time, so edits made after opening count.
        findViewById<View>(R.id.tv_send).setOnClickListener { vm.sendSms(phone.text.toString()) }
        // The dialog does not close itself here. Closing on the result is up to whoever observes
        // bindResultData.
        findViewById<View>(R.id.tv_confirm).setOnClickListener { vm.bindPhone(phone.text.toString(), code.text.toString()) }
    }
}
