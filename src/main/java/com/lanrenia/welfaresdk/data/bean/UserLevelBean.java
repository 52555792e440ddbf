/*
 * Holds one integer level, which toString renders as UserLevelBean{level=N}.
 */
package com.lanrenia.welfaresdk.data.bean;

public class UserLevelBean {
    public int level;

    @Override
    public String toString() {
        return "UserLevelBean{" +
                "level=" + level +
                '}';
    }
}
