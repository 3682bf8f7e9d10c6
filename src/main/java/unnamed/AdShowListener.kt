package unnamed

import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter
import com.garrilix.common.event.RewardVideoEvent
import org.greenrobot.eventbus.EventBus

/** Posts RewardVideoEvent at the ad's position once the video was watched through. */
class AdShowListener(private val params: AdParams) : BestInterFullRewardAdPresenter.Listener {
    override fun onAdClosed(rewarded: Boolean) {
        if (rewarded) EventBus.getDefault().post(RewardVideoEvent(params.id))
    }
}
