/*
 * Public fields only; both stay null until assigned.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 手机号区号：name 国家或地区，code 区号（不带 +）
 */
public class AreaItem {
    public String name;
    public String code;
}
