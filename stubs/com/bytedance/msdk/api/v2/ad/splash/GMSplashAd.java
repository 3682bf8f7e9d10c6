// Stand-in for GroMore's splash ad (com.bytedance.msdk, an ad SDK not served by any registry): a load answers
// on the main thread; a shown ad is a placeholder view with a skip button that reports shown, clicked, skipped
// and, after its countdown, closed. A test can make the next loads fail with failNextLoads.
package com.bytedance.msdk.api.v2.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import java.util.Collections;
import java.util.List;

public class GMSplashAd {
    /** How many of the next loads fail; set by a test. */
    public static int failNextLoads;
    /** How long a shown splash counts down before it closes. */
    public static final long SHOW_MILLIS = 5000;
    private static int requests;

    private final Activity activity;
    private final String adUnitId;
    private GMSplashAdListener listener;
    private boolean ready;
    private GMAdEcpmInfo ecpm;
    private CountDownTimer countdown;

    public GMSplashAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    public void setAdSplashListener(GMSplashAdListener listener) {
        this.listener = listener;
    }

    /**
     * The slot, including its timeout, and the request info are ignored here, so onAdLoadTimeout
     * is never called, unlike the SDK, which can time a load out.
     */
    public void loadAd(GMAdSlotSplash slot, GMNetworkRequestInfo info, GMSplashAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failNextLoads > 0) {
                failNextLoads--;
                callback.onSplashAdLoadFail(new AdError(40000, "no ad"));
                return;
            }
            ready = true;
            ecpm = new GMAdEcpmInfo(adUnitId, "req-" + (++requests));
            callback.onSplashAdLoadSuccess();
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * This stub shows a drawn placeholder with its own skip countdown, not a creative served by an
     * ad network.
     */
    public void showAd(ViewGroup container) {
        if (!ready || container == null) {
            if (listener != null) listener.onAdShowFail(new AdError(40001, "not ready"));
            return;
        }
        ready = false;
        FrameLayout ad = new FrameLayout(container.getContext());
        ad.setBackgroundColor(Color.rgb(0x2E, 0x4A, 0x7A));
        TextView title = new TextView(container.getContext());
        title.setText("开屏广告");
        title.setTextColor(Color.WHITE);
        title.setTextSize(28);
        title.setGravity(Gravity.CENTER);
        ad.addView(title, new FrameLayout.LayoutParams(-1, -1));
        TextView skip = new TextView(container.getContext());
        skip.setText("跳过");
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.argb(0x88, 0, 0, 0));
        skip.setPadding(24, 12, 24, 12);
        ad.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        container.addView(ad, new ViewGroup.LayoutParams(-1, -1));
        title.setOnClickListener(v -> listener.onAdClicked());
        skip.setOnClickListener(v -> finish(true));
        countdown = new CountDownTimer(SHOW_MILLIS, 1000) {
            @Override public void onTick(long left) { skip.setText("跳过 " + (left / 1000 + 1)); }
            @Override public void onFinish() { finish(false); }
        }.start();
        listener.onAdShow();
    }

    private void finish(boolean skipped) {
        if (countdown == null) return;
        countdown.cancel();
        countdown = null;
        if (skipped) listener.onAdSkip(); else listener.onAdDismiss();
    }

    public int getAdNetworkPlatformId() { return ecpm == null ? 0 : ecpm.getAdNetworkPlatformId(); }
    public String getAdNetworkRitId() { return adUnitId; }
    public String getPreEcpm() { return ecpm == null ? "" : ecpm.getPreEcpm(); }
    public GMAdEcpmInfo getShowEcpm() { return ecpm; }
    public List<GMAdEcpmInfo> getMultiBiddingEcpm() { return ecpm == null ? Collections.emptyList() : Collections.singletonList(ecpm); }

    public void destroy() {
        if (countdown != null) countdown.cancel();
        countdown = null;
        ready = false;
    }
}
