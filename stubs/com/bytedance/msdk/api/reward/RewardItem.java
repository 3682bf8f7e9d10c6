// Stand-in for GroMore's reward of a played video (see GMRewardAd).
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
