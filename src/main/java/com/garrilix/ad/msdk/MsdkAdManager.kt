package com.garrilix.ad.msdk

import com.garrilix.common.app.App

/** The ad switchboard of the GroMore integration. */
class MsdkAdManager private constructor() {
    /** Every ad is switched off. */
    fun isCloseAllAd(): Boolean = App.isAdClosed()

    companion object {
        private val instance = MsdkAdManager()

        fun getInstance() = instance
    }
}
