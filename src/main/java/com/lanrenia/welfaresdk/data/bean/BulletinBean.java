/*
 * No setters exist, so both fields stay null unless filled some other way.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 公告
 */
public class BulletinBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
