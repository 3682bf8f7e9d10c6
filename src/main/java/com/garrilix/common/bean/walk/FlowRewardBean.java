/*
 * Holds one reward's gold amount as text in a public field.
 */
package com.garrilix.common.bean.walk;

public class FlowRewardBean {
    public String gold;
}
