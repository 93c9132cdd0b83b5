/*
 * Callback pair reporting either success or an error code with a description.
 */
package com.alrirex.mapcreator.controller;

public interface CompletionListener {
	
	public void onComplete();
	public void onError(int code, String desc);
}
