// Stand-in for GroMore's reward video (com.bytedance.msdk, an ad SDK not served by any registry): the video
// "loads" at once and, once shown, plays through: it verifies the reward and closes, each on the main thread.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private GMRewardedAdListener listener;

    public GMRewardAd(Activity activity, String adUnitId) {
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        main.post(callback::onRewardVideoCached);
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        main.post(() -> {
            if (listener == null) return;
            listener.onRewardVerify(() -> !activity.isFinishing());
            listener.onRewardedAdClosed();
        });
    }
}
