/*
 * One question: its number, its text and the option strings; options may be null.
 */
package com.garrilix.common.bean.ccy;

import java.util.List;

public class QuestionsBean {
    public int question_num;
    public String question;
    public List<String> options;

    public int getQuestion_num() { return question_num; }
}
