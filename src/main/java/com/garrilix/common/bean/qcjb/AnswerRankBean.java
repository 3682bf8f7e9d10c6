package com.garrilix.common.bean.qcjb;

import java.util.List;

/** The answer game's rank: players by levels passed, and the user's place. */
public class AnswerRankBean {
    public Result result;

    public static class Result {
        public List<Player> list;
        public Integer my_rank;

        public static class Player {
            public String nickname;
            public String headimgurl;
            public Integer cg_num;
        }
    }
}
