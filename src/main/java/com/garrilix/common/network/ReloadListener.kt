package com.garrilix.common.network

/** Reloads after a failed load. */
interface ReloadListener {
    fun onReload()
}
