package com.garrilix.common.base

import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

/** An activity that shows fragments in a container of its layout. */
open class BaseFragmentActivity : AppCompatActivity() {
    /** Adds [fragment] to [containerId], or shows it when it is already added. */
    fun showFragment(fragment: Fragment?, @IdRes containerId: Int) {
        fragment ?: return
        val transaction = supportFragmentManager.beginTransaction()
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(containerId, fragment)
        transaction.commitAllowingStateLoss()
    }
}
