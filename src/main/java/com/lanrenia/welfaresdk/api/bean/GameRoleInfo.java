/*
 * Serializable role record whose string fields start as empty strings and whose ints start at 0,
 * so an unset role reads as "" rather than null. The level and VIP level are ints, while times and
 * ids stay strings. currentFlag has no getter and appears only in toString.
 */
package com.lanrenia.welfaresdk.api.bean;

import java.io.Serializable;

/**
 * 游戏角色信息
 */
public class GameRoleInfo implements Serializable {
    //区服ID
    private String serverID = "";
    //区服名称
    private String serverName = "";
    //开服时间（毫秒）
    private String serverStartTime = "";
    //角色ID
    private String gameRoleID = "";
    //角色名称
    private String gameRoleName = "";
    //角色等级
    private int gameRoleLevel;
    //VIP等级
    private int vipLevel;
    //创角时间（毫秒）
    private String createRoleTime = "";
    //上报的等级档位
    private String reportLevel = "";
    // 1 创建角色，2 角色升级
    private int currentFlag;

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getServerStartTime() {
        return serverStartTime;
    }

    public void setServerStartTime(String serverStartTime) {
        this.serverStartTime = serverStartTime;
    }

    public String getGameRoleID() {
        return gameRoleID;
    }

    public void setGameRoleID(String gameRoleID) {
        this.gameRoleID = gameRoleID;
    }

    public String getGameRoleName() {
        return gameRoleName;
    }

    public void setGameRoleName(String gameRoleName) {
        this.gameRoleName = gameRoleName;
    }

    /**
     * An int, unlike the other role fields; 0 when never set.
     */
    public int getGameRoleLevel() {
        return gameRoleLevel;
    }

    public void setGameRoleLevel(int gameRoleLevel) {
        this.gameRoleLevel = gameRoleLevel;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public String getCreateRoleTime() {
        return createRoleTime;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public String getReportLevel() {
        return reportLevel;
    }

    public void setReportLevel(String reportLevel) {
        this.reportLevel = reportLevel;
    }

    /**
     * Only 1 and 2 have a meaning given here; other values are stored without a check.
     */
    public void setCurrentFlag(int currentFlag) {
        this.currentFlag = currentFlag;
    }

    /**
     * Quotes strings with single quotes and prints ints bare. For example, serverID S1 and level
     * 12 give "GameRoleInfo{serverID='S1', …, gameRoleLevel=12, …}".
     */
    @Override
    public String toString() {
        return "GameRoleInfo{" +
                "serverID='" + serverID + '\'' +
                ", serverName='" + serverName + '\'' +
                ", serverStartTime='" + serverStartTime + '\'' +
                ", gameRoleID='" + gameRoleID + '\'' +
                ", gameRoleName='" + gameRoleName + '\'' +
                ", gameRoleLevel=" + gameRoleLevel +
                ", vipLevel=" + vipLevel +
                ", createRoleTime='" + createRoleTime + '\'' +
                ", reportLevel='" + reportLevel + '\'' +
                ", currentFlag=" + currentFlag +
                '}';
    }
}
