package com.garrilix.common.bean;

/** One prize cell of the Alipay lottery. */
public class ZfbLotteryData {
}
