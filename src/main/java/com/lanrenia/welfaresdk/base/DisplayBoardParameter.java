/*
 * Untyped parameter bag over one HashMap with boxed values. Typed setters exist for seven kinds,
 * but typed getters only for int, String and boolean, so other kinds are read through
 * getObjectParameter. A getter checks the exact boxed type, so a value stored under another type
 * falls back to the default.
 */
package com.lanrenia.welfaresdk.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Key/value parameters of a board: the values it is opened with and the messages sent to it.
 * A getter returns its default when the key is absent or holds another type.
 */
public class DisplayBoardParameter {

    /**
     * All types share one map, so setting a key again with any type replaces the earlier value.
     */
    private final Map<String, Object> parameters = new HashMap<>();

    public void setIntParameter(String key, int value) {
        parameters.put(key, value);
    }

    public void setStringParameter(String key, String value) {
        parameters.put(key, value);
    }

    public void setDoubleParameter(String key, double value) {
        parameters.put(key, value);
    }

    public void setFloatParameter(String key, float value) {
        parameters.put(key, value);
    }

    public void setLongParameter(String key, long value) {
        parameters.put(key, value);
    }

    public void setBooleanParameter(String key, boolean value) {
        parameters.put(key, value);
    }

    public void setObjectParameter(String key, Object value) {
        parameters.put(key, value);
    }

    /**
     * For example, after setLongParameter("n", 5), getIntParameter("n", 0) returns 0, because a
     * Long is not an Integer. A null stored through setStringParameter also yields the default.
     */
    public int getIntParameter(String key, int defaultValue) {
        Object value = parameters.get(key);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    public String getStringParameter(String key, String defaultValue) {
        Object value = parameters.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public boolean getBooleanParameter(String key, boolean defaultValue) {
        Object value = parameters.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * Gives no default: it returns null both for an absent key and for a stored null.
     */
    public Object getObjectParameter(String key) {
        return parameters.get(key);
    }
}
