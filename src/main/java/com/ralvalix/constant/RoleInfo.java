/*
 * Carries the role data a game fills in through the setters and hands to
 * SdkCoordinator.upLoadRoleInfo, which passes it to the channel SDK unchanged. Every field is a
 * String, including numeric ones such as level, power, gold and VIP level. No field is validated
 * or given a default, so any field the game never sets stays null. getAllParam flattens all
 * fourteen fields into one comma-separated line for logging.
 */
package com.ralvalix.constant;

/**
 * 游戏上报的角色信息（游戏填写，SDK读取）
 */
public class RoleInfo {

    /**
     * All fields start as null. The class never converts or checks values, so each number or time
     * string stays in the exact text form the game passed.
     */
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String roleCreateTime;
    private String partyId;
    private String partyName;
    private String reincarnationCount;
    private String rolePower;
    private String gender;
    private String serverId;
    private String serverName;
    /**
     * hasGold, charge and vipLevel are plain strings like the rest, so a game passes numbers as
     * text, for example "100".
     */
    private String hasGold;
    private String charge;
    private String vipLevel;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public String getPartyId() {
        return partyId;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public String getReincarnationCount() {
        return reincarnationCount;
    }

    public void setReincarnationCount(String reincarnationCount) {
        this.reincarnationCount = reincarnationCount;
    }

    public String getRolePower() {
        return rolePower;
    }

    public void setRolePower(String rolePower) {
        this.rolePower = rolePower;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getHasGold() {
        return hasGold;
    }

    public void setHasGold(String hasGold) {
        this.hasGold = hasGold;
    }

    public String getCharge() {
        return charge;
    }

    public void setCharge(String charge) {
        this.charge = charge;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    /**
     * 全部参数，用于日志
     */
    public String getAllParam() {
        // A null field prints as the word null; an unset partyId gives "partyId=null". The line
        // therefore always shows all fourteen keys, in declaration order.
        return "roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", roleCreateTime=" + roleCreateTime + ", partyId=" + partyId + ", partyName=" + partyName
                + ", reincarnationCount=" + reincarnationCount + ", rolePower=" + rolePower + ", gender=" + gender
                + ", serverId=" + serverId + ", serverName=" + serverName + ", hasGold=" + hasGold
                + ", charge=" + charge + ", vipLevel=" + vipLevel;
    }
}
