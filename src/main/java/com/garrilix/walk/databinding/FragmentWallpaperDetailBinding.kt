/*
 * Wraps the inflated wallpaper detail layout and looks its views up by id once. It also ties the
 * view model's full-screen flag to the translucent overlay, so the lifecycle owner has to be set
 * before vm is assigned.
 */
package com.garrilix.walk.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import com.garrilix.common.databinding.AppBinding
import com.garrilix.walk.R
import com.garrilix.walk.home.fragment.WallpaperDetailFragment
import com.garrilix.walk.home.viewmodel.WallpaperDetailViewModel
import com.hjq.bar.TitleBar

class FragmentWallpaperDetailBinding(component: DataBindingComponent?, root: View) : AppBinding(component, root) {
    val flTranslucent: View = root.findViewById(R.id.fl_translucent)
    val titleBar: TitleBar = root.findViewById(R.id.title_bar)
    /** A FrameLayout, so the pager added to it fills the page. */
    val llContainer: FrameLayout = root.findViewById(R.id.ll_container)

    /** Full screen hides the title area. */
    var vm: WallpaperDetailViewModel? = null
        set(value) {
            field = value
            // This needs lifecycleOwner set first, because the !! throws when it is null. A true
            // value hides the overlay and false shows it again.
            value?.showAllScreenLiveData?.observe(lifecycleOwner!!) { flTranslucent.visibility = if (it) View.GONE else View.VISIBLE }
        }

    /**
     * Held for the layout's click handlers; nothing in this class reads it.
     */
    var click: WallpaperDetailFragment.ClickProxy? = null

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentWallpaperDetailBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_wallpaper_detail, parent, attachToParent)
    }
}
