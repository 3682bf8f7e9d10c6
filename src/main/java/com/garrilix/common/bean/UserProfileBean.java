/*
 * Carries close_red_num, which defaults to 0 when unset.
 */
package com.garrilix.common.bean;

public class UserProfileBean {
    public int close_red_num;

    public int getClose_red_num() { return close_red_num; }
}
