// Stand-in for GroMore's network request info (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api.v2;

public abstract class GMNetworkRequestInfo {
    public final String appId;
    public final String adUnitId;

    protected GMNetworkRequestInfo(String appId, String adUnitId) {
        this.appId = appId;
        this.adUnitId = adUnitId;
    }
}
