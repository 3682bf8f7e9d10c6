package com.garrilix.common.bean.qcjb;

import java.util.List;

/** The winners scrolling on the answer home. */
public class AnswerRollingBean {
    public Result result;

    public static class Result {
        public List<Broadcast> broadcastList;

        public static class Broadcast {
        }
    }
}
