package com.garrilix.common.bean.qcjb;

import java.util.List;

/** The answer game's daily sign-in: whether today is done, and each day's reward. */
public class AnswerSignInBean {
    public Result result;

    public static class Result {
        public Boolean signed_finish;
        public List<Daily_gold> daily_gold;

        /** A day's sign-in: is_signed 0 unsigned, 1 signed. */
        public static class Daily_gold {
            public Integer day;
            public String video_money;
            public Boolean is_today;
            public Integer is_signed;
        }
    }
}
