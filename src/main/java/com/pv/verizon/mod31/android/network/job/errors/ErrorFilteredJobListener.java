package com.pv.verizon.mod31.android.network.job.errors;

import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.OnJobThreadStartListener;

/**
 * The concrete instance of JobListener that filters incoming job-related
 * error event notifications. If notification is an error, the ErrorFilteredJobListener
 * instance holds off sending the notification to the external listener and
 * instead calls its own JobErrorHandler instance. On the other hand, if the
 * incoming notification is not an error, the event's arguments are passed
 * to the external listener's update method.
 *
 * <p>An implementation of <b>JobListener</b>
 */
public class ErrorFilteredJobListener
	implements JobListener, OnJobThreadStartListener
{
	/**
	 * The possible actions taken when the error dialog closes
	 */
	public enum OnErrorDialogCloseAction {
		/**
		 * The constant that indicates that the error dialog
		 * close should perform no action.
		 */
		NO_ACTION,
		/**
		 * The constant that indicates that the error dialog
		 * close should finish the activity whose activity
		 * utils instance was used to launch the error dialog.
		 */
		FINISH_ACTIVITY,
		/**
		 * The constant that indicates that the error dialog
		 * close should return to the job listener who sent
		 * the original error notification
		 */
		RETURN_TO_CALLER	};
	/**
	 * The configured ActivityUtils instance associated with the Activity
	 * that instantiated this ErrorFilteredJobListener instance.
	 */
	private ActivityUtils activityUtils;
    /**
     * The callback class instance that this object would normally have
     * passed incoming notification events on to. The instance implements
     * the <b>JobListener</b> interface.
     */
	private JobListener externalListener;
	/**
	 * The action taken when the error dialog closes; no action by default.
	 */
	private OnErrorDialogCloseAction onErrorDialogClose =
		OnErrorDialogCloseAction.NO_ACTION;

	/**
	 * Constructs an instance of this class. Within this constructor, indicate that
	 * after an error dialog displays, the action upon the error dialog closing is
	 * to take no action (default behavior).
	 * @param externalListener The callback class instance implementing
	 *        the JobListener interface.
	 * @param activityUtils The ActivityUtils instance associated
	 *        with the Activity for which error handling is taking place.
	 */
	public ErrorFilteredJobListener(
		JobListener externalListener, ActivityUtils activityUtils)
    {
		// Delegates with NO_ACTION, so closing the error dialog does nothing unless a caller
		// chooses another action.
		this(externalListener, activityUtils, OnErrorDialogCloseAction.NO_ACTION);
	}
	/**
	 * Constructs an instance of this class. The incoming values are 
	 * stored, including the action taken when the error dialog closes.
	 * @param externalListener The callback class instance implementing
	 *        the JobListener interface.
	 * @param activityUtils The ActivityUtils instance associated
	 *        with the Activity for which error handling is taking place.
	 * @param onErrorDialogClose The error dialog close action upon show of the
	 *        error dialog.
	 */
	public ErrorFilteredJobListener(
		JobListener externalListener, ActivityUtils activityUtils,
		OnErrorDialogCloseAction onErrorDialogClose)
    {
		// externalListener may be null. update and onJobThreadStart both check for that before
		// forwarding.
		this.externalListener = externalListener;
		this.activityUtils = activityUtils;
		this.onErrorDialogClose = onErrorDialogClose;
	}
	
	/**
	 * Returns the external callback class instance that this object would normally have
	 * passed incoming notification events on to.
	 * @return The external listener
	 */
	protected JobListener getExternalListener() {
		return externalListener;
	}
	
	/**
	 * Returns an instance of JobErrorHandler that this object uses
	 * to handle incoming notifications events.
	 *
	 * @return A configured JobErrorHandler instance that would be used
	 *         by this object to perform the default error handling.
	 */
	protected JobErrorHandler getJobErrorHandler() {
		// Only RETURN_TO_CALLER gives the handler the external listener, so only then can closing
		// the dialog get back to it. For the other actions the handler gets neither a listener nor
		// a default title.
		if (onErrorDialogClose == OnErrorDialogCloseAction.RETURN_TO_CALLER ) {
			// The null default title means a mapped entry without a title of its own gets the
			// Title_Error resource.
			return new JobErrorHandler(activityUtils, onErrorDialogClose, externalListener, null);
		} else {
			return new JobErrorHandler(activityUtils, onErrorDialogClose);
		}
	}
	
	/**
	 * The callback function implemented as part of the JobListener
	 * interface contract. This method, along with other implemented
	 * callbacks in the interface, "hides" the external callback class
	 * instance (returned by the getExternalListener() fuction),
	 * so that the external instance only receives the notification
	 * events that are not handled. Of the events received by this
	 * callback, this method responds to the "error" event,
	 * which means that a failure has occurred. When this occurs,
	 * the ActivityUtils instance for the associated Activity is
	 * first informed through hideConnectingDialog() that the
	 * connecting dialog should now be hidden. Then the callback
	 * passes control to the overridable handleJobError() method
	 * to perform the appropriate handling of the failure.
	 * When a notification is received that is not an error event,
	 * the name of the event and the event's arguments are simply
	 * passed to the external listener's update method.
	 * @param eventName The name of the event
	 * @param argument The event's argument
	 */
	@Override
	public void update(String eventName, Object argument) {
		// Only the exact event name "error" is intercepted, and eventName must not be null. Error
		// events never reach the external listener directly. They go through the error handler
		// instead.
		if (eventName.equals("error")) {
			// Hidden before the handler runs, so the connecting dialog is gone whichever dialog
			// the handler shows.
			activityUtils.hideConnectingDialog();
			handleJobError(eventName, argument);
		}
		else {
			if (externalListener != null) {
			    externalListener.update(eventName, argument);
			}
		}
	}
	/**
	 * Pass control to the JobErrorHandler to handle the error.
	 * @param eventName the name of the event
	 * @param errorData The event's error data
	 */
	protected void handleJobError(String eventName, Object errorData)
    {
		// A fresh handler is built for every error. Subclasses can override getJobErrorHandler to
		// supply one with its own dictionary.
		getJobErrorHandler().handleErrors(eventName, errorData);
	}
	/**
	 * The callback function called to notify the listener on
	 * the Job's thread that it has just begun execution.
	 *
	 * <p>This method is not intercepted by this object, but
	 * passed on to the external listener if it implements
	 * OnJobThreadStartListener.
	 */
	@Override
	public void onJobThreadStart() {
		// instanceof is false for null, so a missing external listener is skipped.
		if (externalListener instanceof OnJobThreadStartListener) {
		    ((OnJobThreadStartListener) externalListener).onJobThreadStart();
		}
	}
}
