/*
 * An immutable tracking event made of a name and an optional JSON payload, passed to
 * DataPointManager.record.
 */
package com.ralvalix.point;

import org.json.JSONObject;

/**
 * 一条打点事件：名称与可选的参数
 */
public class EventData {

    private final String name;
    private final JSONObject json;

    public EventData(String name, JSONObject json) {
        this.name = name;
        this.json = json;
    }

    @Override
    public String toString() {
        // With a null json the text is just the name; otherwise it is the name, a space, then the
        // JSON.
        return name + (json == null ? "" : " " + json);
    }
}
