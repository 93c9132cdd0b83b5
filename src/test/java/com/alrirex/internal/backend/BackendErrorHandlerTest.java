/*
 * Checks how BackendErrorHandler decides a BackendResponse has failed and maps its HTTP status to
 * a ServiceException code. It uses a fake response in which only the status code varies.
 */
package com.alrirex.internal.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alrirex.core.ServiceException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BackendErrorHandlerTest {

    private static BackendResponse response(final int code) {
        return new BackendResponse() {
            @Override public int getStatusCode() { return code; }
            @Override public String getStatusMessage() { return "status " + code; }
            @Override public String getBody() { return ""; }
            // Success is the 2xx range, so 204 is not a failure and 401 is.
            @Override public boolean isSuccessful() { return code >= 200 && code < 300; }
        };
    }

    @Test
    public void mapsStatusToErrorCode() {
        BackendErrorHandler handler = new BackendErrorHandler();
        assertFalse(handler.isFailure(response(204)));
        assertTrue(handler.isFailure(response(401)));
        ServiceException e = handler.toError(response(401));
        assertEquals(4003, e.getErrorCode());
        assertEquals("Backend access error", e.getMessage());
        assertEquals(4004, handler.toError(response(403)).getErrorCode());
        assertEquals(4005, handler.toError(response(404)).getErrorCode());
        // 504 and 503 get different codes, so individual 5xx statuses are mapped separately rather
        // than by class.
        assertEquals(4002, handler.toError(response(504)).getErrorCode());
        assertEquals(4006, handler.toError(response(503)).getErrorCode());
        // A status with no mapping, such as 409, still yields an exception, with error code 0.
        assertEquals(0, handler.toError(response(409)).getErrorCode());
    }
}
