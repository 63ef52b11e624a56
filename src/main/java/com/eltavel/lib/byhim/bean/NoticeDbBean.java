/*
 * Plain holder with a getter and setter for each of a notice's three fields.
 */
package com.eltavel.lib.byhim.bean;

/**
 * A notice (system message) as shown by the notice detail screen: its title, HTML content and
 * creation time (milliseconds).
 */
public class NoticeDbBean {
    private String title;
    private String content;
    /**
     * Boxed Long, so it may be null when no time is set; unboxing it needs a null check first.
     */
    private Long createTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }
}
