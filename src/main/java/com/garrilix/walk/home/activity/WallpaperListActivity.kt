/*
 * Hosts one WallpaperListFragment in R.id.content and forwards the launching intent's extras to it
 * as arguments.
 */
package com.garrilix.walk.home.activity

import android.os.Bundle
import com.garrilix.common.base.BaseFragmentActivity
import com.garrilix.walk.R
import com.garrilix.walk.home.fragment.WallpaperListFragment

class WallpaperListActivity : BaseFragmentActivity() {
    private var mFragment: WallpaperListFragment? = null

    /**
     * The fragment is created once per activity instance; repeated calls reuse it and reassign the
     * current extras.
     */
    private fun init() {
        if (mFragment == null) {
            mFragment = WallpaperListFragment()
        }
        if (intent != null) {
            mFragment?.arguments = intent?.extras
        }
        showFragment(mFragment, R.id.content)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)
        init()
     }

}
