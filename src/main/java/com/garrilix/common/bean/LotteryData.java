package com.garrilix.common.bean;

/** One prize cell of the cash lottery. */
public class LotteryData {
}
