/*
 * Provides the platform's application settings, keeping every value in static fields so that any
 * instance reads and writes the same state. createInstance registers a new instance as the
 * ApplicationSettings singleton and fills missing values with defaults. finishInitParameters must
 * be called later, once an application Context exists, to read the asset settings file and obtain
 * the phone number. Most setters assign only while USE_CONFIG_FILE is false, as it is here.
 * Connection type, LTE support and the LTE token are not stored but fetched on each call.
 */
package com.pv.verizon.mod31.android;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.io.InputStream;

import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.network.lte.LTESecurity;
import com.pv.verizon.mod31.common.ApplicationSettings;

public class NativeMODSettings extends ApplicationSettings {

	private static final boolean USE_CONFIG_FILE = false;
	private static final boolean APPEND_DEVICESIDE = false;

	private static boolean IS_SIMULATOR = false;
	/**
	 * The value is in milliseconds: 20 * 1000 = 20000, or 20 seconds. setConnectionTimeout takes
	 * seconds and converts them.
	 */
	private static long CONNECTION_TIMEOUT = 20 * 1000;
	private static int MAX_CACHE_PAGES = 3;
	/**
	 * Has no initializer, so it stays 0 until setMaxSegmentSize is called.
	 */
	private static int MAX_SEGMENT_SIZE;
	private static String BASE_URL;
	/**
	 * 60 * 1000 * 60 = 3,600,000 ms, which is one hour.
	 */
	private static int CACHE_LIFE = 60 * 1000 * 60; // in milliseconds
	private static String HOST;
	private static String MDN;
	private static String DEVICE_ID;
	private static String FIRMWARE_VERSION;
	private static String CLIENT_VERS;
	private static String PROTOCOL_VERS;
	private static String COMPRESS_LEVEL;
	private static String REFERRAL_ID;
	private static String USER_AGENT;
	/**
	 * Not filled by setRemainingParameters, so it stays null until setDefaultDownloadLocation is
	 * called.
	 */
	public static String DOWNLOAD_LOCATION;
	/**
	 * The settings file shipped in the app's assets; it names the server (Base-URL).
	 */
	private static final String SETTINGS_FILE = "settings.txt";
	private static boolean settingsFileRead = false;

	/**
	 * Creates the settings instance, registers it and initializes its parameters.
	 */
	public static void createInstance() {
		// The instance is registered before initParameters runs, so defaults land on the same
		// object getInstance already returns.
		final NativeMODSettings settings = new NativeMODSettings();
		setInstance(settings);
		settings.initParameters();
	}

	/**
	 * Does initialization to first-time settings for the application that can only be initialized
	 * after a context has been acquired from the application.
	 */
	public void finishInitParameters(final Context anAppContext) {
		// The flag is set before the read, so a read that fails with IOException is logged and
		// never retried on later calls.
		if (!settingsFileRead) {
			settingsFileRead = true;
			try {
				InputStream is = anAppContext.getAssets().open(SETTINGS_FILE);
				parseConfig(is);
				is.close();
			} catch (IOException e) {
				debugError("Cannot read " + SETTINGS_FILE + ": " + e);
			}
		}
		if (MDN == null) {
			// The MDN can only be read once an application context is available;
			// fall back to "0" when the device doesn't report one.
			MDN = ((TelephonyManager)anAppContext.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
			if (MDN == null) {
				MDN = "0";
			}
		}
	}

    @Override
	public boolean getAppendDeviceside() {
        return APPEND_DEVICESIDE;
    }

    @Override
	public String getBaseUrl() {
        return BASE_URL;
    }

    @Override
	public int getCacheLife() {
        return CACHE_LIFE;
    }

    @Override
	public String getClientVersion() {
        return CLIENT_VERS;
    }

    @Override
	public String getCompressLevel() {
        return COMPRESS_LEVEL;
    }

    @Override
	public long getConnectionTimeout() {
        return CONNECTION_TIMEOUT;
    }

    @Override
	public String getConnectionType() {
		return NativeNetworkStateManager.getInstance().getConnectionType();
    }

    public String getDefaultDownloadLocation() {
        return DOWNLOAD_LOCATION;
    }

    @Override
	public String getDeviceId() {
        return DEVICE_ID;
    }

    @Override
	public String getFirmwareVersion() {
        return FIRMWARE_VERSION;
    }

    @Override
	public int getFontSize() {
        // Font size is not tracked: this always returns 0, and setFontSize ignores its argument.
        return 0;
    }

    @Override
	public String getHost() {
        return HOST;
    }

    @Override
	public boolean getIsSimulator() {
        return IS_SIMULATOR;
    }

    @Override
	public boolean getLTESupport() {
		return NativeNetworkStateManager.getInstance().isLTEDevice();
    }

    @Override
	public String getLTEToken() {
		return LTESecurity.getInstance().getLTEToken();
	}

    @Override
	public int getMaxCachePages() {
        return MAX_CACHE_PAGES;
    }

    @Override
	public int getMaxSegmentSize() {
        return MAX_SEGMENT_SIZE;
    }

    @Override
	public String getMdn() {
        return MDN;
    }

    @Override
	public String getProtocolVersion() {
        return PROTOCOL_VERS;
    }

    @Override
	public String getReferralId() {
        return REFERRAL_ID;
    }

    @Override
	public String getUserAgent() {
        return USER_AGENT;
    }

	@Override
	public void initParameters() {
		setRemainingParameters();
	}

    /**
     * Ignores its argument, so getAppendDeviceside stays false.
     */
    @Override
	public void setAppendDeviceside(final boolean appendDeviceside) {
    }

    @Override
	public void setBaseUrl(final String baseUrl) {
        if (!USE_CONFIG_FILE) {
            BASE_URL = baseUrl;
        }
    }

    @Override
	public void setCacheLife(final int cacheLife) {
        if (!USE_CONFIG_FILE) {
            CACHE_LIFE = cacheLife;
        }
    }

    @Override
	public void setClientVersion(final String clientVersion) {
        if (!USE_CONFIG_FILE) {
            CLIENT_VERS = clientVersion;
        }
    }

	@Override
	public void setCompressLevel(final String compressLevel) {
        if (!USE_CONFIG_FILE) {
            COMPRESS_LEVEL = compressLevel;
        }
    }

	@Override
	public void setConnectionTimeout(final long connectionTimeout) {
        if (!USE_CONFIG_FILE) {
            // Converts seconds to milliseconds: an argument of 30 becomes 30000, the same unit as
            // the 20000 default.
            CONNECTION_TIMEOUT = (connectionTimeout * 1000); // seconds to milliseconds
        }
    }

    /**
     * Unlike most setters here, this has no USE_CONFIG_FILE guard.
     */
    public void setDefaultDownloadLocation(final String location) {
        DOWNLOAD_LOCATION = location;
    }

	@Override
	public void setDeviceId(final String deviceId) {
        if (!USE_CONFIG_FILE) {
            DEVICE_ID = deviceId;
        }
    }

	@Override
	public void setFirmwareVersion(final String firmwareVersion) {
        if (!USE_CONFIG_FILE) {
            FIRMWARE_VERSION = firmwareVersion;
        }
    }

	@Override
	public void setFontSize(final int fontSize) {
    }

	@Override
	public void setHost(final String host) {
        if (!USE_CONFIG_FILE) {
            HOST = host;
        }
    }

	@Override
	public void setIsSimulator(final boolean isSimulator) {
        if (!USE_CONFIG_FILE) {
            IS_SIMULATOR = isSimulator;
        }
    }

	@Override
	public void setMaxCachePages(final int maxCachePages) {
        if (!USE_CONFIG_FILE) {
            MAX_CACHE_PAGES = maxCachePages;
        }
    }

	@Override
	public void setMaxSegmentSize(final int maxSegmentSize) {
        if (!USE_CONFIG_FILE) {
            MAX_SEGMENT_SIZE = maxSegmentSize;
        }
    }

	@Override
	public void setMdn(final String mdn) {
        if (!USE_CONFIG_FILE) {
            MDN = mdn;
        }
    }

	@Override
	public void setProtocolVersion(final String protocolVersion) {
        if (!USE_CONFIG_FILE) {
            PROTOCOL_VERS = protocolVersion;
        }
    }

	@Override
	public void setReferralId(final String referralId) {
        // Always assigns, with no USE_CONFIG_FILE guard. MODActivity.setReferralID calls this on
        // each launch, passing null when no referral id is found.
        REFERRAL_ID = referralId;
    }

	/**
	 * Fills only fields that are still null, so values already set through the setters are kept.
	 * initParameters calls this during createInstance.
	 */
	@Override
	public void setRemainingParameters() {
        // Applied in case the corresponding properties were not set.
        if (BASE_URL == null) {
			BASE_URL = ApplicationSettings.decode(new byte[] {});
        }
        if (HOST == null) {
			HOST = ApplicationSettings.decode(new byte[] {});
        }

        // DEVICE_ID falls back to the build's device name.
        if (DEVICE_ID == null) {
            DEVICE_ID = Build.DEVICE;
        }

        // FIRMWARE_VERSION defaults to an empty string.
        if (FIRMWARE_VERSION == null) {
            FIRMWARE_VERSION = "";
        }
		if (CLIENT_VERS == null) {
			CLIENT_VERS = "";
		} else {
			// Example: in "2.0.1017" the last '.' is at index 3 and temp is ".1017", five
			// characters with '1' second, so the value becomes "3.0". "2.0.17", and "2017" with no
			// dot (dotPos -1), are left unchanged.
			final int dotPos = CLIENT_VERS.lastIndexOf('.');
			if (dotPos > 0) {
				final String temp = CLIENT_VERS.substring(dotPos);
				// a last segment of four characters starting with '1' is reported as version 3.0
				if (temp.length() == 5 && temp.charAt(1) == '1')
					CLIENT_VERS = "3.0";
			}
		}
		// Protocol version, compression level and user agent each get a fixed fallback when still
		// unset.
		if (PROTOCOL_VERS == null) {
			PROTOCOL_VERS = "1.0";
		}
		if (COMPRESS_LEVEL == null) {
			COMPRESS_LEVEL = "2";
		}
		if (USER_AGENT == null) {
			USER_AGENT = "MOD-MP3";
		}
	}

    @Override
	public void setUserAgent(final String userAgent) {
        if (!USE_CONFIG_FILE) {
            USER_AGENT = userAgent;
        }
    }

}
