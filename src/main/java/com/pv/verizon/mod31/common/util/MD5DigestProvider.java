/*
 * Holds one provider in a static field. Headers.calculateSecureSignature calls getInstance, so a
 * provider must be installed before the first signature is made. A later setInstance replaces the
 * provider, and setInstance(null) makes getInstance throw again.
 */
package com.pv.verizon.mod31.common.util;

/**
 * Makes MD5 digests through the instance that the platform installs (NativeMD5DigestProvider).
 */
public abstract class MD5DigestProvider {

    private static MD5DigestProvider instance = null;

    protected static void setInstance(MD5DigestProvider provider) {
        instance = provider;
    }

    /**
     * A subclass must call setInstance first, or this throws.
     */
    public static MD5DigestProvider getInstance() {
        if (instance == null) {
            throw new IllegalStateException(
                    "MD5DigestProvider.getInstance() called without having been set");
        }
        return instance;
    }

    /**
     * @return the digest of the message as 32 lower-case hex characters
     */
    public abstract String makeMessageDigest(String message);
}
