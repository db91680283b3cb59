/*
 * Queues the "confirmDownloadComplete" request for a downloaded item, giving its item ID,
 * fulfilment ID and the receipt data to ConfirmDownloadCompleteJobWorker, which builds the POST
 * body in initJob before enqueueThis runs.
 */
package com.pv.verizon.mod31.android.network.download;

import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.DataInputStream;
import java.io.IOException;

public class ConfirmDownloadCompleteJob extends NativeJob {

    private ConfirmDownloadCompleteJobWorker worker;

    public ConfirmDownloadCompleteJob(JobListener listener, DownloadItem item, String receiptData) {
        super(listener, "confirmDownloadComplete", "http://" + ApplicationSettings.getInstance().getBaseUrl(), false);
        worker = new ConfirmDownloadCompleteJobWorker(this, item.getItemID(), item.getFulfilmentID(), receiptData);
        worker.initJob();
        enqueueThis();
    }

    @Override
    protected JobWorker getJobWorker() {
        return worker;
    }

    @Override
    protected void readData(DataInputStream input) throws IOException {
        // The response body is never read; reaching this method is itself reported to the listener
        // as "confirmDownloadComplete" with null data.
        updateListener( "confirmDownloadComplete", null);
    }

}
