/*
 * Shadows ConnectivityManager so the legacy route and feature calls answer from the network info
 * Robolectric holds, and both succeed only while a mobile connection is connected.
 */
package com.pv.verizon.mod31;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowConnectivityManager;

/**
 * The phone's mobile data as the app asks for it through the older routing calls: a route to a
 * host, and the MMS feature, are there while a mobile connection of that type is connected.
 */
@Implements(ConnectivityManager.class)
public class MobileDataShadow extends ShadowConnectivityManager {

	/**
	 * A type with no network info counts as disconnected.
	 */
	private boolean connected(int networkType) {
		NetworkInfo info = getNetworkInfo(networkType);
		return info != null && info.isConnected();
	}

	@Implementation
	protected boolean requestRouteToHost(int networkType, int hostAddress) {
		// The route is granted if either the requested type or plain mobile is connected, so a
		// request of another mobile type succeeds on a connected TYPE_MOBILE.
		return connected(networkType) || connected(ConnectivityManager.TYPE_MOBILE);
	}

	/** 0 is "already active", -1 a failure. */
	@Implementation
	protected int startUsingNetworkFeature(int networkType, String feature) {
		return connected(ConnectivityManager.TYPE_MOBILE) ? 0 : -1;
	}
}
