/*
 * Holds a sign-in reward's gold amount as text, not as a number.
 */
package com.garrilix.common.bean.walk;

public class SignRewardBean {
    public String gold;
}
