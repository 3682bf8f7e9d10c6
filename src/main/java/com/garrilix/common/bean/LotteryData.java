package com.garrilix.common.bean;

/** One prize cell of the cash lottery. */
public class LotteryData {
    public String title;
    /** The cell the highlight is on. */
    public boolean isSelect;
}
