/*
 * Picks the title, message and action label from type, and reports the action tap and every
 * dismissal to its two callbacks.
 */
package com.garrilix.answer.mvvm.ui.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garrilix.answer.R
import com.garrilix.common.bean.qcjb.ChallengeResultBean
import com.lxj.xpopup.core.CenterPopupView

/** The challenge's result: type 0 failed (sign up again, onAction(0)), 1 passed (withdraw, onAction(1)). */
@SuppressLint("ViewConstructor")
class AnswerResultDialog(
    activity: Activity,
    private val type: Int,
    private val data: ChallengeResultBean.Result?,
    private val onAction: (Int) -> Unit,
    private val onClose: () -> Unit,
) : CenterPopupView(activity) {
    override fun getImplLayoutId() = R.layout.dialog_answer_result

    override fun onCreate() {
        super.onCreate()
        // Any type other than 0 is treated as passed.
        findViewById<TextView>(R.id.tv_title).text = if (type == 0) "挑战失败" else "挑战成功"
        // Null data shows 0 levels on failure, or an empty amount on success.
        findViewById<TextView>(R.id.tv_content).text =
            if (type == 0) "本次闯过${data?.cgNum ?: 0}关，再接再厉" else "恭喜获得${data?.money ?: ""}元"
        findViewById<TextView>(R.id.tv_action).apply {
            text = if (type == 0) "再次报名" else "立即提现"
            setOnClickListener {
                // dismiss is called before onAction, so this tap also leads to onClose through
                // onDismiss.
                dismiss()
                onAction(type)
            }
        }
        findViewById<View>(R.id.iv_close).setOnClickListener { dismiss() }
    }

    override fun onDismiss() {
        // onClose runs on every dismissal: the close icon, the action button or any other.
        super.onDismiss()
        onClose()
    }
}
