/*
 * Role holder for analytics with setters only. Its fields are read only by toString, which
 * AnalyAgent joins into its payment and role event lines. An unset field prints as null, so a
 * partial bean still yields a full line.
 */
package com.lanrenia.sdk.analy.api.data;

/**
 * 上报用的角色信息
 */
public class RoleInfoBean {

    private String uid;
    private String username;
    private String sid;
    private String sName;
    private String sStartTime;
    private String roleId;
    private String roleName;
    private String roleLevel;
    private String vipLevel;
    private String createRoleTime;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public void setsStartTime(String sStartTime) {
        this.sStartTime = sStartTime;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    /**
     * Lists all ten fields in declaration order inside braces. For example, a bean with only
     * roleId set to R1001 gives "{uid=null, username=null, …, roleId=R1001, roleName=null, …}".
     */
    @Override
    public String toString() {
        return "{uid=" + uid + ", username=" + username + ", sid=" + sid + ", sName=" + sName
                + ", sStartTime=" + sStartTime + ", roleId=" + roleId + ", roleName=" + roleName
                + ", roleLevel=" + roleLevel + ", vipLevel=" + vipLevel + ", createRoleTime=" + createRoleTime + "}";
    }
}
