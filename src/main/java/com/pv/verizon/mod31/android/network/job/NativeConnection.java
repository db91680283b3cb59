/*
 * Performs one HTTP GET or POST with the Apache HTTP client and exposes the outcome through the
 * MODHttpConnection accessors. A constructor picks the method and copies the header table onto the
 * request. run then executes it on whatever thread calls it and records a status code and message;
 * on a 200 response it also keeps the entity and its content stream. Callers should read
 * getErrorCode, hasError and getInputStream only after run returns, because run is what fills
 * these fields. close releases the stream and entity once, either inline or on a new thread.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.network.job.MODHttpConnection;
import com.pv.verizon.mod31.common.network.startup.data.Headers;
import com.pv.verizon.mod31.common.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class NativeConnection implements Runnable, MODHttpConnection {
	
	private long contentLength;
	private InputStream inputStream;
	private HttpEntity responseEntity;
	
	private HttpPost postRequest;
	private HttpGet getRequest;
	
	/**
	 * Starts as 200 so hasError is false until run records a failure. Failures use -3 for HTTP
	 * errors, I/O errors and a missing body, and -2 for any other exception.
	 */
	protected int errorCode = getHTTP_OKcode();
	protected String errorMessage = "OK";
	
	/**
	 * Guards close so the stream and entity are released at most once, even if close is called
	 * again.
	 */
	private boolean isClosed;

    private static boolean DEBUG = false;
    
    private void debug(String err) {
		Logger.logInfo("NativeConnection " + err);
	}
    
    private void debugError(String err) {
    	Logger.logError("NativeConnection " + err);
    }

	/**
	 * GET variant: postRequest stays null, which is how run decides to execute getRequest.
	 */
	public NativeConnection(String url, Hashtable<String, String> headers) {
		if (DEBUG) debug("creating NativeConnection for Http Get");
		postRequest = null;
		getRequest = new HttpGet(url);
		setGetHeaders(getRequest, headers);
	} 
	
    //this constructor lets us inject the body data (used for POST)
	public NativeConnection(String url, Hashtable<String, String> headers, byte[] body) {
		if (DEBUG) debug("creating NativeConnection for Http Post");
		getRequest = null;
		postRequest = new HttpPost(url);
		setPostHeaders(postRequest, headers);
		// Wraps the byte array as the request entity; NativeJob takes this path only when body is
		// non-null.
		postRequest.setEntity(new ByteArrayEntity(body));
	}
	
	/**
	 * setHeader replaces any existing header of the same name, so each key in the table yields
	 * exactly one request header.
	 */
	private static void setGetHeaders(HttpGet get, Hashtable<String,String> headers) {
		Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String,String> e = iter.next();
			get.setHeader(e.getKey(), e.getValue());
		}
	}
	
	private static void setPostHeaders(HttpPost post, Hashtable<String,String> headers) {
		Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<String,String> e = iter.next();
			post.setHeader(e.getKey(), e.getValue());
		}
	}


	/**
	 * With async true, the closing runs on a fresh thread through InputCloser, so a slow
	 * consumeContent does not block the caller. The fields are cleared right away either way, so
	 * getInputStream returns null after close.
	 */
	public void close(boolean async) {
		if (!isClosed) {
			isClosed = true;
			if (inputStream != null || responseEntity != null) {
				if (async) new Thread(new InputCloser(inputStream, responseEntity)).start();
				else closeInput(inputStream, responseEntity);
				inputStream = null;
				responseEntity = null;
			}
		}
	}
	
	/**
	 * Each step has its own try so that a failure closing the stream still lets the entity be
	 * consumed; all exceptions are swallowed.
	 */
	protected void closeInput(InputStream inputStream, HttpEntity responseEntity) {
		try {
			if (inputStream != null) inputStream.close();
		} catch (Exception e) {}
		
		try {
			if (responseEntity != null) responseEntity.consumeContent();
		} catch (Exception e) {}
	}

	public long getContentLength() {
		return contentLength;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public int getHTTP_OKcode() {
		return HttpURLConnection.HTTP_OK;
	}

	public InputStream getInputStream() {
		return inputStream;
	}
	
	/**
	 * Reached from run only for status 200. A missing entity or content stream marks the
	 * connection failed with -3, yet the session-cookie lookup still runs whenever an entity
	 * exists. contentLength comes from the entity and is negative when the server declared no
	 * length.
	 */
	public void handleGotHttpResponse(HttpResponse response) throws IllegalStateException, IOException {
		if (DEBUG) debug("Got response");
		responseEntity = response.getEntity();
		if (responseEntity == null) {
			errorMessage = "null response entity";
			errorCode = -3;
			debugError(errorMessage);
		}
		else {
			inputStream = responseEntity.getContent();
			if (inputStream == null) {
				errorMessage = "null input stream";
				errorCode = -3;
				debugError(errorMessage);
			}
			else {
				contentLength = responseEntity.getContentLength();
				if (DEBUG) debug("NativeConnection contentLength=" + contentLength);
			}
			if (DEBUG) debug("looking for session cookie");
			Header[] headers = response.getHeaders("x-mod-sc");
			if (headers != null && headers.length > 0) {
				// When several x-mod-sc headers arrive, the last one wins and is stored in the
				// shared Headers singleton.
				String x_mod_sc = headers[headers.length - 1].getValue();
				if (DEBUG) debug("x-mod-sc = " + x_mod_sc);
				Headers.getInstance().setSessionCookie(x_mod_sc);
			}
		}
	}

	public boolean hasError() {
		return (errorCode != getHTTP_OKcode());
	}

	public boolean hasInputStream() {
		return inputStream != null;
	}

	/**
	 * Builds a new DefaultHttpClient per run, so no pooled connections or cookie store carry over
	 * between runs. Any status other than 200, including other 2xx codes, is recorded as -3 with
	 * the reason phrase, e.g. "HTTP Error 404, Not Found", and the body is not read.
	 */
	public void run() {
		if (DEBUG) debug("running NativeConnection job thread");
		HttpClient client = new DefaultHttpClient();
		try {
			HttpResponse response = null;
			if (postRequest != null) {
				response = client.execute(postRequest);
			}
			else {
				response = client.execute(getRequest);
			}
			StatusLine line = response.getStatusLine();
			int statusCode = line.getStatusCode();
			if (statusCode != getHTTP_OKcode()) {
				errorMessage = "HTTP Error " + statusCode + ", " + line.getReasonPhrase();
				errorCode = -3;
				debugError(errorMessage);
			}
			else {
				handleGotHttpResponse(response);
			}
		} catch (IOException e) {
			errorMessage = e.getMessage();
			errorCode = -3;
			debugError(errorMessage);
		} catch (Exception e) {
			errorMessage = e.getMessage();
			errorCode = -2;
			debugError(errorMessage);
		}
	}

	//Closes the inputStream and response entity on a background thread
	private class InputCloser implements Runnable {
		
		/**
		 * Holds its own references because close nulls the outer fields before this thread runs.
		 */
		private InputStream isToClose;
		private HttpEntity responseEntityToClose;
		
		public InputCloser(InputStream is, HttpEntity entity) {
			isToClose = is;
			responseEntityToClose = entity;
		}

		public void run() {
			closeInput(isToClose, responseEntityToClose);
		}
	}

}
