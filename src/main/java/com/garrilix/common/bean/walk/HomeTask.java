package com.garrilix.common.bean.walk;

import java.util.List;

/** The home page's task list. */
public class HomeTask {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        /** A task row; countdown in seconds until it can be done again; tag names the part the row opens. */
        public static class ListBean {
            public int countdown;
            public String id;
            public String tag;
            public String title;
            public String btn_text;
        }
    }
}
