package com.garrilix.common.bean.walk;

/** What the home page can withdraw: the rule and its money. */
public class HomeWithdrawMoneyInfo {
    public String rule_id;
    public String money;
}
