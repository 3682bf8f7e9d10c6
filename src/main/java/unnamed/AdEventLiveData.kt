package unnamed

import androidx.lifecycle.MutableLiveData

/** Asks for an insert (interstitial) ad: a page sets insertAdEvent() to true as it closes. */
object AdEventLiveData {
    private val insertAdEvent = MutableLiveData<Boolean>()

    fun insertAdEvent(): MutableLiveData<Boolean> = insertAdEvent
}
