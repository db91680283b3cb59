/*
 * Lists the items that one friend recommended, using the friend's MDN from the launching intent's
 * FriendRcmds. An adapter pages the data through a job factory that captures that MDN. Across
 * configuration changes the adapter is retained and re-attached rather than refetched, and it is
 * destroyed only when the activity is really finishing. A click opens a message screen chosen by
 * the item's class, all with request code 102. Buy and play actions tag the item with the
 * friend-recommends page ID first. The screen closes itself as cancelled once the list is empty
 * after a segment.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.RcmdsAdapter;
import com.pv.verizon.mod31.android.data.AlbumItem;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FriendRcmds;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.JukeboxItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.RingtoneItem;
import com.pv.verizon.mod31.android.data.SongItem;
import com.pv.verizon.mod31.android.network.job.GetFriendRcmdsJob;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * The FriendRcmdsActivity displays the list of recommended items from the
 * selected friend's MDN, and calls the specific message activity to
 * process the user's selection.
 */
public class FriendRcmdsActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener,
        OnBuyClickListener, OnPlayClickListener, OnSegmentReceivedListener {

    /**
     * Gates only the Logger.logInfo calls. The Log.i call in onItemClick runs regardless.
     */
    private static boolean DEBUG = false;

    /**
     * Set in onCreate_Impl from the intent; it stays null when the intent carries no FriendRcmds.
     */
    private String friendRcmdMDN;

    /**
     * Either created by fetchData or handed over from the previous instance through
     * onRetainNonConfigurationInstance.
     */
    private RcmdsAdapter vzwrcmdsAdapter;

    private ListView vzwrcmdsItemsContainer;

    public FriendRcmdsActivity() {
        super(Screen.SCRN_FRND_RECOMMEND_CONTENT_LIST);
    }

    /**
     * Builds a fresh adapter and job factory on every call, both at first creation and after
     * result code 10 for request 102. It wires the listeners before fetchInitialData, so they are
     * in place when the first segment arrives.
     */
    private void fetchData() {
        // The factory copies friendRcmdMDN when it is constructed, so the MDN must already be set;
        // onCreate_Impl reads it from the intent before calling this.
        vzwrcmdsAdapter = new RcmdsAdapter(new GetFriendRcmdsJobFactory(), this);
        useVzwrcmdsAdapter();
        vzwrcmdsAdapter.fetchInitialData();
    }

    /**
     * Returns null rather than an empty string when the intent holds no FriendRcmds.
     */
    public static String getTitleText(Context context, Intent intent) {
        // Check if this is a Friend Recommendation
        FriendRcmds friendMDNList = IntentUtils.getFriendRcmdMDN(intent);
        return (friendMDNList != null ? getTitleText(context, friendMDNList) : null);
    }

    /**
     * Inserts the friend's name into the formatted title resource.
     */
    private static String getTitleText(Context context, FriendRcmds rcmds) {
        final String friendName = rcmds.getName();
        return context.getString(R.string.Title_Friend_Recommends, friendName);
    }

    /**
     * Points the retained adapter at this new activity instance before re-attaching it to the
     * freshly inflated list.
     */
    private void restoreRetainedData(RcmdsAdapter adapter) {
        this.vzwrcmdsAdapter = adapter;
        this.vzwrcmdsAdapter.setActivity(this);
        useVzwrcmdsAdapter();
    }

    /**
     * Needs vzwrcmdsItemsContainer to be looked up already, so it can only run after findViewById
     * in onCreate_Impl.
     */
    private void useVzwrcmdsAdapter() {
        vzwrcmdsItemsContainer.setAdapter(vzwrcmdsAdapter);
        vzwrcmdsAdapter.setOnSegmentReceivedListener(this);
        vzwrcmdsAdapter.setOnBuyClickListener(this);
        vzwrcmdsAdapter.setOnPlayClickListener(this);
        vzwrcmdsAdapter.setOnItemClickListener(this);
    }

    public String getFriendMDN() {
        return friendRcmdMDN;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 102, result 10 reloads the list and result 2 is passed to the base class;
        // other results are ignored. Other request codes are logged only when DEBUG is set, and
        // never reach super.
        switch (requestCode) {
            case 102:
                if (resultCode == 10) {
                    fetchData();
                } else if (resultCode == 2) {
                    super.onActivityResult(requestCode, resultCode, data);
                }
                break;
            default:
                if (DEBUG) {
                    Logger.logInfo("Unexpected request code: " + requestCode);
                }
                break;
        }
    }

    @Override
    public void onBuyClick(MediaItem item) {
        // The page ID is set before the purchase sequence starts, in the RCMDS purchase state.
        item.setPageNumber(FromPageMappings.FRIEND_RECOMMENDS.getFromPageID());

        startBuySequence(PurchaseStateManager.PurchaseState.RCMDS, item);
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.common_list_layout);
        // Must precede fetchData and restoreRetainedData, since both end in setAdapter on this
        // list.
        vzwrcmdsItemsContainer = (ListView) findViewById(R.id.list);

        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

        // Check if this is a Friend Recommendation, get FriendRcmds
        FriendRcmds friendRcmd = IntentUtils.getFriendRcmdMDN(getIntent());
        // A missing FriendRcmds is logged, but loading still goes ahead with a null MDN and no
        // title.
        if (friendRcmd == null) {
            Logger.logError("no FriendRcmds in Intent");
        } else {
            friendRcmdMDN = friendRcmd.getFriendMDN();
            setScreenTitle(getTitleText(this, friendRcmd));
        }

        // Non-null only when a previous instance returned its adapter from
        // onRetainNonConfigurationInstance during a configuration change.
        RcmdsAdapter nonConfigurationData = (RcmdsAdapter) getLastNonConfigurationInstance();
        if (nonConfigurationData == null) {
            fetchData();
        } else {
            restoreRetainedData(nonConfigurationData);
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter is destroyed only when finishing. On a configuration change it was already
        // handed to the next instance, so here only this activity's reference is dropped.
        if (vzwrcmdsAdapter != null) {
            if (isFinishing()) {
                vzwrcmdsAdapter.onDestroy();
            }
            vzwrcmdsAdapter = null;
        }
        if (vzwrcmdsItemsContainer != null) {
            ActivityUtils.destroy(vzwrcmdsItemsContainer);
            vzwrcmdsItemsContainer = null;
        }
        friendRcmdMDN = null;
        super.onDestroy();
    }

    /**
     * Clicks on anything other than a FriendRcmdsItem are ignored. The wrapped item decides which
     * message activity opens, and the first matching instanceof branch wins.
     */
    @Override
    public void onItemClick(ListableItem clickedObj) {
        if (clickedObj instanceof FriendRcmdsItem) {
            final FriendRcmdsItem friendRcmdsItem = (FriendRcmdsItem) clickedObj;
            final ListableItem listableItem = friendRcmdsItem.getListableItem();
            final String friendMessage = friendRcmdsItem.getFriendMessage();

            // Media items are tagged here once for every branch below. Artists are tagged again in
            // their own branch.
            if (listableItem instanceof MediaItem) {
                ((MediaItem) listableItem).setPageNumber(FromPageMappings.FRIEND_RECOMMENDS.getFromPageID());
            }

            if (DEBUG) {
                Logger.logInfo("FriendRcmdsActivity:OnItemClick FriendMsg: " + friendMessage);
            }
            Log.i("FriendRcmdsActivity:OnItemClick", "FriendMDN: " + friendRcmdsItem.getFriendRcmdMDN());
            if (listableItem instanceof Artist) {
                if (DEBUG) {
                    Logger.logInfo("Launching ArtistMessageActivity");
                }

                ((Artist) listableItem).setPageNumber(FromPageMappings.FRIEND_RECOMMENDS.getFromPageID());
                startActivityForResult(IntentUtils.makeFriendRcmdsIntent(this, ArtistMessageActivity.class,
                        friendRcmdsItem), 102);
            } else if (listableItem instanceof JukeboxItem) {
                if (DEBUG) {
                    Logger.logInfo("Launching JukeboxMessageActivity");
                }
                startActivityForResult(IntentUtils.makeFriendRcmdsIntent(this, JukeboxMessageActivity.class,
                        friendRcmdsItem), 102);
            } else if (listableItem instanceof PlaylistItem) {
                if (DEBUG) {
                    Logger.logInfo("Launching PlaylistMessageActivity");
                }
                startActivityForResult(IntentUtils.makeFriendRcmdsIntent(this, PlaylistMessageActivity.class,
                        friendRcmdsItem), 102);
            } else if (listableItem instanceof AlbumItem) {
                if (DEBUG) {
                    Logger.logInfo("Launching AlbumMessageActivity");
                }

                startActivityForResult(IntentUtils.makeFriendRcmdsIntent(this, AlbumMessageActivity.class,
                        friendRcmdsItem), 102);
            } else if (listableItem instanceof BundleItem) {
                if (DEBUG) {
                    Logger.logInfo("Launching BundleMessageActivity");
                }
                startActivityForResult(IntentUtils.makeFriendRcmdsIntent(this, BundleMessageActivity.class,
                        friendRcmdsItem), 102);
            } else if (listableItem instanceof SongItem || listableItem instanceof RingtoneItem
                    || listableItem instanceof RBTItem) {
                if (DEBUG) {
                    Logger.logInfo("Launching BaseMessageActivity");
                }
                startActivityForResult(IntentUtils.makeFriendRcmdsIntent(this, BaseMessageActivity.class,
                        friendRcmdsItem), 102);
            } else {
                Logger.logError("Unexpected data type: " + listableItem.getClass().getName());
            }
        }
    }

    @Override
    public void onPlayClick(MediaItem obj) {
        // Tagged before preview so the player receives the friend-recommends page ID.
        obj.setPageNumber(FromPageMappings.FRIEND_RECOMMENDS.getFromPageID());
        PlayerUtils.preview(this, obj);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Handed to the next instance and picked up in onCreate_Impl, which keeps the fetched data
        // through rotation.
        return vzwrcmdsAdapter;
    }

    @Override
    public void onSegmentReceived(int length) {
        // Checked after every segment: if nothing is left to show, the screen closes as cancelled.
        if (vzwrcmdsAdapter.getCount() == 0) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * Keeps the friendRcmdMDN it sees when it is made, since a retained adapter outlives the
     * activity that made it. start is the paging offset supplied by the adapter.
     */
    private class GetFriendRcmdsJobFactory implements PagedJobFactory {

        /**
         * Captured at construction, because a retained adapter keeps this factory after the
         * activity that built it has been destroyed.
         */
        private final String friendRcmdMDN = FriendRcmdsActivity.this.friendRcmdMDN;

        @Override
        public Job getJob(JobListener listener, int start) {
            return new GetFriendRcmdsJob(listener, false, friendRcmdMDN, start);
        }

        @Override
        public String getJobName() {
            return "getFriendRcmds";
        }

    }
}
