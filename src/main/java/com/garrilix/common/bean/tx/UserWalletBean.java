/*
 * Holds a wallet answer whose primitive fields read 0 or false when their keys are missing. The
 * nested level and rule objects stay null when absent. The bind and captcha fields have setters,
 * so they can be changed in place without fetching again. The rest is read through getters.
 */
package com.garrilix.common.bean.tx;

import java.util.List;

/** The user's wallet: balance, withdrawal levels, bound accounts and captcha state. */
public class UserWalletBean {
    public LevelWithdraw level_withdraw;
    /**
     * A double here, unlike the string amounts in the other answers; callers do any formatting.
     */
    public double money;
    public int status;
    public boolean bind_zfb;
    public boolean bind_wx;
    public boolean captcha_verify_out;
    public String captcha_verify_out_text;
    public String zysm;
    /**
     * Read through getWithdraw_rule; null when the answer has no withdraw_rule.
     */
    public BottomRuleBean withdraw_rule;

    public LevelWithdraw getLevel_withdraw() { return level_withdraw; }
    public double getMoney() { return money; }
    public int getStatus() { return status; }
    public boolean isBind_zfb() { return bind_zfb; }
    public void setBind_zfb(boolean bind_zfb) { this.bind_zfb = bind_zfb; }
    public boolean isBind_wx() { return bind_wx; }
    public void setBind_wx(boolean bind_wx) { this.bind_wx = bind_wx; }
    public boolean isCaptcha_verify_out() { return captcha_verify_out; }
    public void setCaptcha_verify_out(boolean captcha_verify_out) { this.captcha_verify_out = captcha_verify_out; }
    public String getCaptcha_verify_out_text() { return captcha_verify_out_text; }
    public void setCaptcha_verify_out_text(String text) { this.captcha_verify_out_text = text; }
    public String getZysm() { return zysm; }
    public BottomRuleBean getWithdraw_rule() { return withdraw_rule; }

    public static class LevelWithdraw {
        /**
         * getRule_list returns this same list, so changes made to it show through the bean.
         */
        public List<UserWalletRuleListBean> rule_list;

        public List<UserWalletRuleListBean> getRule_list() { return rule_list; }
    }

    /** The line under the levels: its message, the cash to reach and the levels still to pass. */
    public static class BottomRuleBean {
        public String msg;
        /**
         * Reads 0.0 when absent, and distanceGk likewise reads 0.
         */
        public double cashMoney;
        public int distanceGk;

        public String getMsg() { return msg; }
        public double getCashMoney() { return cashMoney; }
        public int getDistanceGk() { return distanceGk; }
    }
}
