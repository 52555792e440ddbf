/*
 * Gives the raw answer or the error of an AsynHttpHelper request to the caller.
 */
package com.lanrenia.welfaresdk.net.cps;

/**
 * Raw answer of AsynHttpHelper: tag is the request url, response.toString() the body.
 */
public interface ResultCallback {
    void onResponse(String tag, Object response);

    void onFailure(String tag, Throwable t);
}
