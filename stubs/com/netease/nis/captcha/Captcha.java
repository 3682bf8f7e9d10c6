// Stand-in for NetEase YiDun's slider captcha (com.netease.nis.captcha), which no registry serves. validate()
// shows a slider card over the activity and answers as the user's slide would: a test sets the answer.
package com.netease.nis.captcha;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class Captcha {
    public enum CloseType { USER_CLOSE, VERIFY_SUCCESS_CLOSE, TIP_CLOSE }

    /** The user's slide: true passes, false misses, null closes the card. */
    public static volatile Boolean answer = null;
    /** Captchas shown so far (the card's own count). */
    public static int shown = 0;

    private static final Captcha instance = new Captcha();
    private final Handler main = new Handler(Looper.getMainLooper());
    private CaptchaConfiguration config;
    private TextView card;

    public static Captcha getInstance() { return instance; }

    public Captcha init(CaptchaConfiguration config) {
        this.config = config;
        return this;
    }

    public void validate() {
        CaptchaConfiguration c = config;
        if (c == null || !(c.context instanceof Activity)) return;
        Activity activity = (Activity) c.context;
        shown++;
        close();
        card = new TextView(activity);
        card.setText("拖动滑块完成验证");
        card.setGravity(Gravity.CENTER);
        card.setBackgroundColor(Color.WHITE);
        card.setTextColor(Color.BLACK);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(card, new ViewGroup.LayoutParams(-1, -1));
        main.post(() -> {
            if (c.listener == null) return;
            c.listener.onReady();
            Boolean slide = answer;
            close();
            if (slide == null) {
                c.listener.onClose(CloseType.USER_CLOSE);
            } else if (slide) {
                c.listener.onValidate("true", c.captchaId + ":" + System.nanoTime(), "");
                c.listener.onClose(CloseType.VERIFY_SUCCESS_CLOSE);
            } else {
                c.listener.onValidate("false", "", "验证失败");
            }
        });
    }

    /** Drops the card and the configuration. */
    public void destroy() {
        close();
        config = null;
    }

    private void close() {
        if (card != null && card.getParent() instanceof ViewGroup) ((ViewGroup) card.getParent()).removeView(card);
        card = null;
    }
}
