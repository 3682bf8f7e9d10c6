package com.garrilix.common.bean;

/** The red-rain round's settings: the ad type shown after it. */
public class OldRedFallInfoBean {
    public Integer ad_type;
}
