/*
 * Holds two initialization parameters for ad reporting; both are null until set, and the getters
 * return exactly what was set.
 */
package com.lanrenia.welfaresdk.api.bean;

/**
 * 初始化参数（广点通上报用）
 */
public class AppInitParams {
    private String GDTUserActionSetID;
    private String GDTAppKey;

    public String getGDTUserActionSetID() {
        return GDTUserActionSetID;
    }

    public void setGDTUserActionSetID(String GDTUserActionSetID) {
        this.GDTUserActionSetID = GDTUserActionSetID;
    }

    public String getGDTAppKey() {
        return GDTAppKey;
    }

    public void setGDTAppKey(String GDTAppKey) {
        this.GDTAppKey = GDTAppKey;
    }
}
