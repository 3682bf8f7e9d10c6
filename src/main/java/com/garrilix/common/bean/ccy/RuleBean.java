/*
 * A rule's title and content, filled through setters and read as public fields.
 */
package com.garrilix.common.bean.ccy;

public class RuleBean {
    public String title;
    public String content;

    public void setTitle(String title) { this.title = title; }
    public void setContent(String content) { this.content = content; }
}
