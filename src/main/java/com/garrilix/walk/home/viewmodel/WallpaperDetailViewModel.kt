/*
 * Keeps the downloaded wallpaper ids in the key-value store as one comma-joined string and
 * publishes them through LiveData. loadData reads them. saveDownloadedId only writes and does not
 * publish, so loadData must run again before the new id shows.
 */
package com.garrilix.walk.home.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import unnamed.KeyValueStore

/** The wallpaper pager's state: the ids already downloaded (kept in the settings, so across runs) and full screen. */
class WallpaperDetailViewModel : BaseViewModel() {
    val downloadedIdsLiveData: LiveData<List<String>> = MutableLiveData()
    val refreshLiveData: LiveData<Boolean> = MutableLiveData()
    val showAllScreenLiveData = MutableLiveData<Boolean>()

    fun loadData() {
        (downloadedIdsLiveData as MutableLiveData).value = storedIds()
    }

    fun saveDownloadedId(id: String) {
        // distinct keeps an id from being stored twice; for example, "a,b" plus "b" stays "a,b".
        KeyValueStore.putString(KEY_DOWNLOADED_IDS, (storedIds() + id).distinct().joinToString(","))
    }

    private fun storedIds() = KeyValueStore.getString(KEY_DOWNLOADED_IDS, "").split(',').filter { it.isNotEmpty() }

    companion object {
        private const val KEY_DOWNLOADED_IDS = "KEY_WALLPAPER_DOWNLOADED_IDS"
    }
}
