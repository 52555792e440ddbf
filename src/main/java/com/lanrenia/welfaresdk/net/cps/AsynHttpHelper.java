/*
 * Builds a query URL from params and runs the GET through ThreadTool.
 */
package com.lanrenia.welfaresdk.net.cps;

import com.lanrenia.welfaresdk.net.HttpRequestor;
import com.lanrenia.welfaresdk.net.thread.ThreadTool;
import com.lanrenia.welfaresdk.utils.Logger;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Asynchronous GET with a plain query: each value URL-encoded (UTF-8). The answer reaches the
 * callback on the main thread.
 */
public class AsynHttpHelper {

    /**
     * An error while building the URL reaches onFailure right away on the calling thread, and no
     * request is sent.
     */
    public static void get(final String url, Map params, final ResultCallback callback) {
        final StringBuilder fullUrl = new StringBuilder(url);
        try {
            if (params != null && !params.isEmpty()) {
                // Example: url "u?x=1" with {k="a b"} becomes "u?x=1&k=a+b", because URLEncoder
                // writes a space as "+" and existing query text is kept.
                fullUrl.append(url.contains("?") ? "&" : "?");
                Iterator iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    Object key = iterator.next();
                    Object value = params.get(key);
                    fullUrl.append(key).append("=").append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
                    if (iterator.hasNext()) {
                        fullUrl.append("&");
                    }
                }
            }
        } catch (Exception e) {
            callback.onFailure(url, e);
            return;
        }
        // This one-element array carries the exception from the worker's run into compare.
        final Throwable[] failure = new Throwable[1];
        new ThreadTool<String>().dispose(new ThreadTool.RxRunnable<String>() {
            @Override
            public String run() {
                try {
                    return new HttpRequestor().doGet(fullUrl.toString());
                } catch (Exception e) {
                    Logger.e("HTTP", "<- " + url + "\n" + "e: " + e.getMessage());
                    failure[0] = e;
                    return null;
                }
            }

            @Override
            public void compare(String result, boolean isSuccess) {
                if (isSuccess) {
                    // The callback tag is the original url without the query, in both the success
                    // case and the failure case.
                    callback.onResponse(url, result);
                } else {
                    // When run saved no exception, an IOException is created so that onFailure
                    // never gets null.
                    callback.onFailure(url, failure[0] != null ? failure[0] : new IOException("empty response"));
                }
            }
        });
    }
}
