package com.garrilix.common.bean;

/** A red-rain packet's gold and the ad id it pays through. */
public class RedFallPackageBean {
    public String gold;
    public String did;
}
