/*
 * Serializable task record whose string fields carry defaults, plus a private left_time countdown
 * that makes the task a timed one while it stays positive.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class HongbaoTaskBean implements Serializable {

    public String id;
    public String type;
    public String level;
    public String coin;
    public String level_time ="0";//任务时间，0 为不需要做任务；1为需要做任务
    public String status ="1";//任务状态 0 未发放，1 已发放
    public String is_direct_drawal ="1";//是否允许直接提现 2 为允许 其他为不允许
    public String ticket_id ="0";//如果是抵用券的话ID
    /**
     0 自适应;
     1 满减立减，不可领取下一档;
     2 满减叠加，可领取下一档
     */
    public String reward_type = "0";
    public String des = "";

    private long left_time = 0;

    public long getLeft_time() {
        return left_time;
    }

    //是否为时间触发任务
    public boolean isTimeTask(){
        return left_time > 0;
    }

    public String bag_name = "";


    /**
     * Ticks the countdown down by one per call, and only while it is positive: a left_time of 3
     * reaches 0 after three calls, and later calls leave it at 0.
     */
    public void updateTime(){
        if (isTimeTask()) {
            left_time -= 1;
        }
    }

    public boolean isWithdraw(){
        return is_direct_drawal.equals("2");
    }
}
