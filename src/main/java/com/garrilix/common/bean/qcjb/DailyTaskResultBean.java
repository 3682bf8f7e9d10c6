package com.garrilix.common.bean.qcjb;

/** Progress of the daily tasks that unlock a withdrawal: red rain (hbyrwtx) and the cash lottery (xjdrwtx). */
public class DailyTaskResultBean {
    public Result result;

    public static class Result {
        public Task hbyrwtx;
        public Task xjdrwtx;

        public static class Task {
            public int finish_num;
            public int need_num;
            public boolean is_tx;

            public boolean is_tx() { return is_tx; }
        }
    }
}
