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
import com.garrilix.walk.databinding.DialogTargetWithdrawBinding
import com.garrilix.walk.databinding.FragmentWallpaperDetailBinding

/** Maps each binding layout to its binding class, as the data-binding compiler's mapper would. */
class AppDataBinderMapper : DataBinderMapper() {
    private val binders = mapOf<Int, (DataBindingComponent?, View) -> ViewDataBinding>(
        R.layout.activity_login to ::ActivityLoginBinding,
        R.layout.frament_answer_home to ::FramentAnswerHomeBinding,
        R.layout.fragment_user_wallet to ::FragmentUserWalletBinding,
        R.layout.dialog_game_task to ::DialogGameTaskBinding,
        R.layout.item_rolling_info to ::ItemRollingInfoBinding,
        R.layout.dialog_target_withdraw to ::DialogTargetWithdrawBinding,
        R.layout.fragment_tool_main to ::FragmentToolMainBinding,
        R.layout.fragment_weather to ::FragmentWeatherBinding,
        R.layout.fragment_wallpaper_detail to ::FragmentWallpaperDetailBinding,
    )

    override fun getDataBinder(component: DataBindingComponent?, view: View, layoutId: Int) =
        binders[layoutId]?.invoke(component, view)

    override fun getDataBinder(component: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? =
        getDataBinder(component, views[0], layoutId)

    /** A binding layout's root carries the tag "layout/<name>_0". */
    override fun getLayoutId(tag: String?): Int {
        val name = tag?.removePrefix("layout/")?.substringBeforeLast('_') ?: return 0
        return App.instance.resources.getIdentifier(name, "layout", App.instance.packageName)
    }

    override fun convertBrIdToString(id: Int): String? = null
}
