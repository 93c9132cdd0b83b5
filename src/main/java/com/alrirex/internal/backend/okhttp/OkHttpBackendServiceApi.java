/*
 * Builds OkHttp requests for each backend endpoint and returns them as unstarted OkHttpCall
 * objects. Each call is paired with a parser and the shared error handler. The constructor sets up
 * one client for all calls: an application interceptor that may resend with a corrected server
 * date, a network interceptor that adds auth headers, optional verbose logging, and timeouts. Each
 * endpoint builds its URL from a BackendVersion prefix. It then goes through buildRequest, which
 * sets common headers and then extra caller headers. Callers run the returned BackendCall either
 * synchronously or through a callback.
 */
package com.alrirex.internal.backend.okhttp;

import android.annotation.SuppressLint;
import android.util.Log;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.internal.Util;
import com.alrirex.internal.backend.BackendCall;
import com.alrirex.internal.backend.BackendService;
import com.alrirex.internal.backend.BackendVersion;
import com.alrirex.internal.backend.HttpDates;
import com.alrirex.internal.backend.RequestBuilder;
import com.alrirex.internal.backend.ResponseParser;
import com.alrirex.internal.backend.VenueSearch;
import com.alrirex.internal.backend.parse.StatusCodeParser;
import com.alrirex.internal.backend.BackendErrorHandler;
import com.alrirex.internal.scan.Logger;
import com.alrirex.internal.scan.Preconditions;

import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.json.JSONObject;

/**
 * Implementation of {@link com.alrirex.internal.backend.BackendService} using OkHttp library.
 */
public class OkHttpBackendServiceApi extends BackendService {

    private static final String tag = Logger.tagForName(OkHttpBackendServiceApi.class.getSimpleName());
    /**
     * Every request body is created with this media type, whatever contentType string buildRequest
     * receives.
     */
    private static final MediaType jsonMediaType = MediaType.parse("application/json");
    private OkHttpClient client;
    /**
     * Raw map of extra headers that may be null. Keys and values are cast to String in
     * buildRequest, so other types fail there as an IllegalStateException.
     */
    private Map headers;
    private String userAgent;

    /**
     * Creates client not ignoring security errors.
     */
    public OkHttpBackendServiceApi(String host, String authId, String authKey, String userAgent, Map headers) {
        // Passes false for the flag, so the client comes from createClient.
        this(host, authId, authKey, userAgent, false, headers);
    }

    public OkHttpBackendServiceApi(String host, String authId, String authKey, String userAgent) {
        // Uses no extra headers and the createClient path.
        this(host, authId, authKey, userAgent, false, null);
    }

    public OkHttpBackendServiceApi(String host, String authId, String authKey, String userAgent, boolean ignoreSecurityErrors, Map headers) {
        // The superclass keeps host, authId and authKey, which are read as this.authId and
        // this.authKey below. It also keeps one error handler that every call shares.
        super(host, authId, authKey, new BackendErrorHandler());
        this.headers = headers;
        // The flag picks which factory method builds the client.
        client = ignoreSecurityErrors ? createUnsafeClient() : createClient();
        // As an application interceptor, this runs once per call and may call proceed a second
        // time with a new Date header.
        client.interceptors().add(new OkHttpDateInterceptor());
        // As a network interceptor, this runs for every request that goes out, including a resend
        // made by the date interceptor.
        client.networkInterceptors().add(new HeaderInterceptor(this.authId, this.authKey));
        // Logging is decided once, here. Turning on verbose logging later does not add the
        // interceptor.
        if (Logger.isLoggable(LoggingInterceptor.TAG, Log.VERBOSE)) {
            client.networkInterceptors().add(new LoggingInterceptor());
        }
        // Connect and write time out after 10 seconds, and reads after 30 seconds.
        client.setConnectTimeout(10, TimeUnit.SECONDS);
        client.setWriteTimeout(10, TimeUnit.SECONDS);
        client.setReadTimeout(30, TimeUnit.SECONDS);
        // The userAgent is checked after the client is built, so an empty value still makes the
        // constructor throw.
        this.userAgent = Preconditions.checkNotEmpty(userAgent, "userAgent must be non empty");
    }

    @Override
    public BackendCall sendEvents(ResponseParser responseParser, String accessKey, byte[] body) {
        // accessKey is formatted into the path, and the raw bytes are posted as JSON.
        String url = urlBuilder(BackendVersion.SDK_V1).path("/events/%s", accessKey).build();
        // The response is parsed by the caller-supplied parser.
        return new OkHttpCall(client.newCall(postRequest(url, body)), responseParser, errorHandler);
    }

    @Override
    public BackendCall init(ResponseParser responseParser, JSONObject body) {
        String url = urlBuilder(BackendVersion.SDK_V1).path("/init").build();
        // The JSON is turned into bytes with the platform default charset.
        return new OkHttpCall(client.newCall(postRequest(url, body.toString().getBytes())), responseParser, errorHandler);
    }

    @Override
    public BackendCall updateParameters(String accessKey, byte[] body) {
        String url = urlBuilder(BackendVersion.SDK_V1).path("/parameters/%s", accessKey).build();
        // The parser is fixed to StatusCodeParser, so the call's result is the Integer HTTP
        // status.
        return new OkHttpCall(client.newCall(putRequest(url, body)), new StatusCodeParser(), errorHandler);
    }

    @Override
    public BackendCall findVenues(VenueSearch parameters, ResponseParser parser) {
        // Venue endpoints use the V2 prefix, unlike the SDK_V1 event, init and parameter
        // endpoints.
        RequestBuilder builder = urlBuilder(BackendVersion.V2).path("/venues");
        if (parameters.hasLocation()) {
            // Locale.US keeps '.' as the decimal separator. %f gives six decimals, so 52.5 and
            // 13.4 become "52.500000,13.400000".
            builder.addParam("latlon", String.format(Locale.US, "%f,%f", parameters.getLatitude(), parameters.getLongitude()));
            // String.valueOf on the Integer radius. hasLocation has already made sure it is
            // non-null.
            builder.setParam("radius", String.valueOf(parameters.getRadius()));
        }
        builder.addOptionalParam("search", parameters.getSearch());
        builder.addFlag("isOwn", parameters.getOwn());
        builder.addFlag("isPrivate", parameters.getPrivateOnly());
        builder.addOptionalParam("creatorId", parameters.getCreatorId());
        return newCall(builder.build(), parser);
    }

    @Override
    public BackendCall getVenue(String venueId, ResponseParser parser) {
        // The venueId is formatted straight into the path segment.
        String url = urlBuilder(BackendVersion.V2).path("/venues/%s", venueId).build();
        return newCall(url, parser);
    }

    /**
     * Shared by the GET endpoints. The result uses the caller's parser and the shared error
     * handler.
     */
    private BackendCall newCall(String url, ResponseParser parser) {
        return new OkHttpCall(client.newCall(getRequest(url)), parser, errorHandler);
    }

    private Request getRequest(String url) {
        // With no body and no content type, a GET carries no Content-Type header.
        return buildRequest(url, "GET", null, null);
    }

    private Request postRequest(String url, byte[] body) {
        return buildRequest(url, "POST", body, "application/json");
    }

    private Request putRequest(String url, byte[] body) {
        return buildRequest(url, "PUT", body, "application/json");
    }

    /**
     * Builds every request. The method and body come first, then the fixed headers, then the
     * optional Content-Type, then the extra headers.
     */
    private Request buildRequest(String url, String method, byte[] body, String contentType) {
        try {
            URL requestUrl = new URL(url);
            // The Host header is taken from the parsed URL in OkHttp's Host-header form.
            String host = Util.hostHeader(HttpUrl.get(requestUrl));
            Request.Builder builder = new Request.Builder().url(requestUrl)
                    .method(method, body != null ? RequestBody.create(jsonMediaType, body) : null)
                    .header("Accept-Encoding", "gzip")
                    .header("User-Agent", userAgent)
                    .header("Host", host)
                    .header("Date", HttpDates.httpDateNow())
                    .header("Connection", "Keep-Alive");
            if (contentType != null) {
                builder.header("Content-Type", contentType);
            }
            // Extra headers are applied last, and header() replaces existing values. A
            // "User-Agent" entry therefore overrides the userAgent field.
            if (headers != null) {
                Set<Map.Entry> entries = headers.entrySet();
                for (Map.Entry entry : entries) {
                    String name = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    builder.header(name, value);
                }
            }
            return builder.build();
        } catch (Exception e) {
            // Any failure, such as a MalformedURLException from a bad url, is rethrown unchecked.
            throw new IllegalStateException("signing backend request failed", e);
        }
    }

    /**
     * Certificate checks go through PlatformTrustManager and hostname checks through
     * PlatformHostnameVerifier, both delegating to the platform defaults. Any setup failure
     * becomes a RuntimeException.
     */
    @SuppressLint("TrulyRandom")
    protected OkHttpClient createUnsafeClient() {
        Logger.warn(tag, "using custom TrustManager and hostname verifier");
        try {
            // Create a trust manager that validates certificate chains against the platform trust store
            final TrustManager[] trustManagers = {new PlatformTrustManager(this)};

            // Install the trust manager
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            // Create an ssl socket factory with our trust manager
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();

            final OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.setSslSocketFactory(sslSocketFactory);
            okHttpClient.setHostnameVerifier(new PlatformHostnameVerifier(this));

            return okHttpClient;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * TLS context using the default key managers, trust managers and random source, since all
     * three init arguments are null.
     */
    private OkHttpClient createClient() {
        OkHttpClient client = new OkHttpClient();
        SSLContext context;
        try {
            context = SSLContext.getInstance("TLS");
            context.init(null, null, null);
        } catch (GeneralSecurityException e) {
            // Turns GeneralSecurityException into an AssertionError without a message or cause.
            throw new AssertionError();
        }
        client.setSslSocketFactory(context.getSocketFactory());
        return client;
    }

}
