// Stand-in for GroMore's reward video ad (com.bytedance.msdk, an ad SDK not served by any registry): it "loads"
// a placeholder, "plays" it over the activity for PLAY_MS, verifies the reward and closes, reporting each
// step on the main thread as a real SDK would.
package com.bytedance.msdk.api.v2.ad.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;

public class GMRewardAd {
    /** How long the placeholder video plays. */
    public static final long PLAY_MS = 3000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Activity activity;
    private final String adUnitId;
    private GMRewardedAdListener listener;
    private boolean ready;

    public GMRewardAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void loadAd(GMAdSlotRewardVideo slot, GMRewardedAdLoadCallback callback) {
        main.post(() -> {
            ready = true;
            callback.onRewardVideoAdLoad();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void setRewardAdListener(GMRewardedAdListener listener) {
        this.listener = listener;
    }

    public void showRewardAd(Activity activity) {
        if (!ready || activity.isFinishing()) return;
        ready = false;
        TextView video = new TextView(activity);
        video.setText("视频广告 · " + adUnitId);
        video.setGravity(Gravity.CENTER);
        video.setTextColor(Color.WHITE);
        video.setBackgroundColor(Color.rgb(0x22, 0x22, 0x22));
        video.setClickable(true);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(video, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onRewardedAdShow();
        main.postDelayed(() -> {
            decor.removeView(video);
            if (listener == null) return;
            listener.onRewardVerify(() -> true);
            listener.onRewardedAdClosed();
        }, PLAY_MS);
    }
}
