// Stand-in for NetEase YiDun's captcha SDK (com.netease.nis.captcha), which no registry serves: its options.
package com.netease.nis.captcha;

import android.content.Context;

public class CaptchaConfiguration {
    public enum ModeType { MODE_CAPTCHA, MODE_INTELLIGENT_NO_SENSE }

    final Context context;
    final String captchaId;
    final ModeType mode;
    final CaptchaListener listener;

    private CaptchaConfiguration(Builder b, Context context) {
        this.context = context;
        captchaId = b.captchaId;
        mode = b.mode;
        listener = b.listener;
    }

    public static class Builder {
        private String captchaId;
        private ModeType mode = ModeType.MODE_CAPTCHA;
        private CaptchaListener listener;

        public Builder captchaId(String id) { captchaId = id; return this; }
        /**
         * size, timeout and debug drop their arguments in this stub, whereas the YiDun SDK applies
         * them to the captcha it shows.
         */
        public Builder size(String size) { return this; }
        public Builder mode(ModeType mode) { this.mode = mode; return this; }
        public Builder listener(CaptchaListener l) { listener = l; return this; }
        public Builder timeout(long ms) { return this; }
        public Builder debug(boolean debug) { return this; }
        public CaptchaConfiguration build(Context context) { return new CaptchaConfiguration(this, context); }
    }
}
