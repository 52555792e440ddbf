/*
 * Three plain string fields, each null until its setter runs; nothing checks that uid, auth and
 * username are all filled.
 */
package com.lanrenia.welfaresdk.api.bean;

/**
 * 登录结果，交给 LoginNotifier.onSuccess
 */
public class LoginResult {
    private String uid;
    private String auth;
    private String username;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
