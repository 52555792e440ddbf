/*
 * A bean with default fields counts as having neither a server nor a role, since both checks treat
 * null and "" alike.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * 区服与角色。sid 为空表示没有区服，role_id 为空表示没有角色。
 */
public class GameServiceBean {
    public String server_name = "";
    public String sid = "";
    public String role_name = "";
    public String role_id = "";

    /**
     * A fresh placeholder each call, since callers write the server and role into it.
     */
    public static GameServiceBean getNoneServiceBean() {
        return new GameServiceBean();
    }

    /**
     * True for a null bean, a null sid or "", as with a fresh getNoneServiceBean result.
     */
    public static boolean isNoneService(GameServiceBean bean) {
        return bean == null || bean.sid == null || bean.sid.length() == 0;
    }

    /**
     * The same test as isNoneService, applied to role_id.
     */
    public static boolean isNoneRole(GameServiceBean bean) {
        return bean == null || bean.role_id == null || bean.role_id.length() == 0;
    }
}
