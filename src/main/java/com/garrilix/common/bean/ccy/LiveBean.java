package com.garrilix.common.bean.ccy;

/** The player's lives: how many, seconds to the next (0 shows 00:00, negative means full), and what a free claim gives. */
public class LiveBean {
    public int lives;
    public int next_live_time;
    public Integer video_num;

    public int getLives() { return lives; }
    public int getNext_live_time() { return next_live_time; }
}
