/*
 * Sends an SMS code to the typed phone number, then checks the phone and code with the server. On
 * success it posts a UserVerityEvent carrying the launching Intent's "position" extra and true,
 * then closes. Server errors from either call show as toasts.
 */
package com.garrilix.walk.auth.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.garrilix.common.bean.walk.UserVerityEvent
import com.garrilix.common.helper.ToastHelper
import com.garrilix.common.network.ApiClient
import com.garrilix.walk.R
import org.greenrobot.eventbus.EventBus

/** SMS verification of the user's phone; success is told to the screen at "position" as UserVerityEvent. */
class MessageAuthActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message_auth)
        val phone = findViewById<EditText>(R.id.et_phone)
        val code = findViewById<EditText>(R.id.et_code)
        findViewById<View>(R.id.tv_send).setOnClickListener {
            ApiClient.post<Any>("sms/send", mapOf("phone" to phone.text.toString()), ToastHelper::showToast) {
                // Success only shows a toast; the user then types the code in by hand.
                ToastHelper.showToast("验证码已发送")
            }
        }
        // The fields are read when tapped, so the number verified is whatever is typed then, not
        // necessarily the one the code was sent to.
        findViewById<View>(R.id.tv_confirm).setOnClickListener {
            val params = mapOf("phone" to phone.text.toString(), "code" to code.text.toString())
            ApiClient.post<Any>("sms/verify", params, ToastHelper::showToast) {
                EventBus.getDefault().post(UserVerityEvent(intent.getStringExtra("position"), true))
                finish()
            }
        }
    }
}
