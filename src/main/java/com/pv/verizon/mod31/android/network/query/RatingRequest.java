package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.rating.RateArtistJob;
import com.pv.verizon.mod31.android.network.rating.RateCategoryJob;
import com.pv.verizon.mod31.android.network.rating.RateItemJob;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Rate a content service item.
 */
public class RatingRequest extends RequestWithinActivity {

    private ContentType contentType;
    private String artistName, trackName;
    private int rating;
    private String id;
    private String name;
    private String result;

    /**
     * Constructs a rating request object.
     * <p/>
     * Note that the artist is rated by name only if contentType is ARTIST and id is null;
     * otherwise the item or category with the given id is rated.
     *
     * @param currentActivity the current requesting activity
     * @param contentType     the content type.
     * @param id              the ID of the item to be rate
     * @param artistName      the name of the artist
     * @param name            the name of the content item
     * @param rating          the rating of the item
     */
    public RatingRequest(BaseMODActivity currentActivity, ContentType contentType, String id,
                         String artistName, String name, int rating) {
        super(currentActivity);
        if (DEBUG) {
            // contentType must be non-null: equals is called on it here and again in makeJob.
            if (contentType.equals(ContentType.ARTIST)) {
                Logger.logInfo("contentType = " + contentType + ", id = " + id + ", ArtistName = " + artistName + ", rating = " + rating);
            } else {
                Logger.logInfo("contentType = " + contentType + ", id = " + id + ", ArtistName = " + artistName + ", MediaItemName = " + name + ", rating = " + rating);
            }
        }
        // The artist is rated by name only when id is null: name becomes trackName and id stays
        // null. Otherwise id and name are kept. The rating is stored in both cases.
        if (contentType.equals(ContentType.ARTIST) && (id == null)) {
            this.contentType = contentType;
            this.artistName = artistName;
            this.trackName = name;
            this.rating = rating;
        } else {
            this.contentType = contentType;
            this.id = id;
            this.name = name;
            this.rating = rating;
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
        // Same test as the constructor. An ARTIST with a non-null id falls through to the item
        // branch.
        if (contentType.equals(ContentType.ARTIST) && (id == null)) {
            return new RateArtistJob(listener, artistName, trackName, rating);
        } else if (contentType.equals(ContentType.BUNDLE) || contentType.equals(ContentType.PLAYLIST)) {
            return new RateCategoryJob(listener, id, name, rating);
        } else {
            return new RateItemJob(listener, id, name, rating);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onJobComplete(final Object objData) {

        // The cast expects a String; any other type throws ClassCastException inside the
        // completion callback.
        result = (String) objData;

    }
}
