/*
 * Routes the static logging calls to one installed subclass. setInstance replaces any earlier one,
 * and setInstance(null) sends output back to standard output.
 */
package com.pv.verizon.mod31.common.util;

/**
 * Logs through the instance that the platform installs (NativeLogger on Android). Before one is
 * installed, messages go to standard output.
 */
public abstract class Logger {

    private static Logger instance = null;

    protected static void setInstance(Logger logger) {
        instance = logger;
    }

    public abstract void logErrorImpl(String message);

    public abstract void logInfoImpl(String message);

    public static void logError(String message) {
        if (instance != null) {
            instance.logErrorImpl(message);
        } else {
            // Only this fallback adds the ERROR: prefix; an installed logger gets the bare message
            // through logErrorImpl.
            System.out.println("ERROR: " + message);
        }
    }

    public static void logInfo(String message) {
        if (instance != null) {
            instance.logInfoImpl(message);
        } else {
            System.out.println(message);
        }
    }

    /**
     * There is no separate debug level: debug text is logged as info.
     */
    public static void logDebug(String message) {
        logInfo(message);
    }
}
