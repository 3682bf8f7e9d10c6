// Stand-in for GroMore's reward-video play listener (see GMRewardAd).
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardVerify(RewardItem item);

    void onRewardedAdClosed();
}
