/*
 * Holds the login layout's views, each found by id once as the binding is built. Because the
 * fields are non-null, a layout lacking any of these ids throws during construction.
 */
package com.garrilix.walk.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.databinding.DataBindingComponent
import com.garrilix.common.databinding.AppBinding
import com.garrilix.walk.R

class ActivityLoginBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val flStatusBar: View = root.findViewById(R.id.fl_status_bar)
    val flAdContainer: FrameLayout = root.findViewById(R.id.fl_ad_container)
    /**
     * A ConstraintLayout Group sets the visibility of all the views it references together, so
     * hiding it hides the whole WeChat login entry.
     */
    val gpWechatLogin: Group = root.findViewById(R.id.gp_wechat_login)
    val dctvAlipayLogin: TextView = root.findViewById(R.id.dctv_alipay_login)
    val sclWechatLogin: View = root.findViewById(R.id.scl_wechat_login)
    val tvBtnJump: TextView = root.findViewById(R.id.tv_btn_jump)
    val cbAgree: CheckBox = root.findViewById(R.id.cb_agree)
    val tvMoney: TextView = root.findViewById(R.id.tv_money)
    val tvRedDesc: TextView = root.findViewById(R.id.tv_red_desc)
    val tvRedJb: TextView = root.findViewById(R.id.tv_red_jb)
    val tvLoginBadge: TextView = root.findViewById(R.id.tv_login_badge)
    val layoutAgreement: View = root.findViewById(R.id.layout_agreement)
    val tvProtocol: TextView = root.findViewById(R.id.tv_protocol)
}
