package com.garrilix.walk.home.model

import com.garrilix.common.bean.GoldBean
import com.garrilix.common.network.ApiClient
import com.google.gson.reflect.TypeToken
import unnamed.GoldListener
import unnamed.ModelCallback
import unnamed.ResultCallback

/** Ids of the home models' requests: each takes its own, so one callback tells their answers apart. */
internal object RequestIds {
    private var last = 0

    @Synchronized
    fun next() = ++last
}

/** Asks the server for [path] and answers [cb] under [id]. */
internal inline fun <reified T> ask(cb: ModelCallback<Any?>, id: Int, path: String, params: Map<String, Any?> = emptyMap()) =
    ApiClient.request<T>(path, params, object : TypeToken<T>() {}.type, { cb.onRequestSuccess(it, id) }) { cb.onRequestFailed(it, id) }

/** Asks the server for a gold reward at [path] and hands it to [listener]. */
internal fun askGold(listener: GoldListener, path: String, params: Map<String, Any?> = emptyMap()) =
    ApiClient.post<GoldBean>(path, params, { listener.onFailed(it) }) { listener.onSuccess(it, "") }

/** Asks the server for [path] and answers [cb]: code 200 with the data, or 0 with the server's message. */
internal inline fun <reified T> askResult(cb: ResultCallback<T>, path: String, params: Map<String, Any?> = emptyMap()) =
    ApiClient.post<T>(path, params, { cb.onError(it, 0) }) { cb.onResult(it, 200) }
