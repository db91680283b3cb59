package com.pv.verizon.mod31.android;

import android.content.Context;

import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.network.data.NativeDataFactory;
import com.pv.verizon.mod31.android.util.NativeLogger;
import com.pv.verizon.mod31.android.util.NativeMD5DigestProvider;
import com.pv.verizon.mod31.android.util.NativePersistentStorage;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobQueue;

/**
 * Initializes MOD to run within an Android OS.  Intended to be used once per app lifecycle.
 */
public abstract class InitializeApplication {

	static boolean initialized = false;

	/**
	 * Finishes the settings initialization that needs an application context.
	 * Do NOT invoke until AFTER init() has been called.
	 */
	public static void finishInit(final Context anAppContext) {
		((NativeMODSettings)ApplicationSettings.getInstance()).finishInitParameters(anAppContext);
	}

	/**
	 * <br>Method Name:   init
	 * <br>Description:  creates the platform singletons and starts the job queue thread,
	 *               once only.
	 */
	public static void init() {
		if (!initialized) {
			NativeLogger.createInstance();
			NativeMODSettings.createInstance();
			NativeMD5DigestProvider.createInstance();
			NativeDataFactory.createInstance();
			NativePersistentStorage.createInstance();
			NativeNetworkStateManager.createInstance();
			final JobQueue jq = JobQueue.getInstance();
			final Thread thread = new Thread(jq);
			thread.start();
			initialized = true;
		}
	}

	public static void setApplicationContext(final Context context) {
		NativePersistentStorage.getInstance().setApplicationContext(context);
	}
}
