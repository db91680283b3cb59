/*
 * Lists Verizon jukeboxes, fetched page by page through JukeBoxesAdapter, in a ListView driven by
 * a ListViewScrollController. onCreate_Impl either builds a fresh adapter and starts the fetch, or
 * reattaches the adapter retained across a configuration change; in both cases useJukeBoxesAdapter
 * wires up the click, scroll and segment listeners. Tapping a row tags it with the Verizon
 * Jukeboxes page id and opens JukeBoxContentActivity for a result with request code 103. The
 * list's empty view switches between a plain placeholder while the first data loads and a
 * jukebox-specific no-content view afterwards.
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
import com.pv.verizon.mod31.android.adapter.JukeBoxesAdapter;
import com.pv.verizon.mod31.android.data.FromPageMappings;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.network.job.JukeBoxesJob;
import com.pv.verizon.mod31.android.widget.ListViewScrollController;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class JukeBoxesActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener {

    private JukeBoxesAdapter jukeBoxesAdapter;

    private ListView jukeBoxesItemsContainer;

    private ListViewScrollController scrollController;

    public JukeBoxesActivity() {
        super(Screen.SCRN_VZW_JUKEBOXES);
        wantsOnOrientationChangedCall = true;
    }

    /**
     * The new adapter is wired to the list and listeners before the fetch starts, so they are in
     * place when results come in.
     */
    private void fetchData() {
        jukeBoxesAdapter = new JukeBoxesAdapter(new JukeBoxesJobFactory(), this,
                R.layout.jukebox_list_item);
        useJukeBoxesAdapter();
        jukeBoxesAdapter.fetchInitialData();
    }

    private static int getTitleResourceID() {
        return R.string.Title_VerizonJukeboxes;
    }

    public static String getTitleText(Context context, Intent intent) {
        return context.getString(getTitleResourceID());
    }

    /**
     * Shared by the fresh and restored paths; the base segment listener is given the list and the
     * VERIZON_JUKEBOXES no-content type for the case where nothing comes back.
     */
    private void useJukeBoxesAdapter() {
        jukeBoxesAdapter.setOnItemClickListener(this);
        jukeBoxesAdapter.setListViewScrollController(scrollController);
        jukeBoxesAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(
                jukeBoxesItemsContainer, NoContentView.ListTypes.VERIZON_JUKEBOXES,
                R.layout.no_content));
        jukeBoxesItemsContainer.setAdapter(jukeBoxesAdapter);
        scrollController.setAdapter(jukeBoxesAdapter);
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.list_juke_playlist);
        setScreenTitle(getTitleResourceID());
        jukeBoxesItemsContainer = (ListView) findViewById(R.id.music_item_container);
        // The controller wraps the list view and must exist before useJukeBoxesAdapter hands it
        // the adapter.
        scrollController = new ListViewScrollController(jukeBoxesItemsContainer);
        registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
        jukeBoxesItemsContainer.setClickable(true);
        jukeBoxesItemsContainer.setFocusable(true);
        jukeBoxesItemsContainer.setFocusableInTouchMode(true);

        // get non-configuration items here
        JukeBoxesAdapter retainedAdapter = (JukeBoxesAdapter) getLastNonConfigurationInstance();
        if (retainedAdapter == null) {
            fetchData();
        } else {
            restoreRetainedData(retainedAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        if (jukeBoxesAdapter != null) {
            // The adapter is destroyed only when the activity is finishing; otherwise it is passed
            // on to the next instance and must stay usable.
            if (isFinishing()) {
                jukeBoxesAdapter.onDestroy();
            }
            jukeBoxesAdapter = null;
        }
        if (jukeBoxesItemsContainer != null) {
            ActivityUtils.destroy(jukeBoxesItemsContainer);
            jukeBoxesItemsContainer = null;
        }
        if (scrollController != null) {
            scrollController.onDestroy();
            scrollController = null;
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(ListableItem listableItem) {
        if (!(listableItem instanceof MediaItem)) {
            throw new IllegalArgumentException("onItemClick item not a Media Item: "
                    + listableItem.getClass().getName());
        }

        MediaItem mediaItem = (MediaItem) listableItem;
        mediaItem.setPageNumber(FromPageMappings.VERIZON_JUKEBOXES.getFromPageID());
        startActivityForResult(IntentUtils.makeIntent(getApplicationContext(),
                JukeBoxContentActivity.class, mediaItem), 103);
    }

    @Override
    public void onOrientationChanged() {
        setEmptyView();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return jukeBoxesAdapter;
    }

    /**
     * setActivity must run before the adapter is used again, so that it refers to this instance
     * and not the destroyed one.
     */
    protected void restoreRetainedData(JukeBoxesAdapter retainedAdapter) {
        jukeBoxesAdapter = retainedAdapter;
        jukeBoxesAdapter.setActivity(this);
        setEmptyView();
        useJukeBoxesAdapter();
    }

    /**
     * The previous empty view is first removed from its parent, so repeated calls do not stack
     * placeholders; while the initial fetch is still running the EMPTY type is shown, otherwise
     * the jukebox-specific message. It needs jukeBoxesAdapter to be non-null.
     */
    public void setEmptyView() {
        if (jukeBoxesItemsContainer.getEmptyView() != null) {
            ((ViewGroup) jukeBoxesItemsContainer.getEmptyView().getParent())
                    .removeView(jukeBoxesItemsContainer.getEmptyView());
        }

        if (jukeBoxesAdapter.isFetchingInitialData()) {
            jukeBoxesItemsContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY,
                    R.layout.no_content));
        } else {
            jukeBoxesItemsContainer.setEmptyView(getNoContentView(
                    NoContentView.ListTypes.VERIZON_JUKEBOXES, R.layout.no_content));
        }
    }

    private class JukeBoxesJobFactory implements PagedJobFactory {

        @Override
        public Job getJob(JobListener listener, int pageNumber) {
            // The category id for JUKEBOXES_AND_PLAYLISTS is looked up each time a page job is
            // created.
            String jukeboxResponseConfig = ServerCommand
                    .getCategoryId(ServerCommand.JUKEBOXES_AND_PLAYLISTS);
            return new JukeBoxesJob(listener, pageNumber, jukeboxResponseConfig);
        }

        @Override
        public String getJobName() {
            return "jukebox";
        }
    }
}
