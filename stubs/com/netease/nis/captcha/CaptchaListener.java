// Stand-in for NetEase YiDun's captcha SDK (com.netease.nis.captcha), which no registry serves: its listener.
package com.netease.nis.captcha;

public interface CaptchaListener {
    void onReady();

    /** validate is the token to check on the server; empty when the slider was not passed. */
    void onValidate(String result, String validate, String msg);

    void onError(int code, String msg);

    void onClose(Captcha.CloseType closeType);
}
