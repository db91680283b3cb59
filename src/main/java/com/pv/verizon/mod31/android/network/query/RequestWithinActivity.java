package com.pv.verizon.mod31.android.network.query;

import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.network.job.MODJobListener;
import com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobListener;

/**
 * Abstract class to handle some basic plumbing in order to help implement a request from an activity,
 * e.g. to show a "progress" (connecting) dialog and handle updates.
 */
public abstract class RequestWithinActivity implements ActivityUtils.DialogCancelListener {

    /**
     * Subclasses that declare their own DEBUG copy this value when they load, so set it before
     * they load.
     */
    protected static boolean DEBUG = false;
    protected BaseMODActivity currentActivity;
    protected ActivityUtils activityUtils;
    /**
     * Variable showCancelButton indicates if the connecting dialog window
     * had the cancel button .
     */
    private boolean showCancelButton;
    /**
     * Default value for showCancelButton: a cancel button will be available on the
     * connecting dialog window.
     */
    protected static final boolean SHOW_CANCEL_BUTTON_ON_DLG = true;

    /**
     * Constructor.
     *
     * @param currentActivity the current requesting activity
     */
    protected RequestWithinActivity(BaseMODActivity currentActivity) {
        this.currentActivity = currentActivity;
        // currentActivity must be non-null. activityUtils is fetched once and used for every
        // dialog call.
        activityUtils = currentActivity.getActivityUtils();
        showCancelButton = SHOW_CANCEL_BUTTON_ON_DLG;
    }

    /**
     * Constructor.
     *
     * @param currentActivity        the current requesting activity
     * @param connectingDialogState  the state of the connecting dialog window
     */
    protected RequestWithinActivity(BaseMODActivity currentActivity, ConnectingDialogState connectingDialogState) {
        // This is the only constructor that sets connectingDialogState. The field initializer runs
        // first, so the other constructors keep SHOW_AND_HIDE.
        this.currentActivity = currentActivity;
        this.activityUtils = currentActivity.getActivityUtils();
        this.connectingDialogState = connectingDialogState;
        showCancelButton = SHOW_CANCEL_BUTTON_ON_DLG;
    }

    /**
     * Constructor.
     *
     * @param currentActivity    the current requesting activity
     * @param showCancelButton   if true, the connectinging dialog has a window with a cancel button
     */
    protected RequestWithinActivity(BaseMODActivity currentActivity, boolean showCancelButton) {
        // With false, the dialog gets no cancel listener, so onDialogCancel is never reached
        // through the dialog.
        this.currentActivity = currentActivity;
        activityUtils = currentActivity.getActivityUtils();
        this.showCancelButton = showCancelButton;
    }

    /**
     * The {@link MODJobListener} used by the activity to listen to job completion and errors.
     */
    private MODJobListener queryMODJobListener = new MODJobListener() {
        public void update(final String action, final Object data) {

            jobUpdate(action, data);
        }

        // The error path always hides the dialog, even for SHOW_ONLY and NO_SHOW_NO_HIDE.
        // onJobComplete is not called, so results keep their previous values.
        public void onError(final ErrorData errorData) {
            activityUtils.hideConnectingDialog();
            if (onCompletionListener != null) {
                onCompletionListener.onError(errorData);
            }
        }

        public void onJobThreadStart() {
            RequestWithinActivity.this.onJobThreadStart();
        }


    };

    /**
     * Set by execute and read by onDialogCancel.
     */
    private CommonJob job;

    /**
     * The connecting dialog state.
     */
    private ConnectingDialogState connectingDialogState = ConnectingDialogState.SHOW_AND_HIDE;

    /**
     * Provides modes for the connecting dialog state.
     */
    public enum ConnectingDialogState {
        /**
         * Shows, but does not hide, the connecting dialog when requesting something.
         * Useful for when a chain of requests is used (e.g. login, followed by query).
         */
        SHOW_ONLY,
        /**
         * Shows and hides (default).
         */
        SHOW_AND_HIDE,
        /**
         * Does not show or hide.
         */
        NO_SHOW_NO_HIDE
    }

    /**
     * Order matters: onJobComplete stores the result before onSuccess runs, so listeners can read
     * getResult. SHOW_ONLY leaves the dialog up for a following request.
     */
    private void jobUpdate(final String key, final Object data) {
        if (connectingDialogState == ConnectingDialogState.SHOW_AND_HIDE) {
            activityUtils.hideConnectingDialog();
        }
        onJobComplete(data);
        if (onCompletionListener != null) {
            onCompletionListener.onSuccess();
        }
    }

    /**
     * Notify the request to execute the job.
     */
    public void execute() {
        // The request's own listener is wrapped in error filtering with RETURN_TO_CALLER. The job
        // is kept so a dialog cancel can reach it.
        CommonJob job = makeJob(new ErrorFilteredJobListener(queryMODJobListener,
                activityUtils, ErrorFilteredJobListener.OnErrorDialogCloseAction.RETURN_TO_CALLER));
        this.job = job;
    }

    /**
     * Subclasses return a job object for the request. The given {@link JobListener}
     * wraps the request's own listener with error filtering.
     * @param listener the job listener
     * @return the job
     */
    protected abstract CommonJob makeJob(final JobListener listener);

    /**
     * {@inheritDoc}
     */
    public void onDialogCancel() {
        // Reached only when the dialog was shown with this request as its cancel listener. job is
        // set by execute.
        job.cancel();
    }

    /**
     * The default ignores the result, which suits requests whose outcome is reported only through
     * OnCompletionListener.
     */
    protected void onJobComplete(final Object data) {
        // Nothing here. Override if needed.
    }

    protected void onJobThreadStart() {
        // Monitoring starts on every job thread start, before any dialog appears. NO_SHOW_NO_HIDE
        // skips the dialog entirely.
        NativeNetworkStateManager.getInstance().startMonitoring(currentActivity.getApplicationContext());
        if (connectingDialogState == ConnectingDialogState.SHOW_AND_HIDE ||
                connectingDialogState == ConnectingDialogState.SHOW_ONLY) {
            if (showCancelButton) {
                // Passing this routes the dialog's cancel to onDialogCancel; passing null gives
                // the dialog no cancel handler.
                activityUtils.showConnectingDialog(this);
            } else {
                activityUtils.showConnectingDialog(null);
            }
        }
    }

    /**
     * Set the completion listener.
     * @param onCompletionListener the listener
     */
    public void setOnCompletionListener(final OnCompletionListener onCompletionListener) {
        // May be null; both callbacks check for null before calling it.
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * Listen to request completion or error.
     */
    public interface OnCompletionListener {
        /**
         * Called on request success. Any error handling should be taken care of by the request.
         */
        void onSuccess();

        /**
         * Called on request error. Error handling should be taken care of by the request, though
         * this data can be used to know more about it.
         * Also see {@link com.pv.verizon.mod31.android.network.job.errors.ErrorFilteredJobListener.OnErrorDialogCloseAction}.
         *
         * @param errorData the error data.
         */
        void onError(ErrorData errorData);
    }

    /**
     * Null means nobody is notified of success or error.
     */
    private OnCompletionListener onCompletionListener;
}
