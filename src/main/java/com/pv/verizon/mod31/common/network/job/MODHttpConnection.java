/*
 * Declares a Runnable HTTP connection that exposes its response stream, content length, OK code
 * and error state, plus a close that can wait.
 */
package com.pv.verizon.mod31.common.network.job;

import java.io.InputStream;

public interface MODHttpConnection extends Runnable {

    public void close( boolean wait );

    public long getContentLength();

    public int getErrorCode();

    public String getErrorMessage();

    public int getHTTP_OKcode();

    public InputStream getInputStream();

    public boolean hasError();

    public boolean hasInputStream();
}
