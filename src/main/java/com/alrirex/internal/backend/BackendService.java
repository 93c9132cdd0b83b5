/*
 * Shared base for backend clients. Subclasses read the credentials and error handler directly and
 * build request URLs through urlBuilder, which keeps the host private.
 */
package com.alrirex.internal.backend;

/**
 * Base of backend implementations: keeps the host, the credentials and the error handler.
 */
public abstract class BackendService implements BackendApi {

    private final String host;
    protected final String authId;
    protected final String authKey;
    protected final BackendErrorHandler errorHandler;

    protected BackendService(String host, String authId, String authKey, BackendErrorHandler errorHandler) {
        this.host = host;
        this.authId = authId;
        this.authKey = authKey;
        this.errorHandler = errorHandler;
    }

    /**
     * Starts a URL at host plus the version's path prefix.
     */
    protected RequestBuilder urlBuilder(BackendVersion version) {
        // Plain concatenation with no slash inserted, so the separator must come from the host or
        // from version.path.
        return new RequestBuilder(host + version.path);
    }
}
