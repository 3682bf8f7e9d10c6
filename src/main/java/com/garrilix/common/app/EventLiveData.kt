package com.garrilix.common.app

import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** An app-wide event: an observer gets only the values set after it started observing. */
class EventLiveData<T> : MutableLiveData<T>() {
    private var sent = 0

    override fun setValue(value: T?) {
        sent++
        super.setValue(value)
    }

    /** Observes for as long as [fragment]'s view lives. */
    fun observeInFragment(fragment: Fragment, observer: Observer<T>) {
        val start = sent
        observe(fragment.viewLifecycleOwner) { if (sent > start) observer.onChanged(it) }
    }
}
