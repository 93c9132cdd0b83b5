/*
 * AlriRexException subtype marking backend HTTP failures; it adds no state beyond the message and
 * code.
 */
package com.alrirex.core;

/**
 * Backend HTTP failure; the code comes from BackendErrorHandler.toErrorCode.
 */
public class ServiceException extends AlriRexException {

    public ServiceException(String message, int errorCode) {
        super(message, errorCode);
    }
}
