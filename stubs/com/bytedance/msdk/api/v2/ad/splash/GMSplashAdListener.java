// Stand-in for GroMore's splash listener (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdListener {
    void onAdClicked();
    void onAdShow();
    void onAdShowFail(AdError error);
    void onAdDismiss();
    void onAdSkip();
}
