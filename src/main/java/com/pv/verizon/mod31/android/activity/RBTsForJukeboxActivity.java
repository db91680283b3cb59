/*
 * Lets the user pick RBTs for a new jukebox whose name comes from the launching intent. A paged
 * adapter fills the list using jobs from MyRBTsJobFactory. The adapter is kept across
 * configuration changes through onRetainNonConfigurationInstance, so onCreate_Impl reuses it
 * instead of fetching again. Done gathers the selected items, requires between 2 and 15, and then
 * sends CreateJukeboxQuery. Success shows JUKEBOX_CREATED, whose click returns RESULT_OK. Back
 * returns the custom code 13 and Cancel returns RESULT_CANCELED.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.adapter.MyRBTsForJukeboxAdapter;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.network.job.ViewMyContentJob;
import com.pv.verizon.mod31.android.network.query.CreateJukeboxQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;

import java.util.ArrayList;
import java.util.List;

public class RBTsForJukeboxActivity extends BaseMODActivity implements OnSegmentReceivedListener {

    private final static boolean DEBUG = false;
    private MyRBTsForJukeboxAdapter rbtsAdapter;
    private ListView myRBTsContainer;
    private String jukeboxName;
    /**
     * Shared by the Done path and restoreDialog, so a restored JUKEBOX_CREATED dialog also
     * finishes with RESULT_OK.
     */
    private View.OnClickListener onJukeBoxCreatedClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            setResult(RESULT_OK);
            finish();
        }
    };

    private static int getTitleResourceID() {
        return R.string.Title_Create_New;
    }

    public static String getTitleText(Context context, Intent intent) {
        return context.getString(getTitleResourceID());
    }

    /**
     * The retained adapter still points at the old activity instance. It is re-pointed here before
     * being bound again.
     */
    private void restoreRetainedData(MyRBTsForJukeboxAdapter adapter) {
        rbtsAdapter = adapter;
        rbtsAdapter.setActivity(this);
        useRbtsAdapter();
    }

    /**
     * Used by both fetchData and the restore path, so the list view and the segment callbacks
     * always target the current instance.
     */
    private void useRbtsAdapter() {
        myRBTsContainer.setAdapter(rbtsAdapter);
        rbtsAdapter.setOnSegmentReceivedListener(this);
    }

    /**
     * albumIds[i] and contentIds[i] come from the same item, so the two arrays stay index-aligned.
     * For example, three RBTs give two arrays of length 3. The item ID is turned into its string
     * form.
     */
    public void createJukebox(BaseMODActivity activity, List<RBTItem> rbts,
            final CreateJukeboxQuery.OnQueryCompleteListener onQueryCompleteListener) {
        String albumIds[] = new String[rbts.size()];
        String contentIds[] = new String[rbts.size()];
        for (int i = 0; i < rbts.size(); i++) {
            RBTItem tempRbtItem = rbts.get(i);
            albumIds[i] = String.valueOf(tempRbtItem.getItemID());
            contentIds[i] = tempRbtItem.getContentID();
        }
        final CreateJukeboxQuery createJukeboxQuery = new CreateJukeboxQuery(activity, null, jukeboxName, albumIds,
                contentIds);
        createJukeboxQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {
            public void onSuccess() {
                // The caller receives the query's parsed result; here that is the
                // ModifyJukeboxListData passed to the Done listener.
                onQueryCompleteListener.onQueryComplete(createJukeboxQuery.getResult());
            }

            public void onError(ErrorData error) {
            }
        });
        createJukeboxQuery.execute();
    }

    public void fetchData() {
        // Any previous adapter is replaced by a fresh one before the first page is requested.
        rbtsAdapter = new MyRBTsForJukeboxAdapter(new MyRBTsJobFactory(), this);
        useRbtsAdapter();
        rbtsAdapter.fetchInitialData();
    }

    protected void handleBackSoftKey() {
        // 13 is a custom result code that lets the caller tell Back apart from Cancel. Both keys
        // then use the base class's back handling.
        setResult(13);
        super.handleBackSoftKey();
    }

    protected void handleCancelSoftKey() {
        setResult(RESULT_CANCELED);
        super.handleBackSoftKey();
    }

    protected void handleDoneSoftKey() {
        List<RBTItem> selectedItems = new ArrayList<RBTItem>();
        // Index 0 is never examined. Every other row is cast to RBTItem. For example, 1 selected
        // row shows ERROR_NOT_ENOUGH_RBTS, 16 shows ERROR_TOO_MANY_RBTS, and 2 to 15 go on to
        // createJukebox.
        for (int i = 1; i < rbtsAdapter.getCount(); i++) {

            RBTItem tempRbtItem = (RBTItem) rbtsAdapter.getItem(i);
            if (tempRbtItem.getSelected()) {
                selectedItems.add(tempRbtItem);
            }
        }
        if (selectedItems.size() < 2) {
            getDialogUtils().showDialog(DialogData.ERROR_NOT_ENOUGH_RBTS);
        } else if (selectedItems.size() > 15) {
            getDialogUtils().showDialog(DialogData.ERROR_TOO_MANY_RBTS);
        } else {
            createJukebox(this, selectedItems, new CreateJukeboxQuery.OnQueryCompleteListener() {
                public void onQueryComplete(ModifyJukeboxListData modifyJukeboxListData) {
                    getDialogUtils().showDialog(DialogData.JUKEBOX_CREATED, onJukeBoxCreatedClickListener,
                            new String[] { jukeboxName });
                }
            });
        }
    }

    public void onCreate_Impl(Bundle savedInstanceState) {
        setContentView(R.layout.rbts_for_jukebox);
        setScreenTitle(getTitleResourceID());

        Intent intent = getIntent();
        // The same name is shown as the subheader, sent in the create query, and used as the
        // argument of the created dialog.
        jukeboxName = intent.getStringExtra("com.pv.verizon.mod31.android.jukeBoxName");
        ((TextView) findViewById(R.id.subHeader)).setText(jukeboxName);
        myRBTsContainer = (ListView) findViewById(R.id.rbts_container);

        registerSoftkeys(SoftkeyBar.BACK_DONE_CANCEL);

        // This is non-null only when the activity is recreated after a configuration change. In
        // that case the retained adapter is reused and no new fetch starts.
        MyRBTsForJukeboxAdapter adapter = (MyRBTsForJukeboxAdapter) getLastNonConfigurationInstance();
        if (adapter == null) {
            fetchData();
        } else {
            restoreRetainedData(adapter);
        }
    }

    protected void onDestroy() {
        if (rbtsAdapter != null) {
            // When the activity is merely being recreated, the adapter has been handed to the new
            // instance through onRetainNonConfigurationInstance. Its work must then continue, so
            // it is not destroyed.
            if (isFinishing()) {
                // decouple activity from listener calls it is going away.
                rbtsAdapter.onDestroy();
            }
            rbtsAdapter = null;
        }
        if (myRBTsContainer != null) {
            ActivityUtils.destroy(myRBTsContainer);
            myRBTsContainer = null;
        }
        jukeboxName = null;
        super.onDestroy();
    }

    public Object onRetainNonConfigurationInstance() {
        return rbtsAdapter;
    }

    public void onSegmentReceived(int segment) {
        if (segment == 0) {
            if (rbtsAdapter.getCount() == 0) {
            }

        }
    }

    /**
     * Re-shows the three dialogs this screen owns, with the same listener and arguments as before.
     * Any other dialog goes to the base class, and a null argument does nothing.
     */
    protected void restoreDialog(SaveDialogData savedDialogData) {
        if (savedDialogData != null) {
            if (savedDialogData.getData() == DialogData.ERROR_NOT_ENOUGH_RBTS) {
                getDialogUtils().showDialog(DialogData.ERROR_NOT_ENOUGH_RBTS);
            } else if (savedDialogData.getData() == DialogData.ERROR_TOO_MANY_RBTS) {
                getDialogUtils().showDialog(DialogData.ERROR_TOO_MANY_RBTS);
            } else if (savedDialogData.getData() == DialogData.JUKEBOX_CREATED) {
                getDialogUtils().showDialog(DialogData.JUKEBOX_CREATED, onJukeBoxCreatedClickListener,
                        new String[] { jukeboxName });
            } else {
                super.restoreDialog(savedDialogData);
            }
        }
    }

    /**
     * Supplies the adapter with the paged jobs that fetch the user's RBTs.
     */
    private class MyRBTsJobFactory implements PagedJobFactory {
        /**
         * Every segment request gets a new ViewMyContentJob for that segment, under the job name
         * that getJobName also reports.
         */
        public Job getJob(JobListener listener, int segment) {
            return new ViewMyContentJob(listener, segment, "viewMyRBT");
        }

        public String getJobName() {
            return "viewMyRBT";
        }

    }

}
