package com.alrirex.internal.backend.okhttp;

import com.c.a.ac;
import com.c.a.ad;
import com.c.a.ai;
import com.c.a.an;
import com.alrirex.internal.backend.HttpDates;
import com.alrirex.internal.scan.Logger2;

import java.io.IOException;

/**
 * Logs each request and its reply, with elapsed time, at verbose level.
 */
public class LoggingInterceptor implements ac { static final String TAG = HttpDates.tag;

	@Override
	public an a(ad chain) throws IOException {
		ai request = chain.b();

		long t1 = System.nanoTime();
		// -1 is logged when request.f() is null.
		long requestSize = request.f() != null ? request.f().b() : -1;
		Logger2.verbose(TAG, "==> %s %s (len: %d) on %s%n%s", request.d(), request.a(), requestSize, chain.a(), request.e());

		an response = chain.a(request);

		if (response != null) {
			long t2 = System.nanoTime();

			// Nanoseconds divided by 1e6 give milliseconds, e.g. 2,500,000 ns logs as 2.5ms.
			Logger2.verbose(TAG, "<== %s %s %d in %.1fms%n%s", response.a().d(), response.a().a(),
					response.c(), (t2 - t1) / 1e6d, response.g());
		}

		// A null response is returned unchanged and logged only on the way out.
		return response;
	}
}
