package com.garrilix.common.bean.qcjb;

/** The answer game's home: sign-up state, lives, the running challenge and the withdrawal rule. */
public class AnswerHomeBean {
    public Result result;

    public static class Result {
        public Integer bmCgStatus;
        public Boolean bind_phone;
        public String ctivity_rules_link;
        public Integer bm_count;
        public Boolean is_task_tip;
        public String withdrawalLimit;
        public Integer cgadopt;
        public CgingInfo cgingInfo;
        public Live live;
        public DrawRule drawRule;

        /** The running challenge: seconds left, seconds to the next settlement, levels passed. */
        public static class CgingInfo {
            public Integer remainingTime;
            public Integer sjjsb_time;
            public Integer cgNum;
        }

        /** Lives: how many, seconds to the next (-1 full), free ones and video ones left. */
        public static class Live {
            public Integer lives;
            public Integer next_live_time;
            public Integer free_power_num;
            public String free_power_num_admin;
            public Integer video_num;
            public Integer video_day_num;
        }

        /** What is left before a withdrawal: levels and money, or money by the routine rule. */
        public static class DrawRule {
            public String money;
            public Integer num;
            public String routine_money;
        }
    }
}
