/*
 * Creates the binding by reflection, calling the static inflate method of the class given as the
 * second generic argument with attachToParent false, so no layout id is needed.
 */
package com.garrilix.mvvm.base

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel

/** A BaseVmDbFragment whose binding comes from its second generic type's static inflate(LayoutInflater, ViewGroup, boolean). */
abstract class BaseDbFragment<VM : BaseViewModel, DB : ViewDataBinding> : BaseVmDbFragment<VM, DB>() {
    /**
     * Zero is never read, since the overridden createBinding does not call layoutId.
     */
    override fun layoutId(): Int = 0

    @Suppress("UNCHECKED_CAST")
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): DB =
        typeArgument<DB>(this, 1)
            .getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
            .invoke(null, inflater, container, false) as DB
}
