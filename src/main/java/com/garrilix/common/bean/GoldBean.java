package com.garrilix.common.bean;

/** Gold the server granted; type tells the source: 0 charge, 1 red packet, 2 ecpm/did, 3 ShouQi. */
public class GoldBean {
    public int type;
    public String gold;
    public String user_gold;
}
