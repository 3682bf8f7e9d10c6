package com.garrilix.mvvm.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.garrilix.common.utils.UserUtils

/**
 * Hosts one page fragment, named in its Intent. While loading is set, Back does not leave: it emits
 * [loginState] for the page to decide.
 */
class BaseReplaceFragmentActivity : AppCompatActivity() {
    private val finishEvent = MutableLiveData<Boolean>()
    val loginState: LiveData<Boolean> = MutableLiveData()
    private var loading = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) return
        val fragment = supportFragmentManager.fragmentFactory.instantiate(classLoader, intent.getStringExtra(FRAGMENT)!!)
        fragment.arguments = intent.getBundleExtra(ARGUMENTS)
        supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    /** Fires as the host finishes. */
    fun finishEvent(): LiveData<Boolean> = finishEvent

    fun isLogin(): Boolean = UserUtils.isLoggedIn()

    /** true: Back is held and reported through [loginState]. */
    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun onBackPressed() {
        if (loading) (loginState as MutableLiveData).value = isLogin() else super.onBackPressed()
    }

    override fun finish() {
        finishEvent.value = true
        super.finish()
    }

    companion object {
        private const val FRAGMENT = "fragment"
        private const val ARGUMENTS = "arguments"

        /** Opens a host showing a new instance of [fragment]'s class. */
        fun start(fragment: Fragment, activity: Activity?) {
            activity ?: return
            activity.startActivity(Intent(activity, BaseReplaceFragmentActivity::class.java)
                .putExtra(FRAGMENT, fragment.javaClass.name)
                .putExtra(ARGUMENTS, fragment.arguments))
        }
    }
}
