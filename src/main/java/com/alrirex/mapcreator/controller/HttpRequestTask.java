/*
 * Runs one HTTP request on a background thread with Apache HttpClient and reports the outcome to a
 * ResponseCallback. Callers call configure and addHeader, then execute the task. performRequest
 * checks connectivity, builds the request from a method code, applies headers, the cookie and
 * timeouts, then executes it. cancel sets a flag that suppresses callbacks and starts an
 * AbortRequestTask on the same request object. Exceptions are caught, marked failed and still
 * reported through onResponse.
 */
package com.alrirex.mapcreator.controller;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpRequestTask extends AsyncTask {

	String body;
	HttpResponse response;
	HttpEntity entity;
	int statusCode;
	String url;
	boolean sendCookies;
	ResponseCallback callback;
	int method;
	final RestClient restClient;
	/**
	 * Set when anything in performRequest throws; passed to onResponse so the receiver can tell a
	 * network error from an HTTP status.
	 */
	boolean failed = false;
	boolean networkUnavailable = false;
	/**
	 * Checked before executing and before each callback, so a task cancelled in time stays silent.
	 */
	boolean cancelled = false;
	boolean acceptGzip = false;
	boolean acceptProtobuf = false;
	/**
	 * Parallel lists: index i of headerNames pairs with index i of headerValues, and addHeader
	 * keeps them aligned.
	 */
	List headerNames = new ArrayList();
	List headerValues = new ArrayList();
	DefaultHttpClient client;
	HttpRequestBase request;
	
	public HttpRequestTask(RestClient restClient) {
		super();
		this.restClient = restClient;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return performRequest((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object o) {
		logResult((Void)o);
	}
	
	/**
	 * Aborts on the thread pool so a blocked execute is interrupted. If cancel comes before
	 * request is built, the abort task's exception is caught and only the flag stops execution.
	 */
	public void cancel() {
		cancelled = true;
		AbortRequestTask abortReq = new AbortRequestTask(restClient);
		abortReq.setRequest(this);
		abortReq.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
	}
	
	/**
	 * acceptGzip and acceptProtobuf only affect GET requests. body is sent only with POST and PUT.
	 */
	protected void configure(String body, boolean sendCookies, boolean acceptGzip, boolean acceptProtobuf, 
			String url, int method, ResponseCallback callback) {
		this.body = body;
		this.url = url;
		this.sendCookies = sendCookies;
		this.callback = callback;
		this.method = method;
		this.acceptGzip = acceptGzip;
		this.acceptProtobuf = acceptProtobuf;
	}
	
	protected void addHeader(String name, String value) {
		headerNames.add(name);
		headerValues.add(value);
	}
	
	protected void logResult(Void result) {
		Util.logDebug("RestClient", "PerformHTTPTask.onPostExecute");
	}
	
	@Override
	protected void onPreExecute() {
		Util.logDebug("RestClient", "PerformPostTask.onPreExecute");
	}
	
	protected Void performRequest(String... strings) {
		try {
			Util.logDebug("RestClient", "PerformHTTPPostTask.doInBackground");
			
			// With no connectivity the request is never built, and only onNoNetwork is reported.
			if(!Util.isNetworkConnected(restClient.context)) {
				networkUnavailable = true;
				if(callback != null && !cancelled)
					callback.onNoNetwork();
			} else {
				if(AppFlags.debugEnabled)
					Util.configureHttpLogging();
				
				client = RestClient.createHttpClient();
				request = null;
				LoggingStringEntity stringEntity = null;
				// A null body leaves stringEntity null, so a POST or PUT is then sent without an
				// entity.
				if(body != null)
					stringEntity = new LoggingStringEntity(this, body, "UTF-8");
				
				// select correct request: 0 GET, 1 POST, 2 DELETE, 3 HEAD, 4 PUT
				switch(method) {
				case 0:
					request = new HttpGet(url);
					request.addHeader("Application-ID", "MapCreator");
					if(acceptGzip)
						request.setHeader("Accept-Encoding", "gzip");
					if(acceptProtobuf)
						request.setHeader("Accept", "application/x-protobuf");
					else
						request.setHeader("Accept", "application/json");
					break;
				case 1:
					request = new HttpPost(url);
					((HttpPost)request).setEntity(stringEntity);
					request.setHeader("Content-Type", "application/json");
					request.setHeader("Accept", "application/json");
					break;
				case 2:
					request = new HttpDelete(url);
					break;
				case 3:
					request = new HttpHead(url);
					break;
				case 4:
					request = new HttpPut(url);
					((HttpPut)request).setEntity(stringEntity);
					request.setHeader("Content-Type", "application/json");
					request.setHeader("Accept", "application/json");
				}

				// Custom headers use setHeader, so they replace same-named defaults set above; for
				// example, an added Accept overrides application/json. A method code outside 0 to
				// 4 leaves request null, so this loop or setParams throws and the catch reports a
				// failure.
				for(int i=0; i<headerNames.size(); i++) {
					request.setHeader((String)headerNames.get(i), (String)headerValues.get(i));
					Util.logDebug("RestClient", "putting header name = " + 
							headerNames.get(i) + ", value = " + 
							headerValues.get(i));
				}
				
				// Set after the custom headers, so it replaces any Cookie added through
				// addHeader.
				if(sendCookies)
					request.setHeader("Cookie", restClient.session.cookie);
				
				// Connection and socket-read timeouts are both 20000 ms, so a stalled server fails
				// after 20 seconds in either phase and lands in the catch.
				HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
				HttpConnectionParams.setSoTimeout(httpParams, 20000);
				request.setParams(httpParams);
				
				Util.logDebug("RestClient", "request = " + request);
				
				// Skips the network round trip when cancel ran while the request was being built.
				if(!cancelled) {
					response = client.execute(request);
					Util.logDebug("RestClient", "Got http response, status = " + 
							response.getStatusLine().getStatusCode());
					// statusCode and entity live in fields so the catch can pass whatever was
					// received. If execute itself threw, they are still 0 and null and response is
					// null.
					entity = response.getEntity();
					statusCode = response.getStatusLine().getStatusCode();
					if(callback != null && !cancelled)
						callback.onResponse(statusCode, entity, response, failed);
				}
			}
		} catch(Exception e) {
			Util.logException(e);
			failed = true;
			// Every failure is logged as a level-5 LOGIN_FAILED event, whatever the request was.
			Util.logEvent(5, "LOGIN_FAILED", getClass(), 
					"PerformHTTPPostTask  failed due to network error: " + 
					Util.getStackTraceString(e));
			// Failures arrive through onResponse with failed true, so receivers must check failed
			// before touching a possibly null response.
			if(callback != null && !cancelled)
				callback.onResponse(statusCode, entity, response, failed);
			// println stack trace
			if(AppFlags.debugEnabled)
				e.printStackTrace();
		}
		return null;
	}	
}
