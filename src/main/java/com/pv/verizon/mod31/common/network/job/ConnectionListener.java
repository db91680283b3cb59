/*
 * Callbacks through which a connection reports either an error code or the response stream.
 */
package com.pv.verizon.mod31.common.network.job;

import java.io.InputStream;

public interface ConnectionListener
{
  public abstract void handleConnectError( int error, String message );

  public abstract void handleGotInputStream( InputStream inputStream );

}
