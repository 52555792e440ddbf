/*
 * Serializable response bean that adds tips, device, coin amount, device id and a status string to
 * BaseSuccessBean, with toString listing all five.
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class PublicBean  extends BaseSuccessBean implements Serializable {

    public String tips;
    public String device;

    public String coin_money = "0";
    String device_id;
    String status = "1";

    /**
     * isWhiteList, isNormalUser and isNormalDevice all test the same status field against "1", so
     * they always agree; the default "1" makes each true until status is set otherwise.
     */
    public boolean isWhiteList(){
        return status.equals("1");
    }

    public boolean isNormalUser(){
        return status.equals("1");
    }

    public boolean isNormalDevice(){
        return status.equals("1");
    }

    public String getDevice_id() {
        return device_id;
    }

    @Override
    public String toString() {
        return "PublicBean{" +
                "tips='" + tips + '\'' +
                ", device='" + device + '\'' +
                ", coin_money='" + coin_money + '\'' +
                ", device_id='" + device_id + '\'' +
                ", status='" + status + '\'' +
                '}';
    }
}
