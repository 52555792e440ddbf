/*
 * msg has a setter and no getter here; it stays null until setMsg is called.
 */
package com.lanrenia.welfaresdk.data.bean;

/**
 * Base of the answers whose outer msg is kept with the data (HttpUtil copies it in with setMsg).
 */
public class BaseSuccessBean {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
