package com.garrilix.common.bean;

import java.io.Serializable;
import java.util.List;

/** The wallpaper list. */
public class WallpaperListModel {
    public Result result;

    public static class Result {
        public List<MyList> list;
        /** The page for reporting a wallpaper (opened with its id). */
        public String report_url;

        /** One wallpaper; isDownload and isShowAllScreen are the page's own state. */
        public static class MyList implements Serializable {
            public String id;
            public String img;
            public boolean isDownload;
            public boolean isShowAllScreen;
        }
    }
}
