/*
 * Logger backend that prints error and info messages to standard output; createInstance registers
 * it as the shared Logger instance.
 */
package com.pv.verizon.mod31.android.util;

import com.pv.verizon.mod31.common.util.Logger;

/**
 * Android implementation of Logger.
 */
public class NativeLogger extends Logger {

    private static final boolean DEBUG = false;

    public static void createInstance() {
        setInstance(new NativeLogger());
    }

    static void log(String logMessage) {
        // A null message prints as the text "null".
        String message = (logMessage!=null)?logMessage:"null";
        System.out.println(message);
    }

    @Override
    public void logErrorImpl(String logMessage) {
        // Errors differ from info output only by the "ERROR: " prefix.
        log("ERROR: " + logMessage);
    }

    @Override
    public void logInfoImpl(String message) {
        log(message);
    }
}
