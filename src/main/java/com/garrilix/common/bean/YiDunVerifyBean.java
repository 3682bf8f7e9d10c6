package com.garrilix.common.bean;

/** The server's check of a YiDun captcha token. */
public class YiDunVerifyBean {
    public boolean result;

    public boolean isResult() { return result; }
}
