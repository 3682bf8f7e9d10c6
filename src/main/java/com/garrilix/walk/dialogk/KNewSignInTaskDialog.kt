/*
 * Shows the sign-in calendar popup, with a calendar-reminder toggle and a sign-in button. onCreate
 * marks today's entry in daily_gold, spreads that day number to every entry and hands the list to
 * a four-column grid adapter. It also keeps today's entry in todayGold, which sets the button
 * image and is what onSignInClick passes to signInCallback. The reminder switch reads and writes
 * CalendarRemindHelper rather than holding its own state.
 */
package com.garrilix.walk.dialogk

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.CompoundButton
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garrilix.answer.mvvm.ui.dialog.base.BaseCenterPopupView
import com.garrilix.common.app.App
import com.garrilix.common.bean.walk.SignInDataHomeBean
import com.garrilix.common.widget.GridSpacingItemDecoration
import com.garrilix.walk.R
import com.garrilix.walk.home.adapter.SignInTaskNewAdapter
import com.garrilix.walk.utils.CalendarRemindHelper
import com.garrilix.walk.widget.SmallTrackSwitch
import unnamed.DpUtil
import unnamed.EventTracker

@SuppressLint("ViewConstructor")
class KNewSignInTaskDialog(
    private val mActivity: Activity,
    private val signInData: SignInDataHomeBean,
    private val closeCallback: () -> Unit,
    private val signInCallback: (SignInDataHomeBean.DailyGold) -> Unit
) : BaseCenterPopupView(mActivity) {

    override fun getImplLayoutId(): Int = R.layout.dialog_new_sign_in_task_k

    private val itemAdapter: SignInTaskNewAdapter by lazy {
         SignInTaskNewAdapter(mActivity)
    }

    /**
     * Set only in onCreate. It stays null when daily_gold is empty or no entry has is_today.
     */
    private var todayGold: SignInDataHomeBean.DailyGold? = null

    override fun onCreate() {
        super.onCreate()

        findViewById<SmallTrackSwitch>(R.id.reminder_sign_switch)?.apply {
            showText = false
            // The switch starts from the stored reminder state, not from any saved view state.
            isChecked = CalendarRemindHelper.instance.isRemindOn(mActivity)
            setOnCheckedChangeListener { buttonView, isChecked ->
                onSwitchChanged(this, buttonView, isChecked)
            }
        }

        findViewById<RecyclerView>(R.id.signInRv)?.apply {
            addItemDecoration(
                GridSpacingItemDecoration(
                    4, DpUtil.dp2px(4), DpUtil.dp2px(10), false
                )
            )

             adapter = itemAdapter
        }

        // 数据赋值
        if (signInData.daily_gold.isNotEmpty()) {
            var today = 0
            // If several entries have is_today, the last one wins. If none does, today stays 0 and
            // todayGold stays null.
            for (gold in signInData.daily_gold) {
                if (gold.is_today) {
                    today = gold.day
                    todayGold = gold
                }
            }

            // Each entry gets the same today value, so the adapter can compare any item's day
            // against it.
            for (gold in signInData.daily_gold) {
                gold.today = today
            }

            // Only the final entry in the list gets itemType 1. This block runs only for a
            // non-empty list, so the index is valid.
            signInData.daily_gold[signInData.daily_gold.size - 1].apply {
                itemType = 1
            }

            itemAdapter.setData(signInData.daily_gold)
        }

        findViewById<ImageView>(R.id.closeIv)?.setOnClickListener {
            onCloseClick(it)
        }

        findViewById<ImageView>(R.id.signInBtn)?.apply {
            animation = AnimationUtils.loadAnimation(mActivity, R.anim.dialog_double_btn_anim)
            // A null todayGold counts as 0 and shows the plain button image.
            if ((todayGold?.jlsp_num ?: 0) > 0) {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn_ad)
            } else {
                setImageResource(R.mipmap.sign_in_dialog_pic_btn)
            }
        }?.setOnClickListener {
            onSignInClick(it)
        }


    }

    /**
     * Setting isChecked here calls this listener again with the opposite value. The early return
     * at the top ends that call when the value already matches isRemindOn. The event is tracked
     * only when turning the reminder on.
     */
    private fun onSwitchChanged(switch: SmallTrackSwitch, buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked == CalendarRemindHelper.instance.isRemindOn(mActivity)) return
        if (isChecked) EventTracker.getInstance().onEvent(
            App.instance, "homepg_signbegin_click")
        CalendarRemindHelper().setRemind(39321, mActivity, null, isChecked)
        switch.isChecked = !isChecked
    }

    /**
     * The close callback runs before dismiss(), and nothing is tracked.
     */
    private fun onCloseClick(v: View) {
        closeCallback.invoke()
        dismiss()
    }

    private fun onSignInClick(v: View) {
        val gold = todayGold
        // Sign-in fires only for an entry still marked is_today. dismiss() is skipped otherwise.
        if (gold != null && gold.is_today) {
            EventTracker.getInstance().onEvent(this.mActivity, "homepage_sign_click")
            signInCallback.invoke(gold)
            dismiss()
        }
    }

}
