/*
 * Gives a CPS call's result back as either a typed answer or a failure message.
 */
package com.lanrenia.welfaresdk.net.cps;

/**
 * Result of a CPS call: the answer, or a failure text.
 */
public interface HttpCallback<T> {
    void onSuccess(T t);

    void onFailure(String msg);
}
