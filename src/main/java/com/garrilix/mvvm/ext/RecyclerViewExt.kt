package com.garrilix.mvvm.ext

import androidx.recyclerview.widget.RecyclerView

/** Sets a list's layout manager and adapter; isScroll false leaves the scrolling to the page around it. */
fun RecyclerView.initRecyclerView(layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>, isScroll: Boolean): RecyclerView {
    this.layoutManager = layoutManager
    this.adapter = adapter
    isNestedScrollingEnabled = isScroll
    return this
}

fun initRecyclerView(recyclerView: RecyclerView, layoutManager: RecyclerView.LayoutManager, adapter: RecyclerView.Adapter<*>, isScroll: Boolean) {
    recyclerView.initRecyclerView(layoutManager, adapter, isScroll)
}
