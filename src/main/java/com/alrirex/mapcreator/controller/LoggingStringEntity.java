package com.alrirex.mapcreator.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

class LoggingStringEntity extends StringEntity {

	final HttpRequestTask outer;
	
	LoggingStringEntity(HttpRequestTask arg, String s, String sc) throws UnsupportedEncodingException {
		super(s, sc);
		outer = arg;
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		// Wraps the connection stream so each chunk of the body is logged with its size as it is
		// sent.
		super.writeTo(new LoggingOutputStream(outstream));
	}
}
