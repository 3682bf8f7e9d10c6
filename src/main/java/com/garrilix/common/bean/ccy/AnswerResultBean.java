package com.garrilix.common.bean.ccy;

/** The verdict on an answer, the withdrawal rule text (HTML) and the lives left. */
public class AnswerResultBean {
    public boolean right;
    public String withdraw_rule_msg;
    public LiveBean user_live;

    public boolean isRight() { return right; }
    public String getWithdraw_rule_msg() { return withdraw_rule_msg; }
    public LiveBean getUser_live() { return user_live; }
}
