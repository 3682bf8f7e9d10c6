package com.garrilix.common.bean.qcjb;

/** The limited challenge's result: bm_cg_status 2 failed, 5 passed; the levels passed and the prize. */
public class ChallengeResultBean {
    public Result result;

    public static class Result {
        public Integer bm_cg_status;
        public Integer cgNum;
        public String money;
    }
}
