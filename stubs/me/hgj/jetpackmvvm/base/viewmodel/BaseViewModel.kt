// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), which no registry serves: only the members this app calls.
package me.hgj.jetpackmvvm.base.viewmodel

import androidx.lifecycle.ViewModel

/** Base class of the app's view models. */
open class BaseViewModel : ViewModel()
