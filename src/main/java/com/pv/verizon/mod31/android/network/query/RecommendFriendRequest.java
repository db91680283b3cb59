package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.recommend.SendRcmdsJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Class to send a recommendation to another user..
 */
public class RecommendFriendRequest extends RequestWithinActivity {

    /**
     * Copied from the base flag once, when this class loads.
     */
    private static boolean DEBUG = RequestWithinActivity.DEBUG;

    private ContentType contentType;
    private String textMessage;
    private String[] friendMDN;
    private String[] id;
    private String[] name;
    private String result;
    private String jobName;

    /**
     * Constructs a device-to-device recommendation request object.
     *
     * @param currentActivity	current activity
     * @param contentType		content type of recommended item
     * @param friendId			recommend to whom (MDN)
     * @param itemId			id of item being recommended
     * @param itemName			name of item being recommended
     *
     */
    public RecommendFriendRequest(BaseMODActivity currentActivity, ContentType contentType,
                                  String friendId, String itemId, String itemName,
                                  String textMessage) {
        super(currentActivity);

        this.contentType = contentType;
        // Always exactly one recipient.
        friendMDN = new String[]{friendId};
        // A null item id or name leaves the array itself null rather than holding a null element.
        // The job then receives null.
        if (itemId != null) {
            id = new String[]{itemId};
        }
        if (itemName != null) {
            name = new String[]{itemName};
        }
        this.textMessage = textMessage;
        // Must run after contentType is assigned, because setJobName reads it. contentType must be
        // non-null.
        setJobName();
    }

    /**
     * Set job name based on content type.
     *
     */
    private void setJobName() {
        // The grouping matches RatingRequest: ARTIST uses the artist job, PLAYLIST and BUNDLE use
        // the category job, and all other types use the item job.
        if (contentType.equals(ContentType.ARTIST)) {
            jobName = "sendArtistRcmds";
        } else if (contentType.equals(ContentType.PLAYLIST) || contentType.equals(ContentType.BUNDLE)) {
            jobName = "sendCategoryRcmds";
        } else {
            jobName = "sendItemRcmds";
        }
    }

    /**
     * Returns the result string.
     *
     * @return the result string
     */
    public String getResult() {
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CommonJob makeJob(final JobListener listener) {
        if (DEBUG) {
            // The null checks are needed because the constructor may leave id or name null.
            Logger.logInfo("RecommendFriendRequest:makeJob(), jonName " + jobName + " friendMDN " + friendMDN[0] + " id " + ((id != null) ? id[0] : "null") +
                    " name " + ((name != null) ? name[0] : "null") + " textMessage " + textMessage);
        }
        return new SendRcmdsJob(listener, jobName, friendMDN, id, name, textMessage);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onJobComplete(final Object objData) {

        // The cast expects a String; any other type throws ClassCastException.
        result = (String) objData;
    }
}
