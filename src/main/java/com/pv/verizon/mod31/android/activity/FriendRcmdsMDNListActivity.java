/*
 * Lists the friends who sent recommendations and lets the user delete an entry. Entries are paged
 * through an adapter fed by GetFriendsRcmdsMDNListJob. The adapter is retained across
 * configuration changes and re-attached in onCreate_Impl, and it is destroyed only when finishing.
 * The list's empty view depends on whether the initial fetch is still running, and it is rebuilt
 * on restore and on orientation change. Tapping an entry opens FriendRcmdsActivity for that
 * friend, and a cancelled result from any launched activity reloads the whole list.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.FriendRcmdsMDNListAdapter;
import com.pv.verizon.mod31.android.data.FriendRcmds;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.network.job.GetFriendsRcmdsMDNListJob;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

/**
 * Displays a list of friends by MDN and provides the ability to delete these
 * entries from the list.
 */

public class FriendRcmdsMDNListActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener,
        FriendRcmdsMDNListAdapter.OnDeleteClickListener {

    private FriendRcmdsMDNListAdapter friendRcmdsMDNListAdapter;

    private ListView friendsRcmdsContainer;

    public FriendRcmdsMDNListActivity() {
        super(Screen.SCRN_FRND_RECOMMEND_FRND_LST);
        // Opts in to onOrientationChanged calls, which rebuild the empty view.
        wantsOnOrientationChangedCall = true;
    }

    /**
     * Can return null, in which case getTitleText(Context, Intent) falls back to the
     * Title_FriendRcmds resource.
     */
    private static String getTitleText() {
        return ServerCommand.getDisplayName(ServerCommand.FRIEND_RECOMMENDATIONS);
    }

    public static String getTitleText(Context context, Intent intent) {
        final String titleText = getTitleText();
        return titleText == null ? context.getString(R.string.Title_FriendRcmds) : titleText;
    }

    private void restoreRetainedData(FriendRcmdsMDNListAdapter adapter) {
        this.friendRcmdsMDNListAdapter = adapter;
        this.friendRcmdsMDNListAdapter.setActivity(this);

        setEmptyView();
        useFriendRcmdsMDNListAdapter();
    }

    /**
     * Removes any existing empty view from its parent first, so repeated calls from a restore or a
     * rotation do not leave stale views in the layout. While the first fetch is running, the plain
     * EMPTY view is shown. Only after loading is the friend-recommendations no-content view used.
     */
    private void setEmptyView() {
        if (friendsRcmdsContainer.getEmptyView() != null) {
            ((ViewGroup) friendsRcmdsContainer.getEmptyView().getParent()).removeView(friendsRcmdsContainer
                    .getEmptyView());
        }

        if (friendRcmdsMDNListAdapter.isFetchingInitialData()) {
            friendsRcmdsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content_small));
        } else {
            friendsRcmdsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.FRIEND_RECOMMENDS,
                    R.layout.no_content_small));
        }
    }

    private void useFriendRcmdsMDNListAdapter() {
        // The default segment listener receives the list and the same FRIEND_RECOMMENDS no-content
        // layout that setEmptyView uses.
        friendRcmdsMDNListAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
                friendsRcmdsContainer, NoContentView.ListTypes.FRIEND_RECOMMENDS, R.layout.no_content_small));
        friendRcmdsMDNListAdapter.setOnItemClickListener(this);
        friendRcmdsMDNListAdapter.setOnDeleteClickListener(this);
        friendsRcmdsContainer.setAdapter(friendRcmdsMDNListAdapter);
    }

    /**
     * Replaces any current adapter and starts loading from the first page.
     */
    public void fetchData() {
        friendRcmdsMDNListAdapter = new FriendRcmdsMDNListAdapter(new GetFriendRcmdsJobFactory(), this);
        useFriendRcmdsMDNListAdapter();
        friendRcmdsMDNListAdapter.fetchInitialData();
    }

    /**
     * Re-fetches the data if the user canceled the action.
     * 
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code with a cancelled result triggers a full reload.
        if (resultCode == RESULT_CANCELED) {
            fetchData();
        }
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.common_list_layout);
        setScreenTitle(getTitleText(this, getIntent()));
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);

        friendsRcmdsContainer = (ListView) findViewById(R.id.list);

        // Non-null only when the previous instance returned its adapter from
        // onRetainNonConfigurationInstance.
        FriendRcmdsMDNListAdapter nonConfigurationData = (FriendRcmdsMDNListAdapter) getLastNonConfigurationInstance();
        if (nonConfigurationData == null) {
            fetchData();
        } else {
            restoreRetainedData(nonConfigurationData);
        }
    }

    @Override
    public void onDeleteClick(FriendRcmds friendRcmds) {
        // Detaches the empty view before FriendRcmdsUtils removes the entry.
        friendsRcmdsContainer.setEmptyView(null);
        FriendRcmdsUtils.removeFriendRcmdMDNList(this, friendRcmds);
    }

    @Override
    protected void onDestroy() {
        if (friendRcmdsMDNListAdapter != null) {
            // On a configuration change the adapter lives on in the next instance, so it is
            // destroyed only when the activity is really finishing.
            if (isFinishing()) {
                friendRcmdsMDNListAdapter.onDestroy();
            }
            friendRcmdsMDNListAdapter = null;
        }
        if (friendsRcmdsContainer != null) {
            ActivityUtils.destroy(friendsRcmdsContainer);
            friendsRcmdsContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(ListableItem clickedObj) {
        // Assumes every item this adapter shows is a FriendRcmds; the cast fails for any other
        // type.
        FriendRcmds friendRcmds = (FriendRcmds) clickedObj;
        startActivity(IntentUtils.makeMDNIntent(this, FriendRcmdsActivity.class, friendRcmds));
    }

    /**
     * Resets the empty view of the list when the orientation changes.
     */
    @Override
    public void onOrientationChanged() {
        setEmptyView();
    }

    /**
     * Retains the adapter across configuration changes; it is picked up again
     * in {@link #onCreate_Impl(Bundle)}.
     * 
     * @return friendRcmdsMDNListAdapter
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        return friendRcmdsMDNListAdapter;
    }

    /**
     * Holds no state of its own. Each call builds a job for the given paging offset.
     */
    private class GetFriendRcmdsJobFactory implements PagedJobFactory {

        @Override
        public Job getJob(JobListener listener, int start) {
            return new GetFriendsRcmdsMDNListJob(listener, false, start);
        }

        @Override
        public String getJobName() {
            return "getFriendsMdnList";
        }

    }
}
