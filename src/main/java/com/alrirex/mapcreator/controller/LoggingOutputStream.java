/*
 * Output stream wrapper that forwards each write unchanged to the wrapped stream and then logs how
 * many bytes went through. The three-argument write logs length rather than buffer.length, so the
 * count matches the bytes actually sent.
 */
package com.alrirex.mapcreator.controller;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

class LoggingOutputStream extends FilterOutputStream {

	LoggingOutputStream(OutputStream out) {
		super(out);
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		Util.logDebug("TESTI", "Written 1 byte");
	}

	@Override
	public void write(byte[] buffer) throws IOException {
		out.write(buffer);
		Util.logDebug("TESTI", "Written " + buffer.length + " bytes");
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		out.write(buffer, offset, length);
		Util.logDebug("TESTI", "Written " + length + " bytes");
	}
}
