package com.garrilix.common.bean.qcjb;

import java.util.List;

/** The answer game's tasks. */
public class GameTaskBean {
    public Result result;

    public static class Result {
        public List<TaskItemBean> taskList;

        public Result() {}

        public Result(List<TaskItemBean> taskList) { this.taskList = taskList; }

        /** A task: status 0 todo, 1 claimable, 2 claimed; type 1 sign-in, 2/4/7 answering, 8 withdraw. */
        public static class TaskItemBean {
            public int status;
            public int type;
            public String id;
        }
    }
}
