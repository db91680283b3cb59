package com.pv.verizon.mod31.android.activity;

import com.pv.verizon.mod31.android.data.FriendRcmdsItem;

/**
 * Gives access to the MDN of the friend who sent a recommendation.
 */
public interface FriendMessage {
    /**
     * Stores the MDN of the friend who sent the given recommendation.
     */
    public void setFriendMDN(FriendRcmdsItem item);

    public String getFriendMDN();

}
