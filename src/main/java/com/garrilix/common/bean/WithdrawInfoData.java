package com.garrilix.common.bean;

/** The withdrawal a lottery win allows (copied into WithdrawInfoBean by field name). */
public class WithdrawInfoData {
    public Integer pay_type;
    public String user_money;
    public String money;
}
