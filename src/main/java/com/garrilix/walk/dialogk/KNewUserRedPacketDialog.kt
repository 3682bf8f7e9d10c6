/*
 * Builds the new user's red packet popup on the shared home popup layout from the user data's
 * description, gold and money texts.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import com.garrilix.common.bean.AppConfigBean
import com.garrilix.walk.R
import com.garrilix.walk.dialog.bindHomePopup
import com.lxj.xpopup.core.CenterPopupView

/** The new user's red packet: [callback] gets 1 when the user opens it, 0 when closed. */
@SuppressLint("ViewConstructor")
class KNewUserRedPacketDialog(
    activity: Activity,
    private val userData: AppConfigBean.UserDataBean,
    private val callback: (Int) -> Unit,
) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_home_popup

    override fun onCreate() {
        super.onCreate()
        // A null gold or money text adds nothing, so with both null the message keeps only its
        // trailing currency character.
        popupImplView.bindHomePopup(userData.nuser_red_desc_text, "${userData.nuser_red_jb ?: ""}${userData.new_money_text ?: ""}元", "开", {
            dismiss()
            callback(1)
        }) {
            dismiss()
            callback(0)
        }
    }
}
