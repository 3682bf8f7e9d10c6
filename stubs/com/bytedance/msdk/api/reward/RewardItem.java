// Stand-in for GroMore's reward result (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api.reward;

public interface RewardItem {
    boolean rewardVerify();
}
