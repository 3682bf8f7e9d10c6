package com.garrilix.common.event;

/** The reward ad [adId] was skipped. */
public class AdSkipEvent {
    private final int adId;

    public AdSkipEvent(int adId) {
        this.adId = adId;
    }

    public int getAdId() {
        return adId;
    }
}
