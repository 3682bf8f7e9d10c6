package com.garrilix.common.bean;

/** Whether the user is an RTA target. */
public class RtaIsTargetBean {
    public boolean is_rta_target;
}
