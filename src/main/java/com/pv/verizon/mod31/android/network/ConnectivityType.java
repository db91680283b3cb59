/*
 * Connectivity kinds, with a short label for some of them and a test for the mobile ones.
 */
package com.pv.verizon.mod31.android.network;

public enum ConnectivityType {
	NONE, WIFI, THREE_G, ONE_X, FOUR_G, THREE_FOUR_G, ANY_MOBILE;
	
	public static String getType(ConnectivityType type) {
		// Only WIFI, THREE_G, ONE_X and FOUR_G get their own labels. NONE, THREE_FOUR_G and
		// ANY_MOBILE all yield "none".
		String s = "none";
		switch(type) {
			case WIFI: s = "WIFI"; break;
			case THREE_G: s = "3G"; break;
			case ONE_X: s = "1x"; break;
			case FOUR_G: s = "4G"; break;
		}
		return s;
	}
	
	public static boolean isMobile(ConnectivityType connectivityType) {
		// Every value except NONE and WIFI counts as mobile.
		return (connectivityType == ConnectivityType.THREE_FOUR_G || connectivityType == ConnectivityType.FOUR_G 
				|| connectivityType == ConnectivityType.THREE_G || connectivityType == ConnectivityType.ONE_X 
				|| connectivityType == ConnectivityType.ANY_MOBILE);
	}
}
