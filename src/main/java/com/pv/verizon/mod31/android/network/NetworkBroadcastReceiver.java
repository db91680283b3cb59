/*
 * Receives system connectivity broadcasts and forwards only changes to the mobile and mobile-MMS
 * types to a single listener. Each callback passes the network type and whether that network is
 * now connected. NativeNetworkStateManager sets itself as the listener and registers this receiver
 * with a filter for the connectivity action.
 */
package com.pv.verizon.mod31.android.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.pv.verizon.mod31.common.util.Logger;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
	
	public interface ConnectivityChangeListener {
		void onConnectivityChange(int networkType, boolean connected);
	}
	
	private static final boolean DEBUG = false;
	
	private ConnectivityChangeListener changeListener;
	
	
	private void notifyChangeListener(int networkType, boolean connected) {
		if (changeListener != null) {
			changeListener.onConnectivityChange(networkType, connected);
		}
	}
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Other actions are ignored, so a receiver registered with a wider filter does nothing for
		// them.
		boolean action = intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION);
		if (DEBUG) Logger.logInfo("NetworkBroadcastReceiver onReceive: is connectivity action=" + action);
		
		if (action) {
			// The network info attached to the broadcast describes the network whose state
			// changed.
			NetworkInfo info = (NetworkInfo)intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
			
			if (DEBUG) {
				Logger.logInfo("Connectivity change:");
				Logger.logInfo(String.valueOf(info));
			}
	
			// Notify if a relevant network type has changed connectivity
			int networkType = info.getType();
			switch(networkType) {
				case ConnectivityManager.TYPE_MOBILE:
				case NativeNetworkStateManager.TYPE_MOBILE_MMS:
					// WiFi and every other type fall to the default branch and produce no
					// callback.
					notifyChangeListener(networkType, info.isConnected());
					break;
				
				default:
					// Connectivity change of no interest
			}
		}
	}

	
	public void setChangeListener(ConnectivityChangeListener listener) {
		// Only one listener is kept, and a later call replaces it.
		changeListener = listener;
	}
	
}
