/*
 * Lists the user's ringback tones in a paged list, reusing the jukebox layout with its action
 * buttons hidden. fetchData builds a MyRBTsAdapter over MyRBTsJobFactory, and useRbtsAdapter binds
 * it and registers this activity for segments, play clicks and item clicks. After a configuration
 * change the retained adapter is reattached instead of fetched again. Item clicks open the context
 * options menu, and play clicks open PlayerRBTActivity.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.MyRBTsAdapter;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.network.job.ViewMyContentJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.ServerCommand;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class MyRBTsActivity extends BaseMODActivity
implements OnSegmentReceivedListener,
MyRBTsAdapter.OnPlayClickListener,
BaseListItemAdapter.OnItemClickListener{

	private ListView myRBTsContainer;
	private MyRBTsAdapter rbtsAdapter;

    public MyRBTsActivity()
    {
        super(Screen.SCRN_MY_RBTS);
    }

	private static String getTitleText() {
		return ServerCommand.getDisplayName(ServerCommand.MY_RINGBACK_TONES);
	}

	/**
	 * Retrieves the string to use for the activity title, depending on which
	 * settings are available in the current installation
	 *
	 */
	public static String getTitleText(final Context context, final Intent intent) {
		final String title = getTitleText();
		return  title == null
				? context.getString(R.string.Title_My_RingbackTones)
						: title;
	}

	private void restoreRetainedData(final MyRBTsAdapter rbtsAdapter){
		this.rbtsAdapter = rbtsAdapter;
		this.rbtsAdapter.setActivity(this);
		useRbtsAdapter();
	}

	/**
	 * Binds the adapter to the list and sets all three listeners. fetchData calls it before
	 * fetchInitialData so they are set before data arrives.
	 */
	private void useRbtsAdapter() {
		myRBTsContainer.setAdapter(rbtsAdapter);
		rbtsAdapter.setOnSegmentReceivedListener(this);
		rbtsAdapter.setOnPlayClickListener(this);
		rbtsAdapter.setOnItemClickListener(this);
		
	}

	/**
	 * Each call creates a new adapter, so calling it after a result reloads the list from scratch.
	 */
	public void fetchData() { 
		rbtsAdapter = new MyRBTsAdapter(new MyRBTsJobFactory(), this);
		useRbtsAdapter();
		rbtsAdapter.fetchInitialData();
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 13 closes this screen; RESULT_OK reloads the list.
		if (resultCode == 13) {
			finish();
		} else if(resultCode == RESULT_OK){
			fetchData();
		}
	}

	@Override
	public void onCreate_Impl(final Bundle savedInstanceState) {
		setContentView(R.layout.my_jukeboxes);
		setScreenTitle(getTitleText(this, getIntent()));
		// The shared layout's action button container is hidden, and its jukebox list holds the
		// tones here.
		findViewById(R.id.action_button_container).setVisibility(View.GONE); 
		myRBTsContainer = (ListView) findViewById(R.id.jukebox_container);
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		// Non-null after a configuration change, when onRetainNonConfigurationInstance handed back
		// the previous adapter.
		MyRBTsAdapter rbtsAdapter = (MyRBTsAdapter)getLastNonConfigurationInstance();
		if (rbtsAdapter == null) {
			fetchData();
		}
		else {
			restoreRetainedData(rbtsAdapter);
		}
	}

	@Override
	protected void onDestroy(){
		if (rbtsAdapter != null) {
			// Adapter teardown happens only when finishing, since on a configuration change the
			// adapter lives on in the next instance.
			if (isFinishing()) {
				rbtsAdapter.onDestroy();
			}
			rbtsAdapter = null;
		}
		if (myRBTsContainer != null) {
			ActivityUtils.destroy(myRBTsContainer);
			myRBTsContainer = null;
		}

		super.onDestroy();
	}

	public void onItemClick(ListableItem item) {
		showContextOptionsMenu(item);
	}


	public void onPlayClick(final RBTItem item) {
		final Intent intent = IntentUtils.makeRBTIntent(getApplicationContext(), PlayerRBTActivity.class, item);
		// Marks the intent as launched from this list.
		intent.putExtra("com.pv.verizon.mod31.android.launchedFromMyRbts", true);
		startActivity(intent);
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return rbtsAdapter;
	}

	public void onSegmentReceived(int nextSegmentNumber) {
		final boolean noEntries = rbtsAdapter.getCount() == 0;
		if(noEntries){
		}
	}





	/**
	 * Gives the adapter a ViewMyContentJob for each requested page, passing "viewMyRBT" to the
	 * job, the same string getJobName returns.
	 */
	private class MyRBTsJobFactory implements PagedJobFactory {

		
		public Job getJob(JobListener listener, int page) {
			return new ViewMyContentJob(listener, page, "viewMyRBT");
		}

		
		public String getJobName() {
			return "viewMyRBT";
		}
	}
}
