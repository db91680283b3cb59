package com.pv.verizon.mod31.common.network.data;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.startup.data.Headers;

import java.util.Hashtable;

/**
 * Pairs a request URL with its HTTP header table. One constructor takes a ready table; the other
 * takes a flag that lets getHeaders build the table on its first call from Headers and
 * ApplicationSettings, then reuse it. getURL adds a device-side suffix on each call when the
 * settings ask for it.
 */
public class URLDetails {

  private String url;
  private Hashtable headers;
  private boolean createHeaders;
  private static final boolean DEBUG = false;

  public URLDetails(String s, Hashtable hashtable) {
    url = s;
    headers = hashtable;
  }

  public URLDetails(String s, boolean b) {
    url = s;
    createHeaders = b;
  }

  private void createHeaders() {
    // Create the headers
    Headers h = Headers.getInstance();
    String randomFiller = h.getRandomFiller();
    // The signature is calculated from this filler before getSecureSignature is read below, so
    // x-mod-ss is computed from the value that is then placed in x-mod-rf.
    h.calculateSecureSignature(randomFiller);
    headers = new Hashtable();
    ApplicationSettings aps = ApplicationSettings.getInstance();
    headers.put("User-Agent", aps.getUserAgent());
    headers.put("Connection", "Keep-Alive");
    headers.put("Host", aps.getHost());
    headers.put("x-mod-pv", aps.getProtocolVersion());
    headers.put("x-mod-rf", randomFiller);
    headers.put("x-mod-sc", h.getSessionCookie());
    headers.put("x-mod-ss", h.getSecureSignature());
  }

  public Hashtable getHeaders() {
    // With the table constructor, createHeaders stays false, so a null table is returned as null.
    // On a flag-built instance, setHeaders(null) makes the next call build a fresh table with a
    // new filler.
    if (headers == null && createHeaders) {
      createHeaders();
    }
    return headers;
  }

  public String getURL() {
    // The suffix is never stored back into url, so repeated calls do not stack it: a url of abc
    // gives abc;deviceside=true every time.
    String appendedURL = url;
    ApplicationSettings settings = ApplicationSettings.getInstance();
    if (settings.getAppendDeviceside()) {
      appendedURL += ";deviceside=true";
    }
    return appendedURL;
  }

  public void setHeaders(Hashtable hashtable) {
    headers = hashtable;
  }

  public void setURL(String s) {
    url = s;
  }

}
