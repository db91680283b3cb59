/*
 * Lists content related to a media item carried in the starting intent, filtered by one of four
 * content types, starting with songs. The base filtered activity asks getJobFactory for a factory
 * per content type. Each factory fixes a job name for its type and creates paged GetRelatedJob
 * instances for the related item's ID. The related item is read from the intent on first use,
 * cached, and cleared in onDestroy.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.GetRelatedJob;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class GetRelatedActivity extends BaseFilteredMusicItemsActivity {
    
    private class GetRelatedJobFactory implements PagedJobFactory {

        private String jobName;

        /**
         * The job name is fixed when the factory is built, so an unsupported content type fails
         * here, not when a page is requested.
         */
        GetRelatedJobFactory(ContentType contentType) {
            jobName = jobNameForContentType(contentType);
        }
        
        @Override
        public Job getJob(JobListener listener, int page) {
            // The item ID is fetched for each page, which reads the intent on the first call.
            return new GetRelatedJob(listener, getItemID(), page, jobName);
        }

        @Override
        public String getJobName() {
            return jobName;
        }        
    }

    /**
     * Only these four types have a job name in jobNameForContentType; any other type passed there
     * throws.
     */
    private static final ContentType[] CONTENT_TYPE_OPTIONS = new ContentType[] {
            ContentType.SONG,
            ContentType.RINGTONE,
            ContentType.RINGBACK_TONE,
            ContentType.BUNDLE
    };
    private static final ContentType INITIAL_CONTENT_TYPE = ContentType.SONG;
    
    private MediaItem relatedToItem;

    public GetRelatedActivity() {
        super(Screen.SCRN_RELATED_CONTENT, PurchaseStateManager.PurchaseState.RELATED_CONTENT);
    }
    
    private String getItemID() {
        return getRelatedToItem().getItemID();
    }
    
    private String getItemName() {
        return getRelatedToItem().getTitle();
    }

    /**
     * Lazily loaded and cached; it becomes null again in onDestroy and would be read from the
     * intent again if used afterwards.
     */
    private MediaItem getRelatedToItem() {
        if (relatedToItem == null) {
            relatedToItem = IntentUtils.getMediaItem(getIntent());
        }
        return relatedToItem;
    }
    
    /**
     * The static title uses the item's getName, while getScreenTitleBase uses getTitle, so the two
     * titles can differ for the same item.
     */
    public static String getTitleText(Context context, Intent intent) {
        MediaItem mediaItem = IntentUtils.getMediaItem(intent);
        StringBuilder titleBuilder = new StringBuilder(context.getString(R.string.Title_Related_To))
            .append(" ").append(mediaItem.getName());
        return titleBuilder.toString();
    }
    
    private static String jobNameForContentType(ContentType contentType) {
        String jobName = null;
        // For example, RINGTONE maps to "getRelatedRingtones" and BUNDLE to "getRelatedBundle".
        // Any other content type throws IllegalArgumentException.
        switch (contentType) {
            case SONG:
                jobName = "getRelatedMusic";
                break;
            case RINGTONE:
                jobName = "getRelatedRingtones";
                break;
            case RINGBACK_TONE:
                jobName = "getRelatedRingbacktones";
                break;
            case BUNDLE:
                jobName = "getRelatedBundle";
                break;
            default:
                throw new IllegalArgumentException("Content type " + contentType.name() +
                    " not expected for Get Related");
        }
        return jobName;
    }

    @Override
    protected ContentType[] getContentTypeOptions() {
        return CONTENT_TYPE_OPTIONS;
    }

    @Override
    protected ContentType getInitialContentType() {
        return INITIAL_CONTENT_TYPE;
    }

    @Override
    protected PagedJobFactory getJobFactory(ContentType contentType) {
        return new GetRelatedJobFactory(contentType);
    }

    @Override
    protected String getScreenTitleBase() {
        return getString(R.string.Title_Related_To) + " " + getItemName();
    }
    
    @Override
    protected void onDestroy() {
        relatedToItem = null;
        super.onDestroy();
    }
}
