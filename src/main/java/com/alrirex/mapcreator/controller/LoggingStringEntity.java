/*
 * String request entity whose writeTo wraps the outgoing stream in LoggingOutputStream, so each
 * chunk of the body is logged as it is written. The body is encoded with the given charset.
 */
package com.alrirex.mapcreator.controller;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

class LoggingStringEntity extends StringEntity {

	final HttpRequestTask task;
	
	LoggingStringEntity(HttpRequestTask task, String body, String charset) throws UnsupportedEncodingException {
		super(body, charset);
		this.task = task;
	}
	
	@Override
	public void writeTo(OutputStream outstream) throws IOException {
		super.writeTo(new LoggingOutputStream(outstream));
	}
}
