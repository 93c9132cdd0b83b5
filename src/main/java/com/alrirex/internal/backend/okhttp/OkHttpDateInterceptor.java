/*
 * Corrects request dates after the server rejects one as outside its timeframe. A normal request
 * is sent first. A 500 response whose JSON ExceptionMessage reports the timeframe error, and whose
 * Date header parses, makes the interceptor store that server time together with the monotonic
 * clock. It then resends. From then on, every request goes out with a Date estimated as server
 * time plus elapsed time, and the device time moves to X-Client-Date.
 */
package com.alrirex.internal.backend.okhttp;

import android.util.Log;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;
import com.alrirex.internal.backend.HttpDates;
import com.alrirex.internal.scan.Logger;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * OkHttp interceptor that retries requests with a date header adjusted to the server time when
 * the server reports that the request time was not within the timeframe.
 */
class OkHttpDateInterceptor implements Interceptor {

    private static final String tag = Logger.tagForName(OkHttpDateInterceptor.class.getSimpleName());
    /**
     * -1 means no server time has been learned yet. Once set, it is never reset for this client.
     */
    private volatile long serverTimeMillis = -1;
    /**
     * Monotonic clock reading taken when serverTimeMillis was captured, used as the base for the
     * elapsed delta.
     */
    private long clientTimeAtInit;

    OkHttpDateInterceptor() {
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // After the first correction, requests skip the normal attempt and go straight out with
        // the estimated server date.
        if (serverTimeMillis != -1) {
            return retryWithServerDate(chain);
        }

        Response response = chain.proceed(chain.request());
        if (response == null) {
            return null;
        }
        // Only 500 responses are inspected, and any other status is returned with its body
        // untouched.
        if (response.code() != 500) {
            return response;
        }
        ResponseBody responseBody = response.body();
        // Reading the bytes consumes the body, which is why they are kept for the rebuild below.
        byte[] bodyContent = response.body().bytes();
        try {
            // The body is decoded with the platform default charset.
            JSONObject jsonResponse = new JSONObject(new String(bodyContent));
            String errorMessage = jsonResponse.optString("ExceptionMessage");
            if ("Request time was not within timeframe".equals(errorMessage)) {
                long serverTime = parseServerDate(response);
                // -1 means the Date header was missing or unparseable. In that case the 500 is
                // returned as received.
                if (serverTime != -1) {
                    // Pairs the server time with the monotonic clock so later requests can advance
                    // it. The init time is set first, so no request sees the server time without it.
                    clientTimeAtInit = HttpDates.elapsedRealtime();
                    serverTimeMillis = serverTime;
                    // The resend's response replaces the 500 that was returned to the caller.
                    return retryWithServerDate(chain);
                }
            }
        } catch (JSONException e) {
            // A 500 body that is not a JSON object is logged and then still returned.
            Logger.warn(tag, "failed to parse error response: %s", new String(bodyContent));
        }
        // the body was consumed above, so the response is rebuilt with its content
        return response.newBuilder().body(ResponseBody.create(responseBody.contentType(), bodyContent)).build();
    }

    private Response retryWithServerDate(Chain chain) throws IOException {
        long millis = getServerTimeNow();
        Request original = chain.request();
        // X-Client-Date keeps the device time, while Date carries the estimated server time.
        Request filtered = original.newBuilder().header("X-Client-Date", HttpDates.httpDateNow()).header("Date", formatDate(millis)).build();
        if (Logger.isLoggable(tag, Log.VERBOSE)) {
            String originalDateHeader = original.header("Date");
            String filteredDateHeader = filtered.header("Date");
            Logger.verbose(tag, "filtered date header, original: %s, filtered: %s", originalDateHeader, filteredDateHeader);
        }
        return chain.proceed(filtered);
    }

    /**
     * Returns epoch milliseconds from the response Date header, or -1 when the header is blank or
     * does not match the pattern.
     */
    private long parseServerDate(Response response) {
        long millis = -1;
        String serverDate = response.header("Date");
        if (!HttpDates.isBlank(serverDate)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            try {
                Date date = dateFormat.parse(serverDate);
                millis = date.getTime();
            } catch (ParseException e) {
                Logger.error(tag, "parsing server date failed, retry conditions not handled");
            }
        } else {
            Logger.error(tag, "no date header from server, retry conditions not handled");
        }
        return millis;
    }

    private String formatDate(long millis) {
        return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).format(new Date(millis));
    }

    /**
     * Advances the stored server time by the monotonic time since capture. For example, server
     * 1,000,000, init 5,000 and now 8,000 give a delta of 3,000 and a result of 1,003,000.
     */
    private long getServerTimeNow() {
        long delta = HttpDates.elapsedRealtime() - clientTimeAtInit;
        long millis = serverTimeMillis + delta;
        Logger.debug(tag, "getServerTimeNow, mServerTimeMillis: %d, mClientTimeAtInit: %d, delta: %d", serverTimeMillis, clientTimeAtInit, delta);
        return millis;
    }

}
