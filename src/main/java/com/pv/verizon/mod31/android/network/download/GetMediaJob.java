/*
 * Downloads a media item through GetMediaJobWorker on a connection whose required mobile type
 * depends on a 3G flag. The constructor takes the host from the server URL, initialises the worker
 * and queues the job; handleGotInputStream then feeds the response stream to the worker and turns
 * failures into cancel or error updates. closeReadData ends the transfer and drops the worker,
 * after which getDownloadedFilePath returns null.
 */
package com.pv.verizon.mod31.android.network.download;

import com.pv.verizon.mod31.android.network.ConnectivityType;
import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class GetMediaJob extends NativeJob {

    private GetMediaJobWorker worker;
    private boolean threeGRequired;

    private ReadExceptionListener readExceptionListener;

    public GetMediaJob(JobListener jobListener, String serviceName, String fullServerURL, String itemId,
                       String drmUrl, boolean firstTime, String fulfilmentId) {
        // require3GConnection defaults to false, so any mobile connection is accepted.
        this(jobListener, serviceName, fullServerURL, itemId, drmUrl, firstTime, fulfilmentId, false);
    }


    public GetMediaJob(JobListener jobListener, String serviceName, String fullServerURL, String itemId,
                       String drmUrl, boolean firstTime, String fulfilmentId, boolean require3GConnection) {
        super(jobListener, serviceName, fullServerURL, false);
        this.threeGRequired = require3GConnection;
        worker = new GetMediaJobWorker(this, serviceName, itemId, drmUrl, firstTime, fulfilmentId);
        final String PROTOCOL_PREFIX = "http://";
        String temp = fullServerURL.substring(PROTOCOL_PREFIX.length());
        String host = temp.substring(0, temp.indexOf('/'));
        worker.setHost(host);
        worker.initJob();
        enqueueThis();
    }


    public void closeReadData(ConnectivityType connectivityType) {
        if(worker != null) {
            if(connectivityType == ConnectivityType.ONE_X ||
                connectivityType == ConnectivityType.NONE) {
                kill();
            } else {
                closeConnection();
                jobComplete();
            }
            // A second call finds no worker and does nothing.
            worker.closeReadData();
            worker = null;
        }
    }

    public String getDownloadedFilePath() {
        return worker != null ? worker.getDownloadedFilePath() : null;
    }

    @Override
    protected JobWorker getJobWorker() {
        return worker;
    }

    @Override
    protected ConnectivityType getRequiredConnectivityType() {
        // When 3G is required, this asks for THREE_FOUR_G if LTE is supported and THREE_G if not;
        // otherwise it asks for ANY_MOBILE.
        return threeGRequired ?
                (ApplicationSettings.getInstance().getLTESupport() ? ConnectivityType.THREE_FOUR_G : ConnectivityType.THREE_G)
                : ConnectivityType.ANY_MOBILE;
    }

    @Override
    public void handleGotInputStream(InputStream input) {
        DataInputStream inputData = null;
        try {
            inputData = new DataInputStream(input);
            worker.readData(inputData);
        }
        catch (IOException e) {
            // The read-exception listener hears of the failure before any cancel or error report.
            // A cancelled job reports "CANCEL" under its name, a killed one reports nothing, and
            // any other IO failure goes to handleConnectError with code -3.
            notifyReadExceptionListener();
            debugError("IOException downloading: " + e);
            if (cancel || kill) {
                if (!kill) {
                    jobListener.update(name, "CANCEL");
                }
            }
            else {
                handleConnectError(-3, e.getMessage());
            }
        }
        catch (Exception e) {
            notifyReadExceptionListener();
            debug("Got Exception " + e);
            if (cancel || kill) {
                if (!kill) {
                    jobListener.update(name, "CANCEL");
                }

            }
            else {
                // A non-IO failure sends an ErrorData with code -2 under the "error" key instead
                // of going through handleConnectError.
                jobListener.update("error", DataFactory.getInstance().newErrorData(-2, "Error accessing the server"));
            }
        }
        finally {
            // completeTransaction runs on success and on both caught failure paths, before the
            // stream is closed, and a failure to close is ignored.
            completeTransaction();

            if (inputData != null) {
                try {
                    inputData.close();
                }
                catch (Exception e) {
                }
            }
        }

    }

    private void notifyReadExceptionListener() {
        if(readExceptionListener != null) {
            this.readExceptionListener.onReadException();
        }
    }


    public void setReadExceptionListener(ReadExceptionListener listener) {
        this.readExceptionListener = listener;
    }


    public void cancelDownload() {
        // The worker must still be present, so this call has to come before closeReadData.
        worker.cancel();
    }

    public static interface ReadExceptionListener {
        public void onReadException();
    }



}
