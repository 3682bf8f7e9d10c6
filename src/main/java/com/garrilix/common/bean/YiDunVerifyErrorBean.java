package com.garrilix.common.bean;

/** The server's answer to a failed captcha: whether the attempts are used up, and its text. */
public class YiDunVerifyErrorBean {
    public boolean captcha_verify_out;
    public String captcha_verify_out_text;

    public boolean isCaptchaVerifyOut() { return captcha_verify_out; }
    public String getCaptchaVerifyOutText() { return captcha_verify_out_text; }
}
