package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Polls a connection every 200 ms until it has an input stream, reports an error, is closed, or
 * times out. It then calls the listener once, with the stream or with an error.
 */
public abstract class BaseConnectionWatcher implements Runnable{

	private static final boolean DEBUG = false;

	/**
	 * This initialiser runs before the subclass constructor body, so getConnectTimeoutMillis must
	 * not depend on subclass fields. setConnectTimeoutMillis can replace the value before run()
	 * starts.
	 */
	private long connectTimeoutMillis = getConnectTimeoutMillis();
	private MODHttpConnection httpConnection = null;
	private ConnectionListener connectionListener = null;

	private boolean closed = false;

	// Delay between checks on the connection
	private long CONNECTION_WATCHER_DELAY = 200;

	protected BaseConnectionWatcher(MODHttpConnection httpConnection, ConnectionListener connectionListener) {
		if (DEBUG) Logger.logDebug("ConnectionWatcher.ConnectionWatcher");
		if (httpConnection == null) {
			if (DEBUG) Logger.logDebug("ConnectionWatcher.run: Null connection argument");
			throw new IllegalArgumentException("null connection argument");
		}
		if (connectionListener == null) {
			if (DEBUG) Logger.logDebug("ConnectionWatcher.run: Null listener argument");
			throw new IllegalArgumentException("null listener argument");
		}
		this.httpConnection = httpConnection;
		this.connectionListener = connectionListener;
	}

	/**
	 * Clearing the listener and setting closed stops run() from calling back after this.
	 */
	public void close() {
		if (DEBUG) Logger.logDebug("ConnectionWatcher.close");
		closed = true;
		connectionListener = null;
		if (httpConnection != null) {
			// Always close the connection.
			httpConnection.close(true);
			httpConnection = null;
		}
	}

	protected abstract long getConnectTimeoutMillis();

	protected abstract String getTimeoutErrorText();

	protected abstract String getUnknownErrorText();

	@Override
	public void run() {
		if (DEBUG) Logger.logDebug("ConnectionWatcher.run");
		try {
			// The deadline is fixed when run() starts, so a later setConnectTimeoutMillis has no
			// effect on a running watcher.
			long maxWaitTime = System.currentTimeMillis() + connectTimeoutMillis;

			// Wait on the connection to get an input stream or report an error.
			// If the connect times out before either happens then it is dropped.
            while (!closed && !httpConnection.hasInputStream() && !httpConnection.hasError() &&
            	System.currentTimeMillis() <= maxWaitTime) {
            	try {
            		if (DEBUG) Logger.logDebug("ConnectionWatcher.run: WAITING in loop");
	                Thread.sleep( CONNECTION_WATCHER_DELAY );
                } catch (Exception ex) {
        			if (DEBUG) Logger.logDebug("ConnectionWatcher.run: Exception in Sleep");
	                Logger.logError(ex.getMessage());
					// An interrupted sleep ends the wait early. With no stream and no error, that
					// is reported as error -2.
					break;
                }
            }
            if (!closed) {
				if (httpConnection.hasInputStream() && !httpConnection.hasError()) {
					if (DEBUG) Logger.logDebug("ConnectionWatcher.run: Successful connection");

					// Success
					connectionListener.handleGotInputStream(httpConnection.getInputStream());
				} else {
					int errorCode = httpConnection.getErrorCode();
					String errorMessage = httpConnection.getErrorMessage();
					if (DEBUG) Logger.logDebug("ConnectionWatcher.run: Failed to connect: (2) errorCode: " + errorCode + ", errorMessage: " + errorMessage);

					// A connection that is neither streaming nor in error still reports the OK
					// code. It is recast as -1 (timed out) if the deadline passed, otherwise -2.
					if (errorCode == httpConnection.getHTTP_OKcode()) {
						if (System.currentTimeMillis() > maxWaitTime) {
	   	                    if (DEBUG) Logger.logDebug("ConnectionWatcher.run: Timed out");
							errorCode = -1;
							errorMessage = getTimeoutErrorText();
						} else {
	   	                    if (DEBUG) Logger.logDebug("ConnectionWatcher.run: unknown error");
							errorCode = -2;
							errorMessage = getUnknownErrorText();
						}
					}

					// Even on failure, a readable body may replace errorMessage.
					if (httpConnection.hasInputStream()) {

	   	                if (DEBUG) Logger.logDebug("ConnectionWatcher.run: httpConnection has input stream");

						/**
						 * the code below allows us to overwrite the expected error message
						 * this will happen if the expected length of the error message is < 2gb and
						 * NOT 0 length AND us being able to actually read the message
						 *
						 * it falls back to the expected error message in the event it gets messed up
						 */
						try {
							int error_length = 0;
		   	                long length = httpConnection.getContentLength();

		   	                // A length that will not fit in an int gives -2 and leaves
		   	                // error_length 0. A zero or negative (unknown) length also skips
		   	                // reading the body.
		   	                if (length > Integer.MAX_VALUE) {
		   	                	if (DEBUG) Logger.logDebug("Content length too long " + length);
		   	                	errorMessage = "Content length too long";
		   	                	errorCode = -2;
		   	                } else {
		   	                	error_length = (int) length;
		   	                }

		   	                if ((error_length > 0)) {
		   	                	// We need to get the error message from the stream, and if it is usable, then we will use it instead
		   	                	// of the error message provided
		   	                	if (DEBUG) Logger.logDebug("Reading the Error Stream : length="+error_length);

		   	                	InputStream iStream = httpConnection.getInputStream();
		   	                	ByteArrayOutputStream errorBuffer = new ByteArrayOutputStream();
		   	                	byte[] readChunk = new byte[1024];

				            	int buffer_index = 0;
				            	int retry_count = 0;

				            	// read the stream until there is no more data
				            	while (iStream.available() > 0 && retry_count < 3 && buffer_index < error_length) {
				            		// Reading stops when nothing is available without blocking,
				            		// after 3 empty reads, or at the content length. Each read is
				            		// capped at the bytes still expected. For example, length 2500
				            		// reads 1024, 1024, then 452.
				            		int read_length = iStream.read(readChunk, 0, Math.min(readChunk.length, error_length-buffer_index));

				            		if (read_length > 0) {
				            			errorBuffer.write(readChunk, 0, read_length);
				            			buffer_index += read_length;

				            		} else {

						            	try {
							            	retry_count++;
							                Thread.sleep(CONNECTION_WATCHER_DELAY);
						            	} catch (InterruptedException e) {}
				            		}
				            	}

				            	// The body is used only if exactly content-length bytes arrived. A
				            	// partial read keeps the earlier message. The bytes are decoded
				            	// with the platform default charset.
				            	if (buffer_index == error_length) {

									if (DEBUG) Logger.logDebug("Building the error message");

									// create the error message from the buffer
									errorMessage = new String(errorBuffer.toByteArray());

									// Some errors contain LOTS of HTML content between <body> </body> only retrieve this section
									if (errorMessage.indexOf("<body>") > 0) {
										// Keeps only the text between the tags. If the closing tag
										// is missing, substring throws and the catch falls back to
										// the connection's message.
										errorMessage = errorMessage.substring(errorMessage.indexOf("<body>") + "<body>".length(), errorMessage.indexOf("</body>"));
									} else if (errorMessage.indexOf("<BODY>") > 0) {
										errorMessage = errorMessage.substring(errorMessage.indexOf("<BODY>") + "<BODY>".length(), errorMessage.indexOf("</BODY>"));
									}

									// Do NOT overwrite with html, use the original error message!
									if (errorMessage.indexOf('<') >= 0) {
										// Any '<' left means markup, so the connection's own
										// message is used instead.
										errorMessage = httpConnection.getErrorMessage();

										if (DEBUG) Logger.logDebug("Use original error message");
									}

									if (DEBUG) Logger.logDebug("HTML error=" + errorMessage);

			   	                } else {
			   	                	if (DEBUG) Logger.logDebug("Did not read enough of the error code to utilize it, Index=" + buffer_index + " Count=" + retry_count);
			   	                }
		   	                }
						} catch (Exception ex) {
							errorMessage = httpConnection.getErrorMessage();
						}
					}
					// close() may have run while the body was being read.
					if (!closed) {
						connectionListener.handleConnectError(errorCode, errorMessage);
					}
				}
            }
		} catch (Exception ex) {
			// Only logged: the listener gets no callback in this case.
			if (DEBUG) Logger.logDebug("ConnectionWatcher.run: Exception: " + ex);
			Logger.logError("ConnectionWatcher.run: EXCEPTION: " + ex);
		}
	}

	public void setConnectTimeoutMillis(long connectTimeoutMillis) {
		this.connectTimeoutMillis = connectTimeoutMillis;
	}

}
