/*
 * Resolves the red-envelope-rain sign fragment's views by id when the binding is constructed; each
 * property is read-only and fixed from then on.
 */
package com.ralrolio.common_business.databinding

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import com.garrilix.common.databinding.AppBinding
import com.ralrolio.common_business.R

/**
 * An id absent from the layout throws NullPointerException here, and a view of the wrong class,
 * such as a non-FrameLayout at ad_container, throws ClassCastException.
 */
class FragmentRedEnvelopRainSignBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val adContainer: FrameLayout = root.findViewById(R.id.ad_container)
    val avatarGroup: View = root.findViewById(R.id.avatar_group)
    val avatarIv: ImageView = root.findViewById(R.id.avatar_iv)
    val closeIv: View = root.findViewById(R.id.close_iv)
    val ensureTv: TextView = root.findViewById(R.id.ensure_tv)
    val moneyTv: TextView = root.findViewById(R.id.money_tv)
    val remainTv: TextView = root.findViewById(R.id.remain_tv)
    val resultAvatarIv: ImageView = root.findViewById(R.id.result_avatar_iv)
    val resultGroup: View = root.findViewById(R.id.result_group)
}
