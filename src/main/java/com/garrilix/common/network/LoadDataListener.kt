package com.garrilix.common.network

/** Reloads a page whose data failed to load. */
interface LoadDataListener {
    fun loadData()
}
