/*
 * Adapts CommonJob to the Android networking layer: it creates NativeConnection objects and their
 * watchers, decides whether the current network can reach the job's URL, and puts jobs on the
 * shared JobQueue. Before any job other than a StartupJob is queued, a StartupJob is created if
 * none has succeeded and none is running. onStartJob and onEndJob bracket a job by asking
 * NativeNetworkStateManager to keep, then release, the mobile connection. Subclasses supply the
 * JobWorker and may narrow the required connectivity type.
 */
package com.pv.verizon.mod31.android.network.job;

import com.pv.verizon.mod31.android.network.ConnectivityType;
import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.network.startup.StartupJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.BaseConnectionWatcher;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.ConnectionListener;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobQueue;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.job.MODHttpConnection;
import com.pv.verizon.mod31.common.util.Logger;

import java.net.HttpURLConnection;
import java.util.Hashtable;

public abstract class NativeJob extends CommonJob {
	
	/**
	 * Holds the last connection built by getHttpConnection. getContentLength reads it, so it has a
	 * value only after this job has built its connection.
	 */
	private NativeConnection nativeConnection;

	public NativeJob(JobListener listener, String jobName, String baseUrl, boolean hasSessionCookie) {
		super(listener, jobName, baseUrl, hasSessionCookie);
	}
	
    public NativeJob(JobListener listener, String jobName, String baseUrl, byte[] body) {
        super(listener, jobName, baseUrl, body);
    }

	private static void enqueue(NativeJob job) {
		JobQueue.getInstance().addJob(job);
	}
	
	/**
	 * Succeeds only if the manager brings up the mobile network and waits successfully, the
	 * required type is then present, and canConnect confirms the URL is reachable over it. A
	 * missing manager gives false.
	 */
	private boolean tryForceMobileConnectivity(ConnectivityType requiredConnectivityType) {
		boolean result = false;
		NativeNetworkStateManager mgr = NativeNetworkStateManager.getInstance();
		if (mgr != null) {
			if (mgr.forceMobileNetworkConnectionAndWait()) {
				//success if we now can connect to the required type of mobile network.
				if (!mgr.hasConnectivity(requiredConnectivityType)) {
					result = false;
				}
				else {
					result = mgr.canConnect(getURL(),requiredConnectivityType);
				}
			}
		}
		else {
			Logger.logError("No NativeNetworkStateManager");
		}
		return result;
	}
	
    /**
     * The order of the checks decides the result. With LTE support, any wifi counts. Otherwise an
     * existing connection of the required type is probed with canConnect. Airplane mode forbids
     * forcing, some 3G/4G requirements are refused, and a non-mobile requirement is logged as
     * unexpected. Only when none of these apply, LTE is off and wifi is up does it try to force
     * the mobile network.
     */
    @Override
    protected boolean assureRequiredConnectivity() {
    	boolean result = false;
    	NativeNetworkStateManager mgr = NativeNetworkStateManager.getInstance();
    	boolean lteIsSupported = ApplicationSettings.getInstance().getLTESupport();
    	if (mgr == null) {
    		Logger.logError("No NativeNetworkStateManager");
    		return result;
    	}
    	ConnectivityType requiredConnectivityType = getRequiredConnectivityType();
    	if (lteIsSupported && mgr.hasWifiConnection()) {
    		result = true; //if LTE is supported, count wifi as okay no matter what
    	}
    	else if (mgr.hasConnectivity(requiredConnectivityType)) {
    		result = mgr.canConnect(getURL(),requiredConnectivityType);
    	}
    	else if (mgr.deviceIsInAirplaneMode()) {
    		result = false; //no force attempts in airplane mode
    	}
    	else if (requiredConnectivityType == ConnectivityType.THREE_G ||
    			 requiredConnectivityType == ConnectivityType.THREE_FOUR_G ||
    			 requiredConnectivityType == ConnectivityType.FOUR_G &&
    			 	mgr.getCurrentMobileConnectivityType() == ConnectivityType.ONE_X) {
    		// Because && binds tighter than ||, THREE_G and THREE_FOUR_G are always refused here,
    		// while FOUR_G is refused only when the current mobile type is ONE_X.
    		result = false; //these cases are explicitly NOT to be forced
    	}
    	else if (!ConnectivityType.isMobile(requiredConnectivityType)) {
	        Logger.logError("Required connectivity is unexpected. Got " + requiredConnectivityType + " but expected a mobile type");
	        result = false;
    	}
    	else {
        	// Reaching here means the required type is mobile but absent. Without wifi up, nothing
        	// is attempted and the result stays false.
        	if (lteIsSupported) {
        		result = false; //no forcing if LTE is supported
        	}
            else if (mgr.hasWifiConnection()) {
            	result = tryForceMobileConnectivity(requiredConnectivityType);
            }
        }
    	return result;
    }
    
    
    /**
     * The new StartupJob is kept in no variable, so its listener is the only link back to this
     * job; this job is queued whether or not one was created.
     */
    protected void enqueueThis() {
		if (this instanceof StartupJob) {
			//No need to generate a StartupJob from within a StartupJob.
			enqueue(this);
		}
		else {
			if (!StartupJob.hasSuccessfullyExecuted() &&
					!StartupJob.isExecuting()) {
				//This generates a new StartupJob every time a NativeJob is
				//enqueued until a StartupJob completes successfully.
				@SuppressWarnings("unused")
				StartupJob dependentJob = new StartupJob(new StartupJobListener());
			}
			enqueue(this);
		}
    }
    
    /**
     * Forwards every update whose command is not "startup" to this job's listener, logging
     * ErrorData details first. Updates with command "startup" are dropped.
     */
    private class StartupJobListener implements JobListener {
		public void update(String command, Object data) {
			if (!"startup".equals(command)) {
				//only failures of the StartupJob are passed on to this job's listener
				if (jobListener != null) {
					Logger.logError("Re-execution of StartupJob failed");
					if (data instanceof ErrorData) {
						ErrorData err = (ErrorData)data;
						Logger.logError("message: " + err.getMessage() + ", code=" + err.getCode());
					}
					jobListener.update(command, data);
				}
			}
		}
    }

	@Override
	protected BaseConnectionWatcher getConnectionWatcher(
			MODHttpConnection connection, ConnectionListener listener) {
		return new NativeConnectionWatcher(connection, listener);
	}

	/**
	 * Chooses POST when a body is given and GET otherwise, and keeps the connection for
	 * getContentLength.
	 */
	@Override
	protected MODHttpConnection getHttpConnection(String url, Hashtable headers, byte[] body) {
        if (body != null) {
            nativeConnection = new NativeConnection(url, headers, body);
        }
        else {
            nativeConnection = new NativeConnection(url, headers);
        }
        return nativeConnection;
	}

	@Override
	protected int getHttpOkStatus() {
		return HttpURLConnection.HTTP_OK;
	}

	@Override
	protected JobWorker getJobWorker() {
		// Returns null here; the concrete jobs in this package override it with the worker they
		// build in their constructors.
		return null;
	}

    /**
     * ANY_MOBILE by default. An override that demands a narrower type changes which branch
     * assureRequiredConnectivity takes.
     */
    protected ConnectivityType getRequiredConnectivityType() {
        return ConnectivityType.ANY_MOBILE;
    }

    @Override
    protected void onEndJob() {
        NativeNetworkStateManager mgr = NativeNetworkStateManager.getInstance();
        if (mgr!=null) {
            mgr.setRetainMobileConnectivity(false);
        }
    }
    
    /**
     * Paired with onEndJob: mobile connectivity is retained for the job's duration and released
     * afterward.
     */
    @Override
    protected void onStartJob() {
        NativeNetworkStateManager mgr = NativeNetworkStateManager.getInstance();
        if (mgr!=null) {
            mgr.setRetainMobileConnectivity(true);
        }
    }

  	public long getContentLength() {
  		// Throws if called before getHttpConnection has run for this job.
  		if (nativeConnection == null) throw new IllegalStateException("No connection");
  		return nativeConnection.getContentLength();
  	}

}
