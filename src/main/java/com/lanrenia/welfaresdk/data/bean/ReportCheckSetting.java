/*
 * Holds the event names to check; the field has no initializer, so it stays null unless set.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.util.List;

/**
 * 第三方充值上报设置：需要校验的事件，如 "pay"
 */
public class ReportCheckSetting {
    public List<String> needCheckEvent;
}
