// Stand-in for GroMore's eCPM info (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api;

public class GMAdEcpmInfo {
    private final String ritId;
    private final String requestId;

    public GMAdEcpmInfo(String ritId, String requestId) {
        this.ritId = ritId;
        this.requestId = requestId;
    }

    /**
     * Fixed here; the SDK reports the served ad's network and price.
     */
    public String getAdNetworkPlatformName() { return "pangle"; }
    public String getCustomAdNetworkPlatformName() { return ""; }
    public String getPreEcpm() { return "100"; }
    public String getRequestId() { return requestId; }
    public String getAdNetworkRitId() { return ritId; }
    public int getAdNetworkPlatformId() { return 1; }
    public int getReqBiddingType() { return 1; }
    public String getLevelTag() { return "P1"; }
    public String getErrorMsg() { return ""; }
}
