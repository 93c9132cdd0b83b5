/*
 * Adapts an OkHttp Response to the BackendResponse type by passing on its status code, status
 * message, success flag and body text; the owning call is only stored.
 */
package com.alrirex.internal.backend.okhttp;

import com.squareup.okhttp.Response;
import com.alrirex.internal.backend.BackendResponse;

import java.io.IOException;

class ResponseBodyWrapper extends BackendResponse { final Response response;
	final OkHttpCall owner;

	ResponseBodyWrapper(OkHttpCall owner, Response response) { this.owner = owner;
		this.response = response;
	}

	@Override
	public int getStatusCode() { return response.code();
	}

	/**
	 * Reads the whole body into one string, which consumes the response body stream.
	 */
	@Override
	public String getBody() throws IOException { return response.body().string();
	}

	@Override
	public boolean isSuccessful() { return response.isSuccessful();
	}

	@Override
	public String getStatusMessage() { return response.message();
	}
}
