package com.alrirex.internal.backend.okhttp;

import com.c.a.an;
import com.alrirex.internal.backend.BackendResponse;

import java.io.IOException;

/**
 * Adapts a response to BackendResponse; every call is passed straight to the wrapped response.
 */
class ResponseBodyWrapper extends BackendResponse { final an response;
	final OkHttpCall owner;

	ResponseBodyWrapper(OkHttpCall owner, an response) { this.owner = owner;
		this.response = response;
	}

	@Override
	public int getStatusCode() { return response.c();
	}

	@Override
	public String getBody() throws IOException { return response.h().e();
	}

	@Override
	public boolean isSuccessful() { return response.d();
	}

	@Override
	public String getStatusMessage() { return response.e();
	}
}
