/*
 * Lives under result; the count is boxed, so it is null when absent.
 */
package com.garrilix.common.bean.qcjb;

public class TakeLivesBean {
    public Result result;

    public static class Result {
        public Integer lives;
    }
}
