/*
 * Logs each HTTP request before handing it down the OkHttp interceptor chain, then logs the
 * response it gets back, with the time from just before the request log to just after proceed
 * returns.
 */
package com.alrirex.internal.backend.okhttp;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.alrirex.internal.backend.HttpDates;
import com.alrirex.internal.scan.Logger;

import java.io.IOException;

public class LoggingInterceptor implements Interceptor { static final String TAG = HttpDates.tag;

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request request = chain.request();

		long t1 = System.nanoTime();
		// -1 is logged when request.body() is null.
		long requestSize = request.body() != null ? request.body().contentLength() : -1;
		Logger.verbose(TAG, "==> %s %s (len: %d) on %s%n%s", request.method(), request.url(), requestSize, chain.connection(), request.headers());

		Response response = chain.proceed(request);

		if (response != null) {
			long t2 = System.nanoTime();

			// Elapsed nanoseconds are divided by 1e6 to give milliseconds, so 2,500,000 ns prints
			// as 2.5ms.
			Logger.verbose(TAG, "<== %s %s %d in %.1fms%n%s", response.request().method(), response.request().url(),
					response.code(), (t2 - t1) / 1e6d, response.headers());
		}

		return response;
	}
}
