package com.garrilix.common.utils

/**
 * A companion base that makes one instance, on the first getInstance call, and hands it out after; a call
 * with another argument (another Activity) makes the instance for that one.
 */
open class SingletonHolder<T, A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null
    private var arg: A? = null

    fun getInstance(arg: A): T = synchronized(this) {
        instance?.takeIf { this.arg == arg } ?: creator(arg).also {
            instance = it
            this.arg = arg
        }
    }
}
