package com.garrilix.common.bean.walk;

/** A task button of the home header; times counts down to 1. */
public class MainHeaderTaskBean {
    public int times;
    public String id;
    public String title;
}
