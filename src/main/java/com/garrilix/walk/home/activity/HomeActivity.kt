package com.garrilix.walk.home.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.garrilix.answer.mvvm.ui.fragment.AnswerHomeFragment
import com.garrilix.bmcd.ui.fragment.ToolMainFragment
import com.garrilix.bmcd.ui.fragment.WeatherFragment
import com.garrilix.walk.R
import com.garrilix.walk.home.fragment.NewHomeStepFragment

/** The home screen: the app's pages side by side. */
class HomeActivity : AppCompatActivity() {
    /** The pages, in the order they stand side by side: the home steps page first; each part adds its page here. */
    private val pages: List<() -> Fragment> = listOf(
        ::NewHomeStepFragment,
        ::AnswerHomeFragment,
        ::ToolMainFragment,
        ::WeatherFragment,
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        findViewById<ViewPager2>(R.id.vp_home).adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = pages.size
            override fun createFragment(position: Int) = pages[position]()
        }
    }

    companion object {
        /** 0 after a page load failed. */
        @JvmField
        var pageLoadState = 1
    }
}
