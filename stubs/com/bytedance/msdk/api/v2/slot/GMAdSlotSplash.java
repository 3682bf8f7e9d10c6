// Stand-in for GroMore's splash ad slot (com.bytedance.msdk, an ad SDK not served by any registry).
package com.bytedance.msdk.api.v2.slot;

public class GMAdSlotSplash {
    public int width;
    public int height;
    public int timeOut;
    public int splashButtonType;

    public static class Builder {
        private final GMAdSlotSplash slot = new GMAdSlotSplash();

        public Builder setImageAdSize(int width, int height) { slot.width = width; slot.height = height; return this; }
        /**
         * These setters ignore their argument in this stub; the SDK builder applies it to the
         * slot.
         */
        public Builder setSplashPreLoad(boolean preload) { return this; }
        public Builder setMuted(boolean muted) { return this; }
        public Builder setVolume(float volume) { return this; }
        public Builder setBidNotify(boolean notify) { return this; }
        public Builder setTimeOut(int timeOut) { slot.timeOut = timeOut; return this; }
        public Builder setDownloadType(int type) { return this; }
        public Builder setSplashButtonType(int type) { slot.splashButtonType = type; return this; }
        public GMAdSlotSplash build() { return slot; }
    }
}
