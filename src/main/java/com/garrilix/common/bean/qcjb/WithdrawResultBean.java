/*
 * The withdrawn amount, as a string under result.
 */
package com.garrilix.common.bean.qcjb;

public class WithdrawResultBean {
    public Result result;

    public static class Result {
        public String money;
    }
}
