package com.garrilix.common.bean;

/** The withdrawal an Alipay lottery win allows (copied into WithdrawInfoBean by field name). */
public class ZfbWithdrawInfoData {
    public Integer pay_type;
    public String user_money;
    public String money;
}
