package com.garrilix.common.bean.walk;

/** The new user's red packet: its gold and the ad id it pays through. */
public class RedPacketBean {
    public String did;
    public String hongbao_gold;
}
