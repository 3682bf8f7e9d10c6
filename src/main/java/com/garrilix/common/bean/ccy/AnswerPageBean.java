/*
 * The fields are public; getWithdrawalLimit reads withdrawal_limit, and live stays null when
 * absent.
 */
package com.garrilix.common.bean.ccy;

/** The answer page's refreshed state. */
public class AnswerPageBean {
    public int remove_red_num;
    public String withdrawal_limit;
    public LiveBean live;

    public int getRemove_red_num() { return remove_red_num; }
    public String getWithdrawalLimit() { return withdrawal_limit; }
    public LiveBean getLive() { return live; }
}
