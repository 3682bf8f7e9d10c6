/*
 * Serves as the ResultCallback that GuideHomeHelper gives to SignupModel and turns the outcome
 * into navigation or a toast. The answer-page Intent is built from the helper's getActivity, so it
 * targets that helper's host activity.
 */
package com.garrilix.walk.guide

import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import com.garrilix.answer.mvvm.ui.activity.AnswerQYActivity
import com.garrilix.common.bean.qcjb.SignupActivityBean
import com.garrilix.common.helper.ToastHelper
import unnamed.AppConfig
import unnamed.ResultCallback

/**
 * 报名请求回调
 *
 * - 报名成功 → 更新用户数据 (BmCgStatus=2) → 跳转答题页
 * - 报名失败 → 弹 Toast 提示
 */
class SignupCallback(
    private val activityResultLauncher: ActivityResultLauncher<Intent?>?,
    private val guideHelper: GuideHomeHelper,
) : ResultCallback<SignupActivityBean.Result> {

    override fun onResult(result: SignupActivityBean.Result?, code: Int) {
        // Only the literal "0" counts as failure; any other bm_is_success value, empty included,
        // is treated as success.
        if (result == null || result.bm_is_success == "0") {
            ToastHelper.showToast("报名失败!")
            return
        }
        var userData = AppConfig.mAppConfigBean?.userData
        // Skipped silently when the config or the user data is null.
        userData?.let { it.setBmCgStatus(2) }
        if(activityResultLauncher != null){
            val intent = Intent(guideHelper.getActivity(), AnswerQYActivity::class.java)
            activityResultLauncher.launch(intent)
        }
        // Runs even when the launcher is null, so the signup is recorded without navigating.
        GuideMainUtils.markSignup(true)
    }

    override fun onError(errMsg: String, code: Int) {
        ToastHelper.showToast("报名失败!")
    }
}
