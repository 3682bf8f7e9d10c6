/*
 * The captcha check's outcome sits under result; the boxed Boolean may be null.
 */
package com.garrilix.common.bean.qcjb;

public class YiDunVerifyBean {
    public Result result;

    public static class Result {
        public Boolean result;
    }
}
