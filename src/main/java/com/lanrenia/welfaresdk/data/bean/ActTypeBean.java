/*
 * type is 0 and name null until they are assigned.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 红包活动分类
 */
public class ActTypeBean {
    public int type;
    public String name;
}
