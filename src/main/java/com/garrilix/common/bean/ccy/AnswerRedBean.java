package com.garrilix.common.bean.ccy;

/** A red packet of the answer page: 1 can open, 0 opened. */
public class AnswerRedBean {
    public int status;
    public int index;

    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public int getIndex() { return index; }
}
