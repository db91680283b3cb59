/*
 * Builds the binary POST body that confirms a completed download from an item ID, a fulfilment ID
 * and a code, and answers any response with an empty Object without reading the stream.
 */
package com.pv.verizon.mod31.android.network.download;

import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ConfirmDownloadCompleteJobWorker extends JobWorker {

    public final static boolean DEBUG = false;

    public static final String SUCCESS = "900";

    private String itemID = null;
    private String fulfilmentID = null;
    private String code = null;

    public ConfirmDownloadCompleteJobWorker(CommonJob job, String itemID, String fulfilmentID, String code) {
        super(job);
        this.itemID = itemID;
        this.fulfilmentID = fulfilmentID;
        this.code = code;
    }

    @Override
    public void initJob() {
        createPostData();
    }

    @Override
    public Object readData(DataInputStream input) throws IOException {

        return new Object();
    }

    protected void createPostData() {

        // Writes three fixed bytes (37, 1, 0), then the fulfilment ID, item ID and code through
        // addPostData in that order, then a closing 0 byte; changing the order changes the layout
        // the server receives.
        ByteArrayOutputStream boas = null;
        try {
            boas = new ByteArrayOutputStream();
            boas.write(37);
            boas.write(1);
            boas.write(0);
            addPostData(boas, fulfilmentID);
            addPostData(boas, itemID);
            addPostData(boas, code);
            boas.write(0);
            setPostData(boas.toByteArray());

        }
        catch (Exception e) {
            // A failure is only printed, so setPostData is not reached for this body.
            e.printStackTrace();
        }
        finally {
            if (boas != null) {
                try {
                    boas.close();
                } catch (IOException e) {
                    // nothing to do

                }
            }
        }

    }


}
