/*
 * The nested form of the common bean: the fields sit under result, are boxed, and have no getters.
 */
package com.garrilix.common.bean.qcjb;

public class YiDunVerifyErrorBean {
    public Result result;

    public static class Result {
        public Boolean captcha_verify_out;
        public String captcha_verify_out_text;
    }
}
