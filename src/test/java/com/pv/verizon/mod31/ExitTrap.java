/*
 * Turns the app's own System.exit into a thrown Called, so a test sees the exit while the JVM
 * keeps running. install sets this manager once, and ModTestRunner loads it outside the sandboxes
 * so every test shares it.
 */
package com.pv.verizon.mod31;

import java.security.Permission;

/**
 * Stops the app's own System.exit, which would end the test JVM, and lets the test see it. It is
 * loaded outside the tests' sandboxes, so that every sandbox shares it.
 */
public class ExitTrap extends SecurityManager {

	/** Thrown in place of the app's System.exit. */
	public static class Called extends SecurityException {
		Called() {
			super("System.exit");
		}
	}

	public static void install() {
		if (System.getSecurityManager() == null) {
			System.setSecurityManager(new ExitTrap());
		}
	}

	/**
	 * Grants every other permission, so installing this manager changes nothing but exit.
	 */
	@Override
	public void checkPermission(Permission perm) {
	}

	/** Only the app's own exit is stopped; the test JVM's own may go on. */
	@Override
	public void checkExit(int status) {
		// An exit counts as the app's when any frame on the current stack is in the app's android
		// package.
		for (StackTraceElement e : new Throwable().getStackTrace()) {
			if (e.getClassName().startsWith("com.pv.verizon.mod31.android.")) {
				throw new Called();
			}
		}
	}
}
