package com.garrilix.common.bean;

/** One prize cell of the Alipay lottery. */
public class ZfbLotteryData {
    public String title;
    /** The cell the highlight is on. */
    public boolean isSelect;
}
