/*
 * Fills a grid with the day list it was built with, sends the sign-in tap to the view model, and
 * refreshes the grid whenever signInListData changes.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.GridView
import com.garrilix.answer.R
import com.garrilix.answer.mvvm.ui.adapter.DailySignInAdapter
import com.garrilix.answer.mvvm.viewmodel.AnswerHomeViewModel
import com.garrilix.common.bean.qcjb.AnswerSignInBean
import com.lxj.xpopup.core.CenterPopupView

/** The daily sign-in: the days, and a button that signs today in; the days follow the view model's list. */
@SuppressLint("ViewConstructor")
class AnswerHomeSignInDialog(
    activity: Activity,
    private val vm: AnswerHomeViewModel,
    list: List<AnswerSignInBean.Result.Daily_gold>?,
) : CenterPopupView(activity) {
    /**
     * The list is copied into a mutable list for the adapter. A null list passes null.
     */
    private val adapter = DailySignInAdapter(activity, list?.toMutableList())

    override fun getImplLayoutId() = R.layout.dialog_answer_home_sign_in

    override fun onCreate() {
        super.onCreate()
        findViewById<GridView>(R.id.gv_sign).adapter = adapter
        // The dialog stays open after the tap. The new days come back through signInListData.
        findViewById<View>(R.id.tv_sign).setOnClickListener { vm.signIn() }
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
        // Observed with the popup as lifecycle owner. A null result or a null daily_gold leaves
        // the grid as it is.
        vm.signInListData.observe(this) { it?.daily_gold?.let(adapter::replaceAll) }
    }
}
