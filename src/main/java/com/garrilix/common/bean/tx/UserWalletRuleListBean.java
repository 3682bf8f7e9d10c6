/*
 * Holds one withdrawal level as the server sends it, in public fields that getters read. Only
 * withdraw_status, showGuide, jlsp_num, is_verify_captcha and is_verify_phone have setters, so
 * those are the values a caller changes on an existing object after parsing. The other values are
 * read as given.
 */
package com.garrilix.common.bean.tx;

/**
 * One withdrawal level. withdraw_status: 1 waiting, 2 withdraw now, 3 done, 4 failed, 5 transferring.
 * showGuide is the page's own state.
 */
public class UserWalletRuleListBean {
    public int level;
    public int user_level;
    public String describe;
    public int withdraw_status;
    public String money_text;
    public String withdraw_error_msg;
    public boolean showGuide;
    public String withdraw_id;
    public int jlsp_num;
    public boolean is_verify_captcha;
    public boolean is_big;
    /**
     * money is the numeric amount. money_text is a separate string and is not derived from it
     * here.
     */
    public double money;
    /**
     * is_verify_phone is an int flag, unlike the boolean is_verify_captcha, so callers compare it
     * with a number rather than test it directly.
     */
    public int is_verify_phone;
    public String captcha_id;
    public String verify_mode;

    public int getLevel() { return level; }
    public int getUser_level() { return user_level; }
    public String getDescribe() { return describe; }
    public int getWithdraw_status() { return withdraw_status; }
    public void setWithdraw_status(int withdraw_status) { this.withdraw_status = withdraw_status; }
    public String getMoney_text() { return money_text; }
    public String getWithdraw_error_msg() { return withdraw_error_msg; }
    public boolean isShowGuide() { return showGuide; }
    public void setShowGuide(boolean showGuide) { this.showGuide = showGuide; }
    public String getWithdraw_id() { return withdraw_id; }
    public int getJlsp_num() { return jlsp_num; }
    public void setJlsp_num(int jlsp_num) { this.jlsp_num = jlsp_num; }
    public boolean isIs_verify_captcha() { return is_verify_captcha; }
    public void setIs_verify_captcha(boolean value) { this.is_verify_captcha = value; }
    public boolean isIs_big() { return is_big; }
    public double getMoney() { return money; }
    public int getIs_verify_phone() { return is_verify_phone; }
    public void setIs_verify_phone(int is_verify_phone) { this.is_verify_phone = is_verify_phone; }
    public String getCaptcha_id() { return captcha_id; }
    public String getVerify_mode() { return verify_mode; }
}
