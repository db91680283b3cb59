/*
 * A process-wide singleton, created lazily under a class lock, that keeps the session cookie and
 * the last computed signature. Every method is synchronized on the one instance.
 */
package com.pv.verizon.mod31.common.network.startup.data;

import com.pv.verizon.mod31.common.util.MD5DigestProvider;

import java.util.Random;

/**
 * The session headers of every request after startup: the session cookie the server hands back
 * (x-mod-sc), a random filler (x-mod-rf) and the secure signature made from them (x-mod-ss).
 * Values are never null, since they go into a Hashtable.
 */
public class Headers {

    private static Headers instance = null;

    private final Random random = new Random();

    private String sessionCookie = "";

    private String secureSignature = "";

    public static synchronized Headers getInstance() {
        if (instance == null) {
            instance = new Headers();
        }
        return instance;
    }

    /**
     * @return a new filler of 16 hex characters
     */
    public synchronized String getRandomFiller() {
        // Setting the top bit keeps all 16 hex digits. If nextLong gives 1, the value becomes
        // 0x8000000000000001 and the text is 8000000000000001.
        return Long.toHexString(random.nextLong() | (1L << 63));
    }

    /**
     * Signs the filler with the session cookie; getSecureSignature returns the result.
     */
    public synchronized void calculateSecureSignature(String filler) {
        // Before setSessionCookie runs, the cookie is empty, so the digest covers the filler
        // alone. getSecureSignature returns whatever the most recent call stored, and a null
        // digest is kept as an empty string.
        String digest = MD5DigestProvider.getInstance().makeMessageDigest(filler + sessionCookie);
        secureSignature = (digest == null) ? "" : digest;
    }

    public synchronized String getSecureSignature() {
        return secureSignature;
    }

    public synchronized String getSessionCookie() {
        return sessionCookie;
    }

    public synchronized void setSessionCookie(String cookie) {
        sessionCookie = (cookie == null) ? "" : cookie;
    }
}
