// Stand-in for GroMore's reward video load callback (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api.v2.ad.reward;

public interface GMRewardedAdLoadCallback {
    void onRewardVideoAdLoad();
}
