// Stand-in for GroMore's splash load callback (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api.v2.ad.splash;

import com.bytedance.msdk.api.AdError;

public interface GMSplashAdLoadCallback {
    void onSplashAdLoadSuccess();
    void onAdLoadTimeout();
    void onSplashAdLoadFail(AdError error);
}
