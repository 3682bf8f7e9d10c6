package com.garrilix.common.event;

/** A reward ad of request type [type] and id [adId] was watched through: the flow may continue. */
public class ContinueEvent {
    private final int type;
    private final int adId;

    public ContinueEvent(int type, int adId) {
        this.type = type;
        this.adId = adId;
    }

    public int getType() {
        return type;
    }

    public int getAdId() {
        return adId;
    }
}
