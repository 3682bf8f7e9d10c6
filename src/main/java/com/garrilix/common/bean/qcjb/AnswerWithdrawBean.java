package com.garrilix.common.bean.qcjb;

import java.util.List;

/** The answer game's wallet: balance, bound accounts, lives and the withdrawal levels. */
public class AnswerWithdrawBean {
    public Result result;

    public static class Result {
        public String money;
        public Integer bmCgStatus;
        public Boolean bind_zfb;
        public Boolean bind_wx;
        public Integer lives;
        public Integer video_day_num;
        public Integer day_video_get_life_value;
        public String free_power_num_admin;
        public String ctivity_rules_link;
        public Level_withdraw level_withdraw;

        public static class Level_withdraw {
            public String title;
            public String desc;
            public List<Rule_list> rule_list;
        }

        /**
         * One withdrawal level: is_verify_phone 1 needs the phone check, jlsp_num 1 needs an ad first,
         * withdraw_status 1 go complete, 2 withdraw now.
         */
        public static class Rule_list {
            public Boolean is_verify_captcha;
            public int is_verify_phone;
            public String withdraw_id;
            public String money;
            public int jlsp_num;
            public int withdraw_status;
            public String captcha_id;
            public String verify_mode;
        }
    }
}
