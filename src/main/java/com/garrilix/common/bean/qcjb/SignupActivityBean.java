/*
 * The sign-up answer sits under result, which may be null.
 */
package com.garrilix.common.bean.qcjb;

public class SignupActivityBean {
    public Result result;

    public static class Result {
        /** "0": the sign-up failed. */
        public String bm_is_success;
    }
}
