package unnamed

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.event.AdSkipEvent
import com.garrilix.common.event.ContinueEvent
import org.greenrobot.eventbus.EventBus

/** Tells the flow that asked for [request]'s ad how it ended: ContinueEvent when watched, AdSkipEvent when not. */
class AdCallback(private val request: AdRequest) : BestInterFullRewardAdPresenter.Listener {
    override fun onAdClosed(rewarded: Boolean) {
        EventBus.getDefault().post(if (rewarded) ContinueEvent(request.type, request.id) else AdSkipEvent(request.id))
    }
}
