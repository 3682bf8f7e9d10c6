package com.garrilix.common.bean.walk;

/** The home page's video task: seconds until it can be done again. */
public class VideoTaskInfo {
    public DataBean data;

    public static class DataBean {
        public int remain_time;
    }
}
