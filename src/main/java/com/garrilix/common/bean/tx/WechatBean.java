package com.garrilix.common.bean.tx;

/** The WeChat account the server logged in or bound, and the user it belongs to. */
public class WechatBean {
    public String uid;
}
