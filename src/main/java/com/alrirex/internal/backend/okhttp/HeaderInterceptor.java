/*
 * OkHttp interceptor that adds an HMAC authorization header to each outgoing request and passes a
 * rebuilt copy down the chain. The original request object is left as it was.
 */
package com.alrirex.internal.backend.okhttp;

import android.util.Base64;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs each request: {@code Authorization: HMAC-SHA256 <authId>:<signature>}, where signature is
 * the Base64 (no wrap) HMAC-SHA256 under authKey of "METHOD\nencoded path\nDate header". Runs as
 * a network interceptor, so it signs the Date that is actually sent.
 */
class HeaderInterceptor implements Interceptor {

    private final String authId;
    private final String authKey;

    HeaderInterceptor(String authId, String authKey) {
        this.authId = authId;
        this.authKey = authKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A request without a Date header has the text null as its third line, because string
        // concatenation renders a null header that way.
        String text = request.method() + "\n" + request.httpUrl().encodedPath() + "\n"
            + request.header("Date");
        try {
            // A new Mac is created for each request, so concurrent calls share no Mac state.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(authKey.getBytes("UTF-8"), "HmacSHA256"));
            String signature = Base64.encodeToString(mac.doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
            return chain.proceed(request.newBuilder()
                .header("Authorization", "HMAC-SHA256 " + authId + ":" + signature).build());
        } catch (GeneralSecurityException e) {
            // Wrapping the failure as an IOException sends signing errors through OkHttp's normal
            // I/O failure path.
            throw new IOException("signing backend request failed", e);
        }
    }
}
