package com.pv.verizon.mod31.common.network.job;

/**
 * The  RateArtistJobWorker class is responsible for 
 * communication with the customer feedback web service
 * for rating an Artist.
 */
public class RateArtistJobWorker extends CustomerFeedbackJobWorker {

    /**
     * This is the constructor used to initialize this instance.
     */
    public RateArtistJobWorker( CommonJob common, String artistName, String trackName, int rating ) {
        // Rates by artist and track name. The rating value is passed through without a range check
        // here.
        super( common );
        setArtistName( artistName );
        setTrackName( trackName );
        setRating( rating );
    }
}
