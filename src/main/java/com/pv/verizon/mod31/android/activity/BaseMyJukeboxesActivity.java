/*
 * Lists the user's jukeboxes through a MyJukeboxesAdapter that pages ViewMyContentJob requests
 * named "viewMyJukebox". On first create, fetchData builds the adapter and starts fetching. After
 * a configuration change, the adapter itself comes back from onRetainNonConfigurationInstance and
 * is reattached, with the empty view recomputed. A "more" click opens JukeboxRBTsActivity with
 * extras chosen by the running subclass, and an item click opens the context menu. Some activity
 * results replace the adapter and fetch again.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.MyJukeboxesAdapter;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.network.job.ViewMyContentJob;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public abstract class BaseMyJukeboxesActivity extends BaseMODActivity implements MyJukeboxesAdapter.OnMoreClickListener, BaseListItemAdapter.OnItemClickListener {

    private MyJukeboxesAdapter jukeboxesAdapter;
    private ListView myJukeboxesContainer;

    private int layout;

    public BaseMyJukeboxesActivity(int layout) {
        this.layout = layout;
        super.wantsOnOrientationChangedCall = true;
    }

    public BaseMyJukeboxesActivity(Screen screen, int layout) {
        super(screen);
        this.layout = layout;
        super.wantsOnOrientationChangedCall = true;
    }

    /**
     * setActivity runs before setEmptyView, so the no-content view is built for this instance
     * rather than the destroyed one.
     */
    private void restoreRetainedData(MyJukeboxesAdapter data) {
        this.jukeboxesAdapter = data;
        // Needed to get the correct activity
        this.jukeboxesAdapter.setActivity(this);

        // now that the activity is correct call the method to set the correct empty view image
        setEmptyView();
        useJukeboxesAdapter();

    }

    /**
     * Needs myJukeboxesContainer to be looked up already. Registers this activity as the more and
     * item listener, and gives a segment listener that shows the small jukebox no-content view.
     */
    private void useJukeboxesAdapter() {
        myJukeboxesContainer.setAdapter(jukeboxesAdapter);
        jukeboxesAdapter.setOnMoreClickListener(this);
        jukeboxesAdapter.setOnItemClickListener(this);
        jukeboxesAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(myJukeboxesContainer, NoContentView.ListTypes.JUKEBOXES, R.layout.no_content_small));
    }


    /**
     * Replaces any current adapter with a new one, so a refetch from onActivityResult starts again
     * from the first page.
     */
    public void fetchData() {
        jukeboxesAdapter = new MyJukeboxesAdapter(new MyJukeboxesJobFactory(), this);
        jukeboxesAdapter.setOnSegmentReceivedListener(getDefaultOnSegmentReceivedListener(myJukeboxesContainer, NoContentView.ListTypes.JUKEBOXES, R.layout.no_content_small));
        useJukeboxesAdapter();
        jukeboxesAdapter.fetchInitialData();
    }

    /**
     * Needs onCreate_Impl to have assigned the adapter first.
     */
    public int getNumberOfJukeboxes() {
        return jukeboxesAdapter.getCount();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Canceled results are dropped. Otherwise, result code 9 from any request, or any result
        // of request 106, refetches instead of reaching the base handler.
        if (resultCode != Activity.RESULT_CANCELED) {

            // Result code 9 or request 106 means the list has to be fetched again
            if (resultCode == 9 || requestCode == 106) {
                this.fetchData();
            }else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(layout);
        // Looked up before either branch, since fetchData and restoreRetainedData both attach the
        // adapter to it.
        this.myJukeboxesContainer = (ListView)findViewById(R.id.jukebox_container);

        Object data = getLastNonConfigurationInstance();

        if (data == null) {
            fetchData();
        } else {
            // The cast holds because onRetainNonConfigurationInstance returns the adapter itself.
            restoreRetainedData((MyJukeboxesAdapter) data);
        }

    }

    @Override
    protected void onDestroy() {

        if (this.jukeboxesAdapter != null) {
            // Only a finishing activity destroys the adapter, since during a configuration change
            // the next instance reuses it.
            if (this.isFinishing() == true) {
                jukeboxesAdapter.onDestroy();
            }

            this.jukeboxesAdapter = null;
        }

        if (this.myJukeboxesContainer != null) {

            ActivityUtils.destroy(this.myJukeboxesContainer);
            this.myJukeboxesContainer = null;
        }

        super.onDestroy();
    }

    @Override
    public void onItemClick(ListableItem item) {
        showContextOptionsMenu(item);
    }

    @Override
    public void onMoreClick(MyJukeboxItem item) {

        // pass item it to the activity

        Intent intent = IntentUtils.makeJukeboxRBTsIntent(getApplicationContext(), JukeboxRBTsActivity.class, item);

        // Extras depend on the concrete subclass. Any other subclass starts the intent with none
        // of these flags.
        if(this instanceof MyJukeboxesToAddRBTActivity){

            //prevents context menu
            intent.putExtra("com.pv.verizon.mod31.android.rbtItemNoContextMenu", true);

            // only the back softkey is shown
            intent.putExtra("com.pv.verizon.mod31.android.backSoftkeyOnly", true);

        }else if(this instanceof MyJukeboxesActivity){
            //previous screen in RBT is my jukebox
            intent.putExtra("com.pv.verizon.mod31.android.myjukeboxesList", true);

        }

        startActivity(intent);
    }

    @Override
    public void onOrientationChanged() {
        // A new layout has its own list state, so the empty view is chosen again.
        setEmptyView();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return jukeboxesAdapter;
    }

    /**
     * Removes the previous empty view from its parent, which must be a ViewGroup, before setting a
     * new one. While the first page is still loading it shows the EMPTY view, and afterwards the
     * JUKEBOXES no-content view.
     */
    public void setEmptyView() {
        if (myJukeboxesContainer.getEmptyView() != null) {
            ((ViewGroup) myJukeboxesContainer.getEmptyView().getParent()).removeView(myJukeboxesContainer.getEmptyView());
        }
        if (jukeboxesAdapter.isFetchingInitialData()){
            myJukeboxesContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.EMPTY, R.layout.no_content_small));
        }
        else {
            myJukeboxesContainer.setEmptyView(getNoContentView(NoContentView.ListTypes.JUKEBOXES, R.layout.no_content_small));
        }
    }

    /**
     * Each page request becomes a ViewMyContentJob at the given offset, with no jukebox id.
     */
    private class MyJukeboxesJobFactory implements PagedJobFactory {

        public Job getJob(JobListener listener, int pageOffset) {
            return new ViewMyContentJob(listener, pageOffset, getJobName());
        }

        public String getJobName() {
            return "viewMyJukebox";
        }
    }
}
