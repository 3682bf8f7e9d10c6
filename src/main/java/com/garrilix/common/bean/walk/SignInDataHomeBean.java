package com.garrilix.common.bean.walk;

import java.util.ArrayList;
import java.util.List;

/** The home sign-in: each day's reward. */
public class SignInDataHomeBean {
    public List<DailyGold> daily_gold = new ArrayList<>();

    /** A day of the sign-in; itemType 1 marks the last one. */
    public static class DailyGold {
        public boolean is_today;
        public int day;
        public int today;
        public int itemType;
        public Integer jlsp_num;
        public int gold;
    }
}
