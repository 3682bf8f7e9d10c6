package com.garrilix.common.network

/** The state of a page's data. */
enum class Status {
    LOADING,
    SUCCESS,
    EMPTY,
    ERROR,
}
