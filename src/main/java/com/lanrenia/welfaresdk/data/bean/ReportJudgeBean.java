/*
 * Decides per ad channel whether a report goes out: a channel named in channels follows the report
 * flag, and any channel not named is always reported.
 */
package com.lanrenia.welfaresdk.data.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ReportJudgeBean {

    public String report = "1"; // 是否上报 0 不上报 其他 上报

    public List<String> channels; // 受 report 控制的渠道

    /**
     * With these defaults only "tt" is under the flag and report is "1", so every ifXReport method
     * returns true until other values are set.
     */
    public ReportJudgeBean() {
        report = "1";
        channels = new ArrayList<>();
        channels.add("tt");
    }

    public boolean ifTTReport(){ // 是否上报头条
        for (String channel : channels) { // 列表中包含该渠道时由 report 决定
            if(channel.equals("tt")) {
                return ifReport();
            }
        }
        return true; // 其余渠道一样上报
    }

    public boolean ifKSReport(){ // 是否上报快手
        for (String channel : channels) { // 列表中包含该渠道时由 report 决定
            if(channel.equals("ks")) {
                return ifReport();
            }
        }
        return true; // 其余渠道一样上报
    }

    public boolean ifGDTReport(){ // 是否上报广点通
        for (String channel : channels) { // 列表中包含该渠道时由 report 决定
            if(channel.equals("gdt")) {
                return ifReport();
            }
        }
        return true; // 其余渠道一样上报
    }

    public boolean ifQLReport(){ // 是否上报爱奇艺
        for (String channel : channels) { // 列表中包含该渠道时由 report 决定
            if(channel.equals("ql")) {
                return ifReport();
            }
        }
        return true; // 其余渠道一样上报
    }

    /**
     * Only the exact string "0" blocks, and null or empty counts as report. Example: report "0"
     * with channels ["tt"] makes ifTTReport false while ifKSReport stays true.
     */
    private boolean ifReport() {
        if(TextUtils.isEmpty(report)) {
            return true;
        }
        return !report.equals("0");
    }
}
