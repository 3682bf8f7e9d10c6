package com.garrilix.common.bean.tx;

/** The WeChat account the server logged in or bound. */
public class WechatBean {
}
