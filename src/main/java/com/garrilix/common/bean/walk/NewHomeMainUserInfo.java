package com.garrilix.common.bean.walk;

import java.util.List;

/** The home page's header item: the user's data, whether it came from the cache, the header's task buttons, the sign-in. */
public class NewHomeMainUserInfo {
    public DataBean data;
    public boolean cache;
    public List<MainHeaderTaskBean> taskBeanList;
    public SignInDataHomeBean sign_in;

    public static class DataBean {
        public int yundong_red_time;
        public String pfhb_icon;
        public String cgpfrk_icon;
        public boolean isBaiyuan_guide;
        public boolean isShowGuideLmk;
        public double gold;
        public boolean sign_tips;
    }
}
