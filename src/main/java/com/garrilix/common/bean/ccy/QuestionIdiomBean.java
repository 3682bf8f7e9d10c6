/*
 * Carries a question page as public fields with bean-style accessors. Only live, remove_red_num
 * and withdrawal_limit have setters, so those three can be changed in place. The other fields are
 * read through getters.
 */
package com.garrilix.common.bean.ccy;

import com.garrilix.common.bean.UserProfileBean;

/** An answer-game question page: the question, lives, red packets left to remove, the withdrawal limit. */
public class QuestionIdiomBean {
    public LiveBean live;
    public int remove_red_num;
    public String withdrawal_limit;
    public String ti_li_url;
    /**
     * Reuses the common UserProfileBean, which exposes close_red_num.
     */
    public UserProfileBean user_profile;
    /**
     * The question itself, with its number and options; it is null when absent.
     */
    public QuestionsBean questions;

    public LiveBean getLive() { return live; }
    public void setLive(LiveBean live) { this.live = live; }
    public int getRemove_red_num() { return remove_red_num; }
    public void setRemove_red_num(int remove_red_num) { this.remove_red_num = remove_red_num; }
    public String getWithdrawal_limit() { return withdrawal_limit; }
    public void setWithdrawal_limit(String withdrawal_limit) { this.withdrawal_limit = withdrawal_limit; }
    public String getTi_li_url() { return ti_li_url; }
    public UserProfileBean getUser_profile() { return user_profile; }
    public QuestionsBean getQuestions() { return questions; }
}
