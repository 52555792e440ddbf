/*
 * Serializable task holder with id, level and a coin defaulting to "888".
 */
package com.lanrenia.welfaresdk.data.bean;

import java.io.Serializable;

public class MinTask implements Serializable {
    public String id = "";
    public String coin = "888";
    public String level = "";
}
