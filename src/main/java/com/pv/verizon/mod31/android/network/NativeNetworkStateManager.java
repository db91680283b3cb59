/*
 * Tracks the device's WiFi and mobile data state, can bring up a mobile data feature alongside
 * WiFi, and reports changes to one ConnectivityUpdateListener. startMonitoring stores the context
 * and connectivity service, registers a broadcast receiver whose mobile changes arrive in
 * onConnectivityChange, and listens for telephony service-state changes; stopMonitoring undoes
 * both. Every connection test reads NetworkInfo subtype names, ranking WiFi above 4G, 3G and 1x.
 * retainConnectivityForDownload starts a thread that repeatedly forces mobile data, requests a
 * route to the stored host and reports the result until stopConnectivityForDownload clears the
 * shared flag and host URL.
 */
package com.pv.verizon.mod31.android.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.NetworkStateManager;
import com.pv.verizon.mod31.common.util.Logger;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NativeNetworkStateManager extends NetworkStateManager 
	implements NetworkBroadcastReceiver.ConnectivityChangeListener {
	
	/**
	 * Called whenever the state is recomputed: from the receiver callback, a service-state change
	 * or the download retention thread.
	 */
	public interface ConnectivityUpdateListener {
		/**
		 * @param connectivityType see {@link ConnectivityType}
		 */
		void onConnectivityUpdate(ConnectivityType connectivityType, boolean connected);
	}
	
	class RetainConnectivityNetwork implements Runnable {
		public void run() {
			// The flag is read on each pass, so clearing it ends the thread at the next check.
			while(retainConnectivityForDownload) {
				boolean canRoute = false;
				if (forceMobileNetworkConnectionAndWait()) {
					if (isHostURLAvailable()) {
						// Without a stored host URL the route test is skipped and false is
						// reported.
						canRoute = canRouteOverMobileToHost(getHostURL());
					}
				}
				notifyUpdateListener(getCurrentMobileConnectivityType(), canRoute);
				
				try {
					int checkTime = 0;
					// Waits up to 100 polls of 500 ms, about 50 seconds, between checks. The flag
					// is tested every 500 ms, so a stop ends the wait within half a second.
					while(checkTime < CONNECTIVITY_CHECK_TIMEOUT_COUNT && retainConnectivityForDownload) {
						Thread.sleep(CONNECTION_POLL_WAIT_TIME);
						checkTime++;
					}
				} catch(InterruptedException e) {
					Logger.logError(e.getMessage());
					// An interrupt ends retention entirely by clearing the flag and the host URL.
					stopConnectivityForDownload();
				}
			}
		}
	}
	
	
	private static final String LTE_SYSTEM_FEATURE = "com.verizon.hardware.telephony.lte";
	private static final String eHRPD_SYSTEM_FEATURE = "com.verizon.hardware.telephony.ehrp";
	
	private static final String PHONE_FEATURE_ENABLE_MMS = "enableMMS";
	
	private static final String NETWORK_TYPE_WIFI = "WIFI";
	private static final String NETWORK_SUBTYPE_UMTS = "UMTS";
	private static final String NETWORK_SUBTYPE_EVDO = "EvDo";
	private static final String NETWORK_SUBTYPE_1X = "1x";
	private static final String NETWORK_SUBTYPE_LTE = "LTE";
	private static final String NETWORK_SUBTYPE_HRPD = "HRPD";
	
	private static final int TYPE_MOBILE = ConnectivityManager.TYPE_MOBILE;
	private static final int TYPE_WIFI = ConnectivityManager.TYPE_WIFI;
	/**
	 * Public so NetworkBroadcastReceiver can use it as a switch case label.
	 */
	public static final int TYPE_MOBILE_MMS = 2;
	
	/**
	 * Compared with startUsingNetworkFeature's return value; only the first two count as success.
	 */
	private static final int PHONE_APN_ALREADY_ACTIVE = 0;
	private static final int PHONE_APN_REQUEST_STARTED = 1;
	private static final int PHONE_APN_REQUEST_FAILED = 2;
	
	private static final int CONNECTION_POLL_WAIT_TIME = 500;
	
	// Number of polls while waiting for a forced mobile connection
	private static final int CONNECTIVITY_CHECK_COUNT = 20;
	// Number of polls between connectivity checks while retaining connectivity for a download
	private static final int CONNECTIVITY_CHECK_TIMEOUT_COUNT = 100;
	
	private static IntentFilter NETWORK_BROADCAST_FILTER = new IntentFilter();
	
	private static final boolean DEBUG = false;
	
	// Static initializer
	static {
		NETWORK_BROADCAST_FILTER.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
	}
	
	
	private ConnectivityManager connectivityManager;
	private Context applicationContext;
	/**
	 * Set by retainConnectivityForDownload and cleared by stopConnectivityForDownload; the
	 * retention thread runs only while it is true.
	 */
	private boolean retainConnectivityForDownload;
	/**
	 * Enables the extra handling in onConnectivityChange and in the service-state listener.
	 */
	private boolean retainMobileConnectivity;
	
	private NetworkBroadcastReceiver networkBroadcastReceiver;
	private ConnectivityUpdateListener updateListener;
	
	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		@Override
		public void onServiceStateChanged(ServiceState serviceState) {
			// Acts only while mobile connectivity is retained and the best current type is 1x or
			// none, and then reports whether a 1x connection exists.
			if (retainMobileConnectivity) {
				if (getCurrentMobileConnectivityType() == ConnectivityType.ONE_X ||
						getCurrentMobileConnectivityType() == ConnectivityType.NONE) {
					// Notify in case 1x is just beginning to exist
					notifyUpdateListener(getCurrentMobileConnectivityType(), has1xConnection());
				}
			}
		}
	};
	
	/**
	 * -1 means no mobile type has yet accepted the feature request. startUsingMobileNetwork then
	 * stores TYPE_MOBILE or TYPE_MOBILE_MMS and reuses it.
	 */
	private int mobileNetworkType = -1;
	
	private String hostURL = null;
	
	
	private NativeNetworkStateManager() {
		// startMonitoring replaces this receiver after stopMonitoring drops it.
		createNetworkBroadcastReceiver();
	}
	
	
	/**
	 * Determine if there is mobile connectivity and if the host is reachable.
	 */
	private boolean canRouteOverMobileToHost(String url) {
		boolean routeAvailable = false;
		// When the settings mark a simulator, routing always counts as available and the
		// connectivity service is not touched.
		if (ApplicationSettings.getInstance().getIsSimulator()) {
			routeAvailable = true;
		} else {
			// Tries the plain mobile type first and the MMS type only if that fails.
			routeAvailable = canRouteToHost(url, TYPE_MOBILE) || canRouteToHost(url, TYPE_MOBILE_MMS);
		}
		return routeAvailable;
	}
	
	
	private boolean canRouteToHost(String url, int networkType) {
		boolean canRoute = false;
		try {
			// A host name that cannot be resolved is logged and treated as unreachable.
			int hostAddress = getHostIPAddress(url);
			canRoute = connectivityManager.requestRouteToHost(networkType, hostAddress);
		} catch(UnknownHostException e) {
			Logger.logError(e.getMessage());
		}
		return canRoute;
	}
	
	private void cleanHostURL() {
		setHostURL(null);
	}

	
	public static void createInstance() {
		// Must run before getInstance, whose cast expects this class to be the installed manager.
		NetworkStateManager.setInstance(new NativeNetworkStateManager());
	}
	
	
	private void createNetworkBroadcastReceiver() {
		// Guarded so the constructor and startMonitoring never build a second receiver while one
		// is still held.
		if (networkBroadcastReceiver == null) {
			networkBroadcastReceiver = new NetworkBroadcastReceiver();
			networkBroadcastReceiver.setChangeListener(this);
		}
	}
	
	
	private int getHostIPAddress(String url) throws UnknownHostException {
		Uri uri = Uri.parse(url);
		InetAddress address = InetAddress.getByName(uri.getHost());
		byte[] addressBytes = address.getAddress();
		
		int result = ((int)(addressBytes[3] & 0xFF) << 24) | ((int)(addressBytes[2] & 0xFF) << 16) |
			((int)(addressBytes[1] & 0xFF) << 8) | (int)(addressBytes[0] & 0xFF);
		
		return result;
	}
	
	
	private String getHostURL() {
		return hostURL;
	}
	
	
	public static NativeNetworkStateManager getInstance() {
		NetworkStateManager manager = NetworkStateManager.getInstance();
		return (NativeNetworkStateManager)manager;
	}
	
	
	private String getRadioAccessTechnology() {
		String type = null;
		
		if (connectivityManager != null) {
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isConnected()) {
				// WiFi yields "WIFI", and other connected types yield their subtype name. The
				// result is null when nothing is connected or no connectivity service is stored.
				type = info.getTypeName();
				if (!type.equals(NETWORK_TYPE_WIFI)) {
					type = info.getSubtypeName();
				}
			}
		}
		
		return type;
	}
	
	
	private boolean has1xConnection(int networkType) {
		return isNetworkConnected(networkType, NETWORK_SUBTYPE_1X);
	}

	
	private boolean has3GConnection(int networkType) {
		return isNetworkConnected(networkType, NETWORK_SUBTYPE_EVDO) || isNetworkConnected(networkType, NETWORK_SUBTYPE_UMTS);
	}
	
	
	private boolean isHostURLAvailable() {
		return getHostURL() != null;
	}
	
	private boolean isNetworkConnected(int networkType, String subType) {
		boolean isConnected = false;
		
		NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networkType);
		// A subtype matches when its name contains the given text, with case counting. A null
		// subtype accepts any available, connected network of that type.
		if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
			if (subType != null) {
				String connectionType = networkInfo.getSubtypeName();
				if (connectionType != null && connectionType.contains(subType)) {
					isConnected = true;
				}
			} else {
				isConnected = true;
			}
		}
		
		return isConnected;
	}
	
	
	private void notifyUpdateListener(ConnectivityType connectivityType, boolean connected) {
		if (updateListener != null) {
			updateListener.onConnectivityUpdate(connectivityType, connected);
		}
	}
	
	
	private void setApplicationContext(Context context) {
		if (context == null) {
			// Throws before any state changes, so a failed startMonitoring keeps the previous
			// context.
			throw new IllegalArgumentException("null application context");
		}
		applicationContext = context;
		connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	
	private void setHostURL(String url) {
		hostURL = url;
	}
	

	@SuppressWarnings("deprecation")
	private int startUsingMobileNetwork() {
		int result = -1;
		
		// Once a type has succeeded it is used directly, with no fallback to the other type.
		if (mobileNetworkType != -1) {
			result = connectivityManager.startUsingNetworkFeature(mobileNetworkType, PHONE_FEATURE_ENABLE_MMS);
		} else {
			result = connectivityManager.startUsingNetworkFeature(TYPE_MOBILE, PHONE_FEATURE_ENABLE_MMS);
			if (result == PHONE_APN_ALREADY_ACTIVE || result == PHONE_APN_REQUEST_STARTED) {
				mobileNetworkType = TYPE_MOBILE;
			} else {
				// Used only when the plain mobile type neither was active nor started. If both
				// fail, mobileNetworkType stays -1 and the next call tries both again.
				result = connectivityManager.startUsingNetworkFeature(TYPE_MOBILE_MMS, PHONE_FEATURE_ENABLE_MMS);
				if (result == PHONE_APN_ALREADY_ACTIVE || result == PHONE_APN_REQUEST_STARTED) {
					mobileNetworkType = TYPE_MOBILE_MMS;
				}
			}
		}
		return result;
	}
	
	
	public boolean canConnect(String url, ConnectivityType connectivityType) {
		boolean inRange = false;
		
		// A null URL, or a type with no current connectivity, yields false without any route
		// request.
		if (url != null) {
			if (hasConnectivity(connectivityType)) {
				if (ConnectivityType.isMobile(connectivityType)) {
					inRange = canRouteOverMobileToHost(url);
				} else if (connectivityType == ConnectivityType.WIFI) {
					inRange = canRouteToHost(url, TYPE_WIFI);
				} else {
					// Reached for NONE, which hasConnectivity reports as connected when airplane
					// mode is on.
					Logger.logError("canConnect unexpected connectivity type: " + connectivityType);
				}
			}
		} 
		
		return inRange;
	}
	
	
	public boolean deviceIsInAirplaneMode() {
		// A missing setting reads as 0, meaning not in airplane mode. Needs the context stored by
		// startMonitoring.
		int mode = Settings.System.getInt(applicationContext.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0);
		return (mode == 1) ? true: false;
	}
	
	
	public void dumpNetworkState() {
		Logger.logInfo("****Network State****");
		Logger.logInfo("Radio access technology=" + getRadioAccessTechnology());
		Logger.logInfo("Mobile EvDo=" + isNetworkConnected(TYPE_MOBILE, NETWORK_SUBTYPE_EVDO));
		Logger.logInfo("Mobile 1x=" + isNetworkConnected(TYPE_MOBILE, NETWORK_SUBTYPE_1X));
		Logger.logInfo("Mobile EvDo=" + isNetworkConnected(TYPE_MOBILE_MMS, NETWORK_SUBTYPE_EVDO));
		Logger.logInfo("Mobile 1x=" + isNetworkConnected(TYPE_MOBILE_MMS, NETWORK_SUBTYPE_1X));
	}
	
	
	public boolean forceMobileNetworkConnection() {
		// Stays failed when there is no connectivity service or the request throws, so false is
		// returned.
		int status = PHONE_APN_REQUEST_FAILED;
		if (connectivityManager != null) {
			try {
				status = startUsingMobileNetwork();
			} catch (Exception e) {
				Logger.logError("Unable to switch to mobile");
				Logger.logError(e.getMessage());
			}
		}
		return status == PHONE_APN_ALREADY_ACTIVE || status == PHONE_APN_REQUEST_STARTED;
	}
	
	
	public boolean forceMobileNetworkConnectionAndWait() {
		boolean wait = forceMobileNetworkConnection();
		
		if (wait && !hasMobileDataConnection()) {
			int count = 0;
			// Polls at most 21 times, count 0 through 20, with 500 ms sleeps, so the wait lasts
			// about 10.5 seconds before the final check.
			while(!hasMobileDataConnection() && count <= CONNECTIVITY_CHECK_COUNT) {
				try {
					Thread.sleep(CONNECTION_POLL_WAIT_TIME);
				} catch(Exception e) {
					
				}
				count++;
			}
		}
		// This is a fresh check, so the result can be true even when forcing failed, if mobile
		// data was already up.
		return hasMobileDataConnection();
	}
	
	
	public String getConnectionType() {
		// Returns "WIFI" while WiFi is active, since WiFi outranks mobile in the current type.
		return ConnectivityType.getType(getCurrentMobileConnectivityType());
	}
	
	
	public ConnectivityType getCurrentMobileConnectivityType() {
		ConnectivityType type = ConnectivityType.NONE;
		// The order sets precedence: WiFi, then 4G (HRPD or LTE), then 3G (EvDo or UMTS), then 1x,
		// else NONE.
		if (hasWifiConnection()) {
			type = ConnectivityType.WIFI;
		} else if (has4GConnection()) {
			type = ConnectivityType.FOUR_G;
		} else if (has3GConnection()) {
			type = ConnectivityType.THREE_G;
		} else if (has1xConnection()) {
			type = ConnectivityType.ONE_X;
		}
		return type;
	}
	
	
	public boolean has1xConnection() {
		return has1xConnection(TYPE_MOBILE) || has1xConnection(TYPE_MOBILE_MMS);
	}

	public boolean has3GConnection() {
		return has3GConnection(TYPE_MOBILE) || has3GConnection(TYPE_MOBILE_MMS);
	}
	
	
	public boolean has4GConnection() {
		return has4GConnection(TYPE_MOBILE) || has4GConnection(TYPE_MOBILE_MMS);
	}
	
	
	public boolean has4GConnection(int networkType) {
		return isNetworkConnected(networkType, NETWORK_SUBTYPE_HRPD) || isNetworkConnected(networkType, NETWORK_SUBTYPE_LTE);
	}
	
	
	public boolean hasConnectivity(ConnectivityType connectivityType) {
		boolean connected = false;
		
		switch(connectivityType) {
			// NONE is reported as connected when the device is in airplane mode.
			case NONE: connected = deviceIsInAirplaneMode(); break;
			case WIFI: connected = hasWifiConnection(); break;
			case THREE_G: connected = has3GConnection(); break;
			case FOUR_G: connected = has4GConnection(); break;
			case ONE_X: connected = has1xConnection(); break;
			case ANY_MOBILE: connected = has4GConnection() || has3GConnection() || has1xConnection(); break;
			case THREE_FOUR_G: connected = has4GConnection() || has3GConnection(); break;
		}
		
		return connected;
	}
	
	
	public boolean hasMobileDataConnection() {
		boolean hasMobile = false;
		// Airplane mode overrides whatever the connectivity service reports for the mobile
		// subtypes.
		if (!deviceIsInAirplaneMode()) {
			hasMobile = has4GConnection() || has3GConnection() || has1xConnection();
		}
		return hasMobile;
	}
	
	
	public boolean hasWifiConnection() {
		boolean hasWifi = false;
		String radioAccessTechnology = getRadioAccessTechnology();
		if (NETWORK_TYPE_WIFI.equals(radioAccessTechnology)) {
			hasWifi = true;
		}
		return hasWifi;
	}


	@Override
	public boolean isConnected() {
		// Counts only mobile data, so a device on WiFi alone reports not connected.
		return hasMobileDataConnection();
	}
	
	
	public boolean isLTEDevice() {
		boolean isLTE = false;
		if (applicationContext != null && applicationContext.getPackageManager() != null) {
			// True when the package manager advertises either the LTE or the eHRPD feature. It is
			// false before a context is stored.
			isLTE = applicationContext.getPackageManager().hasSystemFeature(LTE_SYSTEM_FEATURE)
					|| applicationContext.getPackageManager().hasSystemFeature(eHRPD_SYSTEM_FEATURE);
		}
		return isLTE;
	}


	@Override
	public void onConnectivityChange(int networkType, boolean connected) {
		boolean connectionOfInterest = connected;
		
		// Mobile connectivity was lost while retaining it and WIFI is available
		if (retainMobileConnectivity) {
			// A retry happens only when a mobile type is lost while WiFi is up, and only on
			// devices without those features.
			if (!connected && 
					(networkType == TYPE_MOBILE || networkType == TYPE_MOBILE_MMS) && hasWifiConnection()) {
				// If we're on a WIFI network but not an LTE device, try to force mobile 
				// connectivity.
				if (!isLTEDevice()) {
					if (!forceMobileNetworkConnection()) {
						connectionOfInterest = false;
					}
				}
			}
		}
		
		// The listener always receives the recomputed best type, whatever network type changed.
		notifyUpdateListener(getCurrentMobileConnectivityType(), connectionOfInterest);
	}
	
	
	public void retainConnectivityForDownload(String url) {
		// Starts only when WiFi is active and the LTE support setting is off. With a null URL the
		// flag is set but no thread starts.
		if (hasWifiConnection() && !ApplicationSettings.getInstance().getLTESupport()) {
			retainConnectivityForDownload = true;
			if (url != null) {
				setHostURL(url);
			
				new Thread(new RetainConnectivityNetwork()).start();
			}
		}
	}


	public void setRetainMobileConnectivity(boolean retain) {
		retainMobileConnectivity = retain;
	}
	
	
	public void setUpdateListener(ConnectivityUpdateListener listener) {
		updateListener = listener;
	}
	
	
	public void startMonitoring(Context context) {
		setApplicationContext(context);
		// The context is stored first so stopMonitoring can unregister an earlier receiver and
		// telephony listener before new ones are registered.
		stopMonitoring();
		
		// stopMonitoring dropped the receiver reference, so a new receiver is built here and wired
		// to this manager.
		createNetworkBroadcastReceiver();
		context.registerReceiver(networkBroadcastReceiver, NETWORK_BROADCAST_FILTER);
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_SERVICE_STATE);
	}

	public void stopConnectivityForDownload() {
		retainConnectivityForDownload = false;
		cleanHostURL();
	}
	
	
	public void stopMonitoring() {
		if (applicationContext == null) {
			// debug: find out who's calling this while the applicationContext is unavailable
			new Throwable("applicationContext==null!!").printStackTrace();
		} else {
			if (networkBroadcastReceiver != null) {
				try {
					applicationContext.unregisterReceiver(networkBroadcastReceiver);
				} catch (IllegalArgumentException e) {
					// thrown if the receiver wasn't registered
				} finally {
					// The reference is dropped even when unregistering fails, so the next
					// startMonitoring always builds a fresh receiver.
					networkBroadcastReceiver = null;
				}
			}
			
			TelephonyManager telephonyManager = (TelephonyManager) applicationContext.getSystemService(Context.TELEPHONY_SERVICE);
			// LISTEN_NONE stops the service-state callbacks registered by startMonitoring.
			telephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		}
	}
	
}
