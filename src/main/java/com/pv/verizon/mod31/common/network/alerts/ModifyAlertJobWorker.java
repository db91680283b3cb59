/*
 * Builds a request that adds or deletes alerts and parses the reply. Subclass constructors fill
 * the action, type and name or ID arrays; initJob turns them into post data, checking names before
 * IDs. readData reads one name, code and message record per entry, succeeds only if every code is
 * 200, and then clears the alert content cache plus settings caches chosen by the job name.
 * Cancellation, a non-200 code or a caught exception instead ends in handleConnectError and
 * NO_DATA_RETURNED.
 */
package com.pv.verizon.mod31.common.network.alerts;

import com.pv.verizon.mod31.common.network.alerts.data.AlertArtist;
import com.pv.verizon.mod31.common.network.alerts.data.ModifyAlertData;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ModifyAlertJobWorker extends JobWorker {
    protected static final String TYPE_ARTIST = "Artist";
    protected static final String TYPE_CATEGORY = "Category";
    protected static final String TYPE_ITEM = "Item";

    protected String action = null;
    protected String[] artistName = null;
    protected String[] itemID = null;
    protected String[] contentType = null;
    protected String type = null;

    /**
     * Copy of the job name, compared in readData to decide which settings caches to clear.
     */
    private String name = "";


    public ModifyAlertJobWorker(CommonJob job) {
        super(job);
        name = job.name;
    }

    /**
     * Serialises the request after three leading bytes and the action field; which branch runs
     * depends on which array is non-null, names checked first.
     */
    private void createPostData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            baos.write(15);
            baos.write(1);
            baos.write(0);

            // action
            addPostData(baos, action);

            // Name list: indicator "1", each name as its own field, then a null field closing the
            // list; e.g. {"A","B"} sends "1", "A", "B", null.
            if (artistName != null) {
                // names argument indicator, 1 - true
                addPostData(baos, "1");
                for (int index = 0; index < artistName.length; index++) {
                    addPostData(baos, artistName[index]);       // Artist Name
                }
                addPostData(baos, null);
            } else if (itemID != null) {
                // names argument indicator, 0 - false
                addPostData(baos, "0");

                // switch structure argument indicator
                addPostData(baos, "1");
                // One Type and ID pair follows the two indicators; only itemID[0] is written, so
                // any further IDs in the array are not sent.
                addPostData(baos, type);                        // Type: Artist, Category or Item

                addPostData(baos, itemID[0]);                   // ID
            } else {
                // names argument indicator, 0 - false
                baos.write(0);
                // Reached when neither array is set, as for deleteAllAlert; here the indicators
                // are raw bytes written straight to the stream, not addPostData fields, and
                // DeleteAll ends with a zero switch byte.
                if (!action.equals("DeleteAll")) {
                    // switch structure argument indicator
                    baos.write(1);

                    // size
                    baos.write(itemID.length);

                    for (int index = 0; index < itemID.length; index++) {
                        addPostData(baos, type);                    // Type: Artist, Category or Item
                        addPostData(baos, itemID[index]);           // ID
                    }
                } else {
                    // switch structure argument indicator
                    baos.write(0);
                }
            }

            // Reached only if nothing above threw; on an exception the stack trace is printed and
            // no post data is set here.
            setPostData(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public String getAction() {
        return action;
    }

    public String[] getArtistName() {
        return artistName;
    }

    public String[] getContentType() {
        return contentType;
    }

    public String[] getItemID() {
        return itemID;
    }

    public String getType() {
        return type;
    }

    @Override
    public void initJob() {
        // Post data is built here and not in the constructor because subclass constructors set the
        // fields only after super(job) returns.
        createPostData();
    }

    @Override
    public Object readData(DataInputStream dis) throws IOException {
        DataFactory factory = DataFactory.getInstance();
        String response1 = "";
        String response2 = "";

        // A cancelling job skips parsing and goes straight to the error report below.
        if (!jobIsCancelling()) {
            try {
                // create a ModifyAlertData object
                ModifyAlertData modifyAlertData = factory.newModifyAlertData();
                DataList dataList = factory.newDataList();

                // read in record total count
                String str = getFieldValue(dis);
                // A missing count field leaves zero records, which counts as success with an empty
                // artist list.
                int listCount = 0;
                if (str != null) {
                    listCount = Integer.parseInt(str.trim());
                }

                boolean isError = false;
                // Each record is three fields, and the loop stops at the first code other than
                // 200, leaving later records unread; e.g. codes 200 then 404 keep the first
                // artist, set isError, and end in a report of 404 with its message.
                for (int listIndex = 0; (listIndex < listCount) && !isError; listIndex++) {
                    // read in artist name
                    str = getFieldValue(dis);

                    // read in response code
                    response1 = getFieldValue(dis);

                    // read in response message
                    response2 = getFieldValue(dis);

                    // add an AlertArtist object to the DataList object
                    if (response1 != null && Integer.parseInt(response1.trim()) == 200) {
                        AlertArtist alertArtist = factory.newAlertArtist();
                        alertArtist.setArtistName(str);
                        alertArtist.setResponseCode(response1);
                        alertArtist.setResponseMessage(response2);
                        dataList.addData(alertArtist);
                    } else {
                        isError = true;
                    }
                }

                // Caches are cleared only on full success: the alert content entry always, the
                // settings entries by job name, so deleteAllAlert clears all three settings
                // entries.
                if (!isError) {
                    // set the DataList object to the alert artist data object
                    modifyAlertData.setArtistList(dataList);

                    // Clear caches
                    Cache.getInstance().removeFromCache("getAlertContent");

                    // post processing operations
                    if (name.equals("deleteArtistAlert") || name.equals("deleteAllAlert")
                            || name.equals("addArtistAlert") || name.equals("addCategoryAlert")
                            || name.equals("addItemAlert")) {
                        Cache.getInstance().removeFromCache("viewArtistAlertSettings");
                    }
                    if (name.equals("deleteCategoryAlert") || name.equals("deleteAllAlert")) {
                        Cache.getInstance().removeFromCache("viewCallerListSettings");
                    }
                    if (name.equals("deleteItemAlert") || name.equals("deleteAllAlert")) {
                        Cache.getInstance().removeFromCache("viewRBTSettings");
                    }

                    return modifyAlertData;
                }
            } catch (IOException ioe) {
                // Parse failures, such as a non-numeric count or code, are only logged and then
                // fall through to the error report.
                debugError("IOException ioe " + ioe);
            } catch (Exception e) {
                debugError("Exception " + e);
            }
        }

        // report the last response code and message as a connection error
        handleConnectError(Integer.parseInt(response1.trim()), response2);
        // Callers tell failure from success by this marker in place of a ModifyAlertData.
        return CommonJob.NO_DATA_RETURNED;
    }

    /**
     * Setters must run before initJob, since createPostData reads these fields only at that point.
     */
    public void setAction(String action) {
        this.action = action;
    }

    public void setArtistName(String[] artistName) {
        this.artistName = artistName;
    }

    public void setContentType(String[] contentType) {
        this.contentType = contentType;
    }

    public void setItemID(String[] itemID) {
        this.itemID = itemID;
    }

    public void setType(String type) {
        this.type = type;
    }
}
