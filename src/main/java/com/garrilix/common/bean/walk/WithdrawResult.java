package com.garrilix.common.bean.walk;

/** A home withdrawal's result: payType 2 Alipay; the tips, the money, the big-withdrawal customer service. */
public class WithdrawResult {
    public int payType;
    public String withdraw_tips1;
    public String withdraw_tips2;
    public String money;
    public boolean is_big;
    public String detx_btn_text;
    public boolean isShowCalendarRemind;
    public String waiter_url;

    public boolean isIs_big() { return is_big; }
}
