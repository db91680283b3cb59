/*
 * Holds application-wide configuration as a single subclass instance registered through
 * setInstance and read back through getInstance. The subclass supplies storage for each setting
 * through the abstract getters and setters. parseConfig reads a text stream of "name: value" lines
 * and routes each pair through setParameters to the matching setter, converting numbers and
 * booleans on the way. Helpers at the end send log lines tagged with the class name.
 */
package com.pv.verizon.mod31.common;

import com.pv.verizon.mod31.common.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Container class for application settings information.
 */
public abstract class ApplicationSettings {

    public final static boolean DEBUG = false;
	private static ApplicationSettings instance;

	private boolean simulateAuth = false;

	/**
	 * Called by a subclass to register itself; getInstance fails until this has run.
	 */
	protected static void setInstance(ApplicationSettings newInstance) {
		instance = newInstance;
	}

	public abstract long getConnectionTimeout();

	public abstract int getCacheLife();

	public abstract int getFontSize();

	public abstract int getMaxCachePages();

	public abstract int getMaxSegmentSize();

	public abstract void setCacheLife(int cacheLife);

	public abstract String getClientVersion();


	public abstract String getCompressLevel();


	public abstract String getConnectionType();


	public abstract String getDeviceId();


	public abstract String getFirmwareVersion();


	public abstract String getHost();


	public abstract String getBaseUrl();


	public abstract boolean getIsSimulator();


	public abstract String getMdn();


	public abstract String getProtocolVersion();


	public abstract String getReferralId();


	public abstract String getUserAgent();


	public abstract void setAppendDeviceside(boolean flag);


	public abstract void setBaseUrl(String baseUrl);


	public abstract void setClientVersion(String clientVersion);


	public abstract void setCompressLevel(String compressLevel);


	public abstract void setConnectionTimeout(long timeout);


	public abstract void setDeviceId(String deviceId);


	public abstract void setFirmwareVersion(String firmwareVersion);


	public abstract void setFontSize(int fontSize);


	public abstract void setHost(String host);

	public abstract void initParameters();


	public abstract void setIsSimulator(boolean isSim);


	public abstract void setMaxCachePages(int maxCachePages);


	public abstract void setMaxSegmentSize(int maxSegmentSize);


	public abstract void setMdn(String mdn);


	public abstract void setProtocolVersion(String protocolVersion);


	public abstract void setReferralId(String referralId);

	public abstract void setRemainingParameters();


	public abstract void setUserAgent(String userAgent);


	public abstract boolean getAppendDeviceside();

	/**
	 * Parses an InputStream representing a config file and sets the local
	 * variables.
	 * 
	 * @param is
	 *            InputStream pointed at config file
	 * @throws IOException
	 *             if the stream cannot be read
	 */
	protected void parseConfig(InputStream is) throws IOException {

		// Each byte read becomes one char (0 to 255), so multi-byte characters are not combined.
		StringBuffer b = new StringBuffer();

		int c;

		while ((c = is.read()) != -1) {
		    
			b.append((char) c);
		}

		if ((b == null) || (b.length() <= 0)) {
			return;
		}

		String config = b.toString();

		try {
			do {
				String param = config.substring(0, config.indexOf(":")).trim();
				String value;
				int len = config.indexOf("\n");

				// Last line with no newline: apply it and stop.
				if (len == -1) {		
					value = config.substring(config.indexOf(":") + 1).trim();
					setParameters(param, value);
					return;
				} else {
					// Trimming also drops a trailing carriage return on CRLF input.
					value = config.substring(config.indexOf(":") + 1, len)
						.trim();
				}
				setParameters(param, value);
				// The parsed line is dropped; the loop ends once the remaining text has no colon,
				// such as an empty tail after a final newline.
				config = config.substring(len + 1);

			} while (config.indexOf(":") != -1);

		} catch (Exception e) {
		    
			// Any failure, such as a line without a colon or a bad number, stops parsing here;
			// settings already applied stay set.
			debugError("Exception in parse " + e);
		}
	}

	/**
	 * XORs each byte with the next value from a Random seeded with 13, so the key sequence is the
	 * same every run and applying it twice gives back the input bytes.
	 */
	public static String decode(byte[] input) {
		Random r1 = new Random(13);
		byte[] ret = new byte[input.length];
		for (int i = 0; i < input.length; i++)
			ret[i] = (byte) (input[i] ^ r1.nextInt());
		return new String(ret);
	}

	/**
	 * XORs each char with 15, then trims whitespace from the result.
	 */
	public static String secretString(String secret) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < secret.length(); i++)
			b.append((char) (secret.charAt(i) ^ 15));
		return b.toString().trim();
	}
	
	public abstract String getLTEToken();

	public abstract boolean getLTESupport();
	
	/**
	 * Unknown names are ignored. Numeric values throw NumberFormatException when not integers,
	 * which ends parsing in parseConfig.
	 */
	private void setParameters(String param, String value) {
		
        if(param.equals("appendDeviceside")) {
           
            if(value.trim().equals("true")) {
                
                setAppendDeviceside(true);
            }else {
                
                setAppendDeviceside(false);
            }
        }else if (param.equals("Base-URL")) {
                          
			setBaseUrl(value);
			setHost(value.substring(0, value.indexOf("/vShopWeb")));
		} else if (param.equals("clientVers")) {
			setClientVersion(value);
		} else if (param.equals("compressLevel")) {
			setCompressLevel(value);
		} else if (param.equals("deviceID")) {
			setDeviceId(value);
		} else if (param.equals("firmwareVersion")) {
			setFirmwareVersion(value);
		} else if (param.equals("fontSize")) {
			setFontSize(Integer.parseInt(value));
		} else if (param.equals("mdn")) {
			setMdn(value);
		} else if (param.equals("protocolVers")) {
			setProtocolVersion(value);
		} else if (param.equals("timeout")) {
			setConnectionTimeout(Integer.parseInt(value.trim()));
		} else if (param.equals("userAgent")) {
			setUserAgent(value.trim());
		} else if (param.equals("maxCachePages")) {
			setMaxCachePages(Integer.parseInt(value.trim()));
		} else if (param.equals("maxSegments")) {
			setMaxSegmentSize(Integer.parseInt(value.trim()));
		} else if (param.equals("cacheLife")) {
			int cacheLife = Integer.parseInt(value.trim());
			if (cacheLife > 0) {
				// The config value is in minutes and is stored in milliseconds: 5 becomes 300000.
				// Zero or negative values leave the current setting alone.
				setCacheLife(cacheLife * 60 * 1000);
			}
        } else if (param.equals("simulateAuth")) {
            // Only "true" changes the field; any other value leaves it as it was.
            if (value.trim().equals("true")) {
                this.simulateAuth = true;
                debug("simulateAuth = " + simulateAuth);
            }
        } else if (param.equals("isSimulator")) {
            
            if(value.trim().equals("true")) {
                
                setIsSimulator(true);
            }else {
                
                setIsSimulator(false);
            }
        } 
	}
	
    /**
     * Throws instead of returning null so that a missing setInstance call shows up at the first
     * use.
     */
    public static ApplicationSettings getInstance() {
    
        if (instance == null) {
        
            throw new IllegalStateException(
                    "ApplicationSettings.getInstance() called without haveing been set");
        }

        return instance;
    }
    
    public void debug(String str) {
        
        Logger.logInfo("[ApplicationSettings] " + str);
    }
    
    public void debugError(String str) {       
        
        Logger.logError("[ApplicationSettings] " + str);
    }

}
