/*
 * Holds the server's answer to one withdrawal step in public fields with matching getters and no
 * setters, so callers read it as it was parsed. prepay is text compared with "1", while risk and
 * contact_tips are ints. money is text here, not a number.
 */
package com.garrilix.common.bean.tx;

/** A withdrawal step's answer: prepay "1", risk 2 with its tips, contact_tips 1 for the success dialog. */
public class UserWithdrawResultBean {
    public String prepay;
    public int risk;
    public String risk_tips;
    public int contact_tips;
    public String money;
    public String withdraw_tips;
    public String withdraw_tips2;
    public boolean is_big;
    public String detx_btn_text;
    public String waiter_url;

    public String getPrepay() { return prepay; }
    public int getRisk() { return risk; }
    public String getRisk_tips() { return risk_tips; }
    public int getContact_tips() { return contact_tips; }
    public String getMoney() { return money; }
    public String getWithdraw_tips() { return withdraw_tips; }
    public String getWithdraw_tips2() { return withdraw_tips2; }
    public boolean isIs_big() { return is_big; }
    public String getDetx_btn_text() { return detx_btn_text; }
    public String getWaiter_url() { return waiter_url; }
}
