/*
 * Supplies the settings BaseConnectionWatcher needs to supervise a connection: the connect
 * timeout, read from ApplicationSettings on every call, and the fixed texts reported for timeout
 * and unknown errors.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.BaseConnectionWatcher;
import com.pv.verizon.mod31.common.network.job.ConnectionListener;
import com.pv.verizon.mod31.common.network.job.MODHttpConnection;

public class NativeConnectionWatcher extends BaseConnectionWatcher {
	
	public NativeConnectionWatcher(MODHttpConnection connection,
			ConnectionListener listener) {
		super(connection, listener);
	}

	@Override
	protected long getConnectTimeoutMillis() {
		return ApplicationSettings.getInstance().getConnectionTimeout();
	}

	@Override
	protected String getTimeoutErrorText() {
		return "Connection timeout";
	}

	@Override
	protected String getUnknownErrorText() {
		return "Unknown error";
	}

}
