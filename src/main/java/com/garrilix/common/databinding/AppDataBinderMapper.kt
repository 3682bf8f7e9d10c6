/*
 * Turns a layout resource id into its binding object for Android data binding, using a fixed table
 * from layout id to binding constructor. getDataBinder looks the id up and calls that constructor
 * with the component and the root view. getLayoutId goes the other way: it resolves a root view's
 * tag back to a layout id by looking the tag's name up as a layout of the app's package at run
 * time.
 */
package com.garrilix.common.databinding

import android.view.View
import androidx.databinding.DataBinderMapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.garrilix.common.app.App
import com.garrilix.bmcd.databinding.FragmentToolMainBinding
import com.garrilix.bmcd.databinding.FragmentWeatherBinding
import com.garrilix.walk.R
import com.garrilix.walk.databinding.ActivityLoginBinding
import com.garrilix.answer.databinding.DialogGameTaskBinding
import com.garrilix.answer.databinding.FragmentUserWalletBinding
import com.garrilix.answer.databinding.FramentAnswerHomeBinding
import com.garrilix.answer.databinding.ItemRollingInfoBinding
import com.common.withdraw.databinding.DialogWithdrawSelectPayTypeBinding
import com.common.withdraw.databinding.DialogWithdrawSuccessNewBinding
import com.common.withdraw.databinding.DialogWithdrawTipBinding
import com.ralrolio.common_business.databinding.DialogNineLotteryCloseBindingImpl
import com.ralrolio.common_business.databinding.DialogNineWithdrawSuccessBindingImpl
import com.ralrolio.common_business.databinding.FragmentNineLotteryBinding
import com.ralrolio.common_business.databinding.FragmentNineLotteryZfbBinding
import com.garrilix.walk.databinding.DialogTargetWithdrawBinding
import com.garrilix.walk.databinding.FragmentWallpaperDetailBinding
import com.garrilix.walk.databinding.FragmentRedEnvelopRainFallBinding
import com.ralrolio.common_business.databinding.DialogRedActivityFinishBindingImpl
import com.ralrolio.common_business.databinding.DialogRedAdResultBindingImpl
import com.ralrolio.common_business.databinding.DialogRedAdWithdrawResultBindingImpl
import com.ralrolio.common_business.databinding.FragmentRedEnvelopRainFallingBinding
import com.ralrolio.common_business.databinding.FragmentRedEnvelopRainSignBinding

/** Maps each binding layout to its binding class, as the data-binding compiler's mapper would. */
class AppDataBinderMapper : DataBinderMapper() {
    /**
     * Keys are layout ids and values are constructor references that take the component and the
     * root view. A layout missing here cannot be bound through this mapper. If a key were
     * repeated, mapOf would keep only its last entry.
     */
    private val binders = mapOf<Int, (DataBindingComponent?, View) -> ViewDataBinding>(
        R.layout.activity_login to ::ActivityLoginBinding,
        R.layout.frament_answer_home to ::FramentAnswerHomeBinding,
        R.layout.fragment_user_wallet to ::FragmentUserWalletBinding,
        R.layout.dialog_game_task to ::DialogGameTaskBinding,
        R.layout.item_rolling_info to ::ItemRollingInfoBinding,
        R.layout.fragment_nine_lottery to ::FragmentNineLotteryBinding,
        R.layout.fragment_nine_lottery_zfb to ::FragmentNineLotteryZfbBinding,
        R.layout.dialog_nine_lottery_close to ::DialogNineLotteryCloseBindingImpl,
        R.layout.dialog_nine_withdraw_success to ::DialogNineWithdrawSuccessBindingImpl,
        R.layout.dialog_withdraw_select_pay_type to ::DialogWithdrawSelectPayTypeBinding,
        R.layout.dialog_withdraw_success_new to ::DialogWithdrawSuccessNewBinding,
        R.layout.dialog_withdraw_tip to ::DialogWithdrawTipBinding,
        R.layout.dialog_target_withdraw to ::DialogTargetWithdrawBinding,
        R.layout.fragment_tool_main to ::FragmentToolMainBinding,
        R.layout.fragment_weather to ::FragmentWeatherBinding,
        R.layout.fragment_wallpaper_detail to ::FragmentWallpaperDetailBinding,
        R.layout.fragment_red_envelop_rain_fall to ::FragmentRedEnvelopRainFallBinding,
        R.layout.fragment_red_envelop_rain_falling to ::FragmentRedEnvelopRainFallingBinding,
        R.layout.fragment_red_envelop_rain_sign to ::FragmentRedEnvelopRainSignBinding,
        R.layout.dialog_red_activity_finish to ::DialogRedActivityFinishBindingImpl,
        R.layout.dialog_red_ad_result to ::DialogRedAdResultBindingImpl,
        R.layout.dialog_red_ad_withdraw_result to ::DialogRedAdWithdrawResultBindingImpl,
    )

    /**
     * Returns null for any layout id not in the table rather than throwing, so callers must handle
     * a layout that gets no binding.
     */
    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) =
        binders[layoutId]?.invoke(component, view)

    /**
     * Only views[0] is bound and the other views are ignored. An empty array throws
     * ArrayIndexOutOfBoundsException at the index.
     */
    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        getDataBinder(component, views[0], layoutId)

    /** A binding layout's root carries the tag "layout/<name>_0". */
    override fun getLayoutId(tag: String?): Int {
        // For the tag "layout/activity_login_0", the prefix is dropped and everything from the
        // last underscore on is cut, which leaves "activity_login". A null tag returns 0 at once.
        // A tag with no underscore is used whole, because substringBeforeLast returns the whole
        // string when the delimiter is missing.
        val name = tag?.removePrefix("layout/")?.substringBeforeLast('_') ?: return 0
        // getIdentifier gives 0 when the package has no layout of that name, so an unknown tag
        // yields 0, as a null tag does.
        return App.instance.resources.getIdentifier(name, "layout", App.instance.packageName)
    }

    /**
     * No BR variable ids are known here, so every id maps to null.
     */
    override fun convertBrIdToString(id: Int): String? = null
}
