/*
 * Subclasses supply the code and message that notifiers read; the constructor's message is what
 * getMessage returns.
 */
package com.lanrenia.welfaresdk.api;

/**
 * Base of the SDK's errors handed to the notifiers. Unchecked, so it can be thrown without a
 * throws clause.
 */
public abstract class SDKException extends RuntimeException {

    public SDKException(String message) {
        super(message);
    }

    public abstract String getErrorCode();

    public abstract String getErrorMsg();
}
