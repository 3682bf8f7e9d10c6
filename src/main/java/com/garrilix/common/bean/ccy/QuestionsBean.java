package com.garrilix.common.bean.ccy;

public class QuestionsBean {
    public int question_num;

    public int getQuestion_num() { return question_num; }
}
