package com.garrilix.common.network

/** A request's data with its state. */
class ApiResult<T>(private val status: Status, private val data: T?) {
    fun data(): T? = data

    fun status(): Status = status
}
