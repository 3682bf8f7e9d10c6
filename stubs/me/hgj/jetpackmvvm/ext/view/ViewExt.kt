// Stand-in for JetpackMvvm (me.hgj.jetpackmvvm), which no registry serves: only the members this app calls.
package me.hgj.jetpackmvvm.ext.view

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}
