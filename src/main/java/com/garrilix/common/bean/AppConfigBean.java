/*
 * Fields are public and named after the JSON keys, so a mapper can fill them directly. Accessors
 * cover only some fields, mostly in bean style, and only a few have setters.
 */
package com.garrilix.common.bean;

/** The app's configuration as the server sends it; callers use the JSON field names. */
public class AppConfigBean {
    public boolean rta_is_tx;
    public boolean is_show_zfb_sign_in;
    public boolean zfb_rta_switch;
    public boolean is_rta_target;
    public boolean jump_zfb_login;
    public boolean is_protocol_check;
    public boolean newConfig;
    public boolean storeKpSwitch;
    public boolean ssp_is_view;
    public boolean cd_reward_ad;
    public boolean is_vip;
    public boolean ad_closed;
    public String rta_money;
    public String protocol_url;
    public String conceal_url;
    public String ctivity_rules_link;
    /**
     * Defaults to "0.1", so this amount has a value when the answer omits the key.
     */
    public String wx_smallest_money = "0.1";
    /**
     * Starts non-null, so getIs_guide has a string before any answer sets it.
     */
    public String is_guide = "";
    /**
     * Boxed, so it is null when absent, unlike the int fields, which read 0; unboxing a null
     * throws NullPointerException.
     */
    public Integer auto_jump_time;
    public int nuser_double_red_packet;
    /**
     * Starts as an empty UserDataBean, so getUserData returns an object before any answer fills
     * it.
     */
    public UserDataBean userData = new UserDataBean();
    /**
     * Has no default: it stays null until an answer carries ad_cddn_list, so read it with a null
     * check.
     */
    public AdCddnList ad_cddn_list;

    public boolean isRta_is_tx() { return rta_is_tx; }
    public void setRta_is_tx(boolean value) { rta_is_tx = value; }
    public boolean getIs_show_zfb_sign_in() { return is_show_zfb_sign_in; }
    public void setIs_show_zfb_sign_in(boolean value) { is_show_zfb_sign_in = value; }
    public boolean isZfb_rta_switch() { return zfb_rta_switch; }
    public boolean isIs_rta_target() { return is_rta_target; }
    public boolean isJump_zfb_login() { return jump_zfb_login; }
    public String getRta_money() { return rta_money; }
    public String getProtocol_url() { return protocol_url; }
    public String getConceal_url() { return conceal_url; }
    public void setNewConfig(boolean value) { newConfig = value; }
    public boolean isStoreKpSwitch() { return storeKpSwitch; }
    public boolean isSsp_is_view() { return ssp_is_view; }
    public boolean isCd_reward_ad() { return cd_reward_ad; }
    public String getIs_guide() { return is_guide; }
    public UserDataBean getUserData() { return userData; }

    public static class UserDataBean {
        public int isNew;
        public int bmCgStatus;
        public boolean nuser_ad_switch;
        public String new_money_text;
        public String nuser_red_desc_text;
        public String nuser_red_jb;
        public String login_btn_jb;

        public int getIsNew() { return isNew; }
        public void setIsNew(int value) { isNew = value; }
        public void setBmCgStatus(int value) { bmCgStatus = value; }
    }

    public static class AdCddnList {
        /**
         * Both switches are boxed Integers and may be null.
         */
        public Integer gbfbhb_cqp_switch;
        public Integer cddn_ad_ccxjdjymfhcdy;
    }
}
