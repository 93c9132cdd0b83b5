/*
 * Unchecked exception that keeps the numeric error code given at construction next to the message,
 * readable through getErrorCode.
 */
package com.alrirex.core;

/**
 * SDK error carrying a numeric code (1001 I/O, 2001 cloud, 400x backend).
 */
public class AlriRexException extends RuntimeException {

    private final int errorCode;

    public AlriRexException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
