/*
 * Turns an unsuccessful backend response into a ServiceException that carries an SDK error code.
 * OkHttpCall and OkHttpCallback first ask isFailure, and only when it returns true do they call
 * toError. toError logs the response, builds the message and maps the HTTP status through
 * toErrorCode.
 */
package com.alrirex.internal.backend;

import com.alrirex.core.FeatureFlags;
import com.alrirex.core.ServiceException;
import com.alrirex.internal.scan.Logger;

import java.io.IOException;

/**
 * Converts {@link com.alrirex.internal.backend.BackendResponse} to {@link ServiceException}.
 */
public class BackendErrorHandler {

    /**
     * Failure is decided only by the response's own isSuccessful flag, so the status code is never
     * inspected here.
     */
    public boolean isFailure(BackendResponse response) {
        return !response.isSuccessful();
    }

    /**
     * Several HTTP statuses share one code. For example, 504 and 408 both give 4002, and 502 gives
     * 4006.
     */
    public static int toErrorCode(int statusCode) {
        switch (statusCode) {
            case 400:
            case 405:
            case 406:
            case 407:
                return 4001;
            case 408:
            case 504:
                return 4002;
            case 403:
                return 4004;
            case 401:
                return 4003;
            case 404:
            case 410:
                return 4005;
            case 500:
                return 4007;
            case 501:
            case 502:
            case 503:
                return 4006;
            // Any status not listed, such as 418 or a 2xx, maps to 0.
            default:
                // no error code for other status codes
                return 0;
        }
    }

    public ServiceException toError(BackendResponse response) {
        try {
            // Reading the body can throw IOException, in which case the same line is logged again
            // without the body.
            Logger.debug(BackendErrorHandler.class.getSimpleName(), "converting response to error, code: %d, message: %s, body: %s",
                    response.getStatusCode(), response.getStatusMessage(), response.getBody());
        } catch (IOException e) {
            Logger.debug(BackendErrorHandler.class.getSimpleName(), "converting response to error, code: %d, message: %s",
                    response.getStatusCode(), response.getStatusMessage());
        }

        String message;
        // The HTTP status message is added to the exception message only when the global feature
        // flag is on.
        if (FeatureFlags.enabled) {
            message = "Backend access error: " + response.getStatusMessage();
        } else {
            message = "Backend access error";
        }
        return new ServiceException(message, toErrorCode(response.getStatusCode()));
    }

}
