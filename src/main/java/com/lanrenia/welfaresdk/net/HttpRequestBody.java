/*
 * Collects request parameters in a HashMap through chained put calls.
 */
package com.lanrenia.welfaresdk.net;

import java.util.HashMap;

/**
 * Chained builder of a request's parameters: new HttpRequestBody().put(k, v).put(...).build().
 */
public class HttpRequestBody {

    private final HashMap<String, Object> params = new HashMap<>();

    public HttpRequestBody() {
    }

    /**
     * Putting a key a second time replaces its earlier value.
     */
    public HttpRequestBody put(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /**
     * This returns the builder's own map rather than a copy, so later put calls still change it.
     */
    public HashMap<String, Object> build() {
        return params;
    }
}
