package com.pv.verizon.mod31.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.MODActivity;
import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.InitializeApplication;
import com.pv.verizon.mod31.android.NativeMODSettings;
import com.pv.verizon.mod31.android.OptionAction;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.animation.FloatAnimationSequence;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.network.NativeNetworkStateManager;
import com.pv.verizon.mod31.android.network.job.OnSegmentReceivedListener;
import com.pv.verizon.mod31.android.network.startup.StartupJob;
import com.pv.verizon.mod31.android.util.DevSpecificUtils;
import com.pv.verizon.mod31.android.util.NativePersistentStorage;
import com.pv.verizon.mod31.android.widget.NoContentView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.PersistentStorage;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobQueue;
import com.pv.verizon.mod31.common.util.Cache;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Base class for the native MOD activities.  Extend this class to create an activity.
 * <p>
 * This class provides several convenience methods for a typical activity.  In particular,
 * this class provides numerous methods for easily dealing with the softkeys (mainly involving
 * the {@link SoftkeyBar} enumeration and the {@link R.id} button IDs).  Additionally,
 * this class provides utility methods for dealing with the {@link com.pv.verizon.mod31.android.data.ListableItem}
 * class and starting new activities.
 *
 */
public abstract class BaseMODActivity extends Activity {

    /**
     * The ID for the connecting dialog.
     */
    public static final int CONNECTING_DIALOG = 1;

    /**
     * Debug flag.
     */
    protected static final boolean DEBUG = false;
    /**
     * Debug flag for softkeys.
     */
    private static final boolean DEBUG_SOFTKEYS = false;

    /**
     * Bundle key for saving latest dialog data (during destruction or rotation).
     * @see {@link SaveDialogData}
     */
    protected static final String DIALOG_DATA_SAVED = "DialogDataSaved";

    /**
     * Flag for enabling the float animation, where the selected softkey animates
     * out from the softkey bar to the top of the screen.
     */
    protected static final boolean ENABLE_BUTTON_FLOAT_ANIMATION = false;

    /**
     * The Activity currently shown to the user.
     */
    private static BaseMODActivity currentActivity;
    /**
     * Lock for UI blocking variable.
     * @see #blockingUI_ActionInProgress
     */
    private static Object blockUIActionLock = new Object();
    /**
     * Flag indicating if a UI-blocking action (transitioning to a new Activity for example)
     * is currently in progress.
     */
    private static boolean blockingUI_ActionInProgress = false;

    /**
     * The timer for unlocking the UI after it has become locked.
     */
    private static CountDownTimer UILockdownTimer;

    static private final String BUNDLE_KEY_PREFIX = BaseMODActivity.class.getName() + ".";
    private static final String HAD_OPTIONS_UTILS = BUNDLE_KEY_PREFIX + "hasOptionsUtils";
    private static final String HAD_CONNECTING_OVERLAY = BUNDLE_KEY_PREFIX + "hadConnectingOverlay";
    private static final String PENDING_JOB_HASH_CODE = BUNDLE_KEY_PREFIX + "pendingJobHashCode";

    private int buttonBounceDuration;
    private int buttonFloatDuration;
    private View connectingOverlay;

    /**
     * The {@link ActivityUtils} instance for this Activity.
     */
    private ActivityUtils activityUtils;

    /**
     * This Activity's root container.  Whose content is the main_frame {@link FrameLayout}.
     */
    private ViewGroup root;

    /**
     * The container for the content displayed on the Screen
     * (via {@link #setContentView(View, ViewGroup.LayoutParams)}).
     */
    private FrameLayout mainFrame;
    /**
     * The {@link DialogUtils} instance for this Activity.
     */
    private DialogUtils dialogUtils;
    private int fadeInDuration;
    private int fadeOutDuration;
    private FrameLayout containerForFloat;

    /**
     * Flag indicating this Activity should get {@link #onOrientationChanged()} calls when the
     * configuration changes.
     */
    protected boolean wantsOnOrientationChangedCall;


    /**
     * Flag indicating a button float transition to a new Activity is in process.
     */
    private boolean transitionAnimationInProcess = false;
    private boolean useButtonFloatAnimation = false;

    /**
     * The {@link OptionsUtils} instance lazily instantiated via {@link #getOptionsUtils()}.
     */
    private OptionsUtils optionsUtils;
    private View buttonViewForFloat = null;
    private AnimationDrawable overlayAnimation;
    private Bitmap buttonImageForFloat = null;
    private TextView newTitleView;
    private boolean useTitleRollInTransition = false;
    private String newTitle = null;
    private boolean newTitleShowing = false;

    /**
     * Flag indicating this Activity has a Back or Exit softkey and thus would expect to see a
     * {@link KeyEvent#KEYCODE_BACK} event.
     */
    boolean hasBackSoftKey = false;

    /**
     * Flag indicating this Activity has a Search softkey and thus would expect to see a
     * {@link KeyEvent#KEYCODE_SEARCH} event.
     */
    boolean hasSearchSoftKey = false;

    /**
     * Flag indicating this Activity has an OPTIONS softkey instance and thus would expect to see a
     * {@link KeyEvent#KEYCODE_MENU} event.
     */
    boolean hasOptionsSoftKey = false;

    /**
     * The {@link Screen} associated with this Activity.  Used to create the appropriate
     * options menu.
     */
    private Screen screen;

    private boolean optionsMenuIsShown;

    protected final Object cancelingLock = new Object();
    /**
     * Flag indicating this Activity is canceling its pending jobs.
     */
    protected boolean isCanceling = false;
    private SaveDialogData saveDialogData;

    private Bundle savedInstanceState;
    private View screenContentContainer;
    private int totalButtonAnimationDuration;
    private View softkeyBar;
    private ViewSwitcher softkeyViewSwitcher;
    private ViewSwitcher titleContainer;

    /**
     * Constructs a new Activity.
     */
    protected BaseMODActivity() {
        super();

        activityUtils = new ActivityUtils(this);

        InitializeApplication.init();

        // The timer is static and created only by the first constructed instance.
        // setBlockingUIActionInProgress relies on it, so it must not be called before any
        // BaseMODActivity has been constructed. With 5000 ms total and 1000 ms ticks, onFinish
        // clears the lock at most 5 s after the last lock.
        if (UILockdownTimer == null) {
            // Will keep the UI locked, prevents user from "fast-clicking" buttons.
            UILockdownTimer = new CountDownTimer(5000, 1000) {

                @Override
                public void onFinish() {
                    setBlockingUIActionInProgress(false);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
        }
    }

    /**
     * Constructs a new Activity, assigning the given {@link Screen screen}.
     *
     * @param screen
     *            The {@link Screen} associated with this Activity.
     */
    protected BaseMODActivity(Screen screen) {
        this();

        this.screen = screen;
    }

    private void clearButtonFloatAnimation() {
        useButtonFloatAnimation = false;
        buttonViewForFloat = null;
        buttonImageForFloat = null;
        containerForFloat = null;
    }

    private void clearTitleRollInTransition() {
        useTitleRollInTransition = false;
        newTitle = null;
    }

    private void getAnimationDurations() {
        // The values are stored as string resources and must parse as integers, or
        // NumberFormatException is thrown.
        buttonBounceDuration = Integer.parseInt(getString(R.string.float_button_bounce_duration));
        buttonFloatDuration = Integer.parseInt(getString(R.string.float_button_animation_duration));
        // The float transition lasts bounce plus float. For example, 200 + 400 gives 600 ms.
        totalButtonAnimationDuration = buttonBounceDuration + buttonFloatDuration;
        fadeOutDuration = Integer.parseInt(getString(R.string.activity_out_animation_duration));
        fadeInDuration = Integer.parseInt(getString(R.string.activity_in_animation_duration));
    }

    protected static AppState getApplicationState() {
        return AppState.getState();
    }

    /**
     * Returns the current {@link BaseMODActivity}.
     *
     * @return The current BaseMODActivity.
     */
    protected static BaseMODActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * Determine the orientation of the device from its configuration.
     *
     * @param context
     * @return The configuration's orientation value.
     */
    public static int getDeviceOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    private OptionsUtils getOptionsUtils() {
        if (optionsUtils == null) {
            optionsUtils = new OptionsUtils(this);
        }
        return optionsUtils;
    }

    /**
     * Retrieve the View in charge of displaying the screen title.
     *
     * @return The TextView used to display the screen title.
     */
    private TextView getScreenTitleView() {
        TextView screenTitle = (TextView) findViewById(R.id.screenTitle);
        if (screenTitle == null)
            throw new IllegalStateException("no screenTitle");
        return screenTitle;
    }

    /**
     * Retrieve the View containing the SoftkeyBar widget.
     *
     * @return The ViewGroup holding the softkeys.
     */
    private ViewGroup getSoftkeyBarView(SoftkeyBar softkeyBar) {
        return (ViewGroup) findViewById(softkeyBar.getBarID());
    }

    /**
     * Determines if the UI is currently blocked.
     *
     * @return True if currently in the process of transitioning to another Activity.  False otherwise.
     */
    public static boolean isBlockingUIActionInProgress() {
        synchronized(blockUIActionLock) {
            return blockingUI_ActionInProgress;
        }
    }

    private void onRestoreInstanceState_Internal(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (savedInstanceState.getBoolean(HAD_OPTIONS_UTILS, false)) {
                getOptionsUtils().onRestoreInstanceState(savedInstanceState);
            }
            if (savedInstanceState.getBoolean(HAD_CONNECTING_OVERLAY)) {
                JobQueue jobQueue = JobQueue.getInstance();
                Job currentJob = jobQueue.getCurrentJob();

                // The overlay is brought back only if the job recorded at save time is still the
                // current one and is not cancelling. If none was recorded, getInt yields 0 and
                // only a job whose hashCode is 0 would match.
                if (currentJob != null && !currentJob.isCancelling()) {
                    int hashCode = savedInstanceState.getInt(PENDING_JOB_HASH_CODE);
                    if (hashCode == currentJob.hashCode()) {
                        showConnectingOverlay();
                    }
                }
            }
        }
        SaveDialogData sdd = getSavedDialogData(savedInstanceState);
        if (sdd != null) {
            restoreDialog(sdd);
        }
    }

    /**
     * A common place to put stuff that needs to happen after a successful call to {@link #setContentView(int)}.
     */
    private void postSetContentView() {
        Context appContext = getApplicationContext();
        InitializeApplication.setApplicationContext(appContext);
        InitializeApplication.finishInit(appContext);

        // Every setContentView re-reads the view references used by the overlay, title roll and
        // softkeys. Durations are parsed here too, before any transition can run.
        saveContentReferences();

        getAnimationDurations();
    }

    private void registerSoftkey(ViewGroup softkeyBar, int buttonID) {
        View button = null;
        // Only these button IDs are looked up. Any other ID is logged as not found and gets no
        // listener.
        switch(buttonID) {
        case(R.id.back_soft_button):
        case(R.id.cancel_soft_button):
        case(R.id.exit_soft_button):
        case(R.id.options_soft_button):
        case(R.id.search_soft_button):
        case(R.id.help_soft_button):
        case(R.id.ok_soft_button):
        case(R.id.send_soft_button):
        case(R.id.about_soft_button):
        case(R.id.done_soft_button):
        case(R.id.next_soft_button):
        case(R.id.no_thanks_soft_button):
        case(R.id.save_soft_button):
            button = softkeyBar.findViewById(buttonID);
            break;
        }
        if (button == null) {
            Logger.logError("registerSoftkey() unable to find key with ID " + buttonID + " on softkey bar");
        } else {
            button.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!isBlockingUIActionInProgress()) {
                        activityUtils.onSKBClick(v);
                    }
                }
            });
        }
    }

    private void rollBackOldTitle() {
        Context context = getApplicationContext();

        titleContainer.setInAnimation(context, R.anim.title_roll_down_and_in);
        titleContainer.setOutAnimation(context, R.anim.title_roll_down_and_out);
        titleContainer.showPrevious();
    }

    private void saveContentReferences() {
        root = (ViewGroup) findViewById(R.id.root_frame);
        mainFrame = (FrameLayout) findViewById(R.id.main_frame);
        if (mainFrame != null) {
            // The first child of main_frame is the content that fades during the float transition.
            screenContentContainer = mainFrame.getChildAt(0);
        }
        // Title switcher IDs are tried in this order, and the first one found is used.
        titleContainer = (ViewSwitcher) findViewById(R.id.title_switcher);
        if (titleContainer == null) {
            titleContainer = (ViewSwitcher) findViewById(R.id.logo_title_switcher);
        }
        if (titleContainer == null) {
            titleContainer = (ViewSwitcher) findViewById(R.id.title);
        }
        newTitleView = (TextView) findViewById(R.id.newTitle);
        softkeyViewSwitcher = null;
        softkeyBar = findViewById(R.id.softkey_bar);
        // The switcher reference is kept only when the softkey bar itself is a ViewSwitcher;
        // otherwise it stays null.
        if (softkeyBar instanceof ViewSwitcher) {
            softkeyViewSwitcher = (ViewSwitcher) softkeyBar;
        }
    }

    private Bundle saveInstanceState() {
        Bundle savedInstanceState = new Bundle();

        onSaveInstanceState(savedInstanceState);

        return savedInstanceState;
    }

    /**
     * Set the application's state.
     *
     * @param state  The state of the application.
     */
    protected static void setApplicationState(AppState state) {
        AppState.setState(state);
    }

    /**
     * Set the UI activity status.
     *
     * @param flag A boolean indicating whether or not a UI-blocking action is in progress.
     */
    public static void setBlockingUIActionInProgress(boolean flag) {
        // start() restarts the full 5 s countdown, so each new lock extends the window. An unlock
        // cancels it, so a stale countdown cannot clear a later lock early.
        synchronized(blockUIActionLock) {
            blockingUI_ActionInProgress = flag;
            if (flag) {
                UILockdownTimer.start();
            } else {
                UILockdownTimer.cancel();
            }
        }
    }

    /**
     * Enables or disables the given View for all softkeys.
     *
     * @param v         The View for which the softkeys should be enabled/disabled.
     * @param enabled   True to enable all sofkeys, false to disable all softkeys.
     */
    private void setSoftkeysEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);

        if (v instanceof ViewGroup) { // If it is a ViewGroup, then the softkeys should be contained within.
            ViewGroup vg = (ViewGroup) v;

            for (int i = 0; i < vg.getChildCount(); i++) {
                setSoftkeysEnabled(vg.getChildAt(i), enabled);
            }
        }
    }

    protected void buyWithOption(ListableItem item) {
        PurchaseStateManager psm = PurchaseStateManager.getInstance();
        // The item must be a MediaItem, or the cast throws ClassCastException.
        MediaItem mediaItem = (MediaItem) item;

        mediaItem.setBuyWithOption(true);

        psm.prepareForBuySequence(this, mediaItem, PurchaseStateManager.PurchaseState.SUPER_SIZE);
    }

    /**
     * Will cause any pending jobs to cancel and marks this Activity as canceling.
     *
     * @see ActivityUtils
     */
    protected void cancelPendingJobs() {
        cancelPendingJobs(true);
    }

    /**
     * Will cause any pending jobs to cancel.
     *
     * @param setCanceling True to mark this Activity as canceling.
     * @see ActivityUtils
     */
    protected void cancelPendingJobs(boolean setCanceling) {
        // Holding the lock keeps isCanceling and the job cancellation together. onCreate and
        // onResume reset the flag under the same lock.
        synchronized (cancelingLock) {
            if (setCanceling) {
                isCanceling = true;
            }
            activityUtils.hideConnectingDialog();
            JobQueue jobQueue = JobQueue.getInstance();
            if (jobQueue != null) {
                jobQueue.cancelAllJobs();
            }
        }
    }

    /**
     * Checks if a dialog was showing when rotation occurred.
     * Override this method to ensure derived Activities handle their specific scenario.
     *
     * Note that when a dialog is canceled during rotation, bundle will have a SaveDialogData instance
     * saved under {@link #DIALOG_DATA_SAVED} key.
     *
     * @param savedInstanceState The state before rotation.
     * @return True if a dialog was showing.  False otherwise.
     */
    protected boolean dialogWasShowingBeforeRotation(Bundle savedInstanceState) {
        return (savedInstanceState == null) ? false : getSavedDialogData(savedInstanceState) != null;
    }

    protected void enableDownloadAll() {
    }

    /**
     * Finishes this Activity using the fade transition.
     */
    @Override
    public void finish() {
        // The fade transition is applied to every finish, including ones that come from
        // returnToHome.
        super.finish();

        overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
    }

    public ActivityUtils getActivityUtils() {
        return activityUtils;
    }

    /**
     * Get the lock which synchronizes when isCanceling can be set.
     *
     * @return The lock object.  Will not return null.
     */
    public Object getCancelingLock() {
        return cancelingLock;
    }

    /**
     * Returns a default OnSegmentReceivedListener which will hide the overlay, and
     * set the emptyView on the given listView, passing the given noContentType.
     *
     * @param listView
     *          The ListView for which the emptyView will be set when no content is
     *          received.
     * @param noContentType
     *          The type of NoContentView to display when no content is received.
     * @param layout
     *          The layout inflated for the NoContentView.
     * @return
     *          The default OnSegmentReceivedListener.
     *
     */
    protected OnSegmentReceivedListener getDefaultOnSegmentReceivedListener(
            final ListView listView,
            final NoContentView.ListTypes noContentType,
            final int layout) {
        return new OnSegmentReceivedListener() {
            @Override
            public void onSegmentReceived(int updateType) {
                // The overlay is hidden on every segment, including ones that carry content.
                hideConnectingOverlay();
                if (listView != null) {
                    // The empty view is set on the UI thread because it touches views.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            listView.setEmptyView(getNoContentView(noContentType, layout));
                        }

                    });
                }
            }
        };
    }

    /**
     * Determine the orientation of the device from its configuration.
     *
     * @return The configuration's orientation value.
     */
    public int getDeviceOrientation() {
        return getDeviceOrientation(this);
    }

    /**
     * Retrieve the DialogUtils instance related to this Activity.
     *
     * @return The still-instantiated DialogUtils instance related to this Activity.
     * @see DialogUtils
     */
    public DialogUtils getDialogUtils() {
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils(this);
        }

        return dialogUtils;
    }

    /**
     * Returns a "global" {@link ListableItem} associated with this Activity.
     * <p>
     * For usage with the global {@link android.view.Menu Options menu}.
     *
     * @return  The "global" ListableItem, or null if there is none.
     * @see Screen
     */
    protected ListableItem getGlobalItem() {
        return null;
    }

    /**
     * Returns the current value of the isCanceling flag.
     * @see #isCanceling
     */
    public boolean getIsCanceling() {
        return isCanceling;
    }

    FrameLayout getMainFrame() {
        return mainFrame;
    }

    protected NoContentView getNoContentView(ContentType contentType,
                                                     int layout) {
        return getNoContentView(NoContentView.getNoContentType(contentType), layout);
    }

    protected NoContentView getNoContentView(NoContentView.ListTypes noContentType,
                                                     int layout) {
        LayoutInflater inflater = getLayoutInflater();

        // A NoContentView already attached to list_container is reused. Otherwise, with a non-null
        // parent, inflate attaches the layout to list_container and returns that container, so the
        // NoContentView is looked up beneath it. The result may be null if the layout has no
        // no_content_container.
        ViewGroup listContainer = (ViewGroup) findViewById(R.id.list_container);
        NoContentView noContent = (listContainer == null) ? null
                : (NoContentView) listContainer.findViewById(R.id.no_content_container);
        if (noContent == null) {
            View v = inflater.inflate(layout, listContainer);
            noContent = (NoContentView) v.findViewById(R.id.no_content_container);
        }

        if (noContent != null && noContentType != null) {
            noContent.init(noContentType, BaseMODActivity.this);
        }

        return noContent;
    }

    /**
     * Accessor to the instance of the PersistentStorage.
     *
     * @return The persistent storage instance.
     */
    public NativePersistentStorage getPersistentStorage() {
        return (NativePersistentStorage) PersistentStorage.getInstance();
    }

    /**
     * Retrieve the saved {@link DialogData} on this Activity, and null out that reference (if not null).
     *
     * @return  The saved DialogData, or null if there was none.
     */
    protected SaveDialogData getSavedDialogData(Bundle savedInstanceState) {
        // The in-memory copy set by onSaveInstanceState wins over the bundle, and the field is
        // cleared on every call. A second call with the same bundle therefore falls back to the
        // bundle's copy. Calling dialogWasShowingBeforeRotation also consumes the in-memory copy.
        SaveDialogData dialogData = null;

        if (saveDialogData != null) {
            dialogData = saveDialogData;
            saveDialogData = null;
        } else {
            if (savedInstanceState == null) {
                saveDialogData = null;
            } else {
                saveDialogData = null;
                dialogData = (SaveDialogData) savedInstanceState.getSerializable(DIALOG_DATA_SAVED);
            }
        }

        return dialogData;
    }

    ViewSwitcher getSoftkeyViewSwitcher() {
        return softkeyViewSwitcher;
    }

    /**
     * Start the platform media library activity.
     */
    protected void goToMyMusic() {
        try {
            startExternalActivity(DevSpecificUtils.getMediaLibraryIntent());
        } catch (Exception aNFE) {
            DialogUtils dialogUtils = getDialogUtils();
            dialogUtils.showDialog(DialogData.ERROR_UKNOWN_LIBRARY);
        }
    }

    /**
     * Navigate to My Ringback Tones.
     */
    protected void goToMyRingbackTones() {
        startActivity(MyRBTsActivity.class);
    }

    /**
     * Start the phone ringtone activity.
     */
    protected void goToMyRingtones() {
        startActivity(new Intent(android.provider.Settings.ACTION_SOUND_SETTINGS));
    }

    /**
     * Defines the logic that executes when the Back softkey is pressed.
     * <p>
     * By default, pending jobs are canceled and this Activity finishes.  Override this method in
     * order to define some other default behavior.
     */
    protected void handleBackSoftKey() {
        cancelPendingJobs();

        finish();
    }

    protected void handleCancelSoftKey() {
        cancelPendingJobs();

        finish();
    }

    protected void handleDoneSoftKey() {
        // Does nothing by default.
    }

    /**
     * Registers a click on the Exit softkey.
     */
    protected void handleExitSoftKey() {
        // The referral id is cleared both in memory and in storage, and jobs and the cache are
        // cleared before the exit result is returned.
        NativeMODSettings settings = (NativeMODSettings) ApplicationSettings.getInstance();
        settings.setReferralId(null);

        NativePersistentStorage persistentStorage = (NativePersistentStorage) PersistentStorage.getInstance();
        persistentStorage.saveReferralId(null);

        cancelPendingJobs(true);

        Cache cache = Cache.getInstance();
        if (cache != null) {
            cache.clearAllObjects();
        }

        // Result code 14 signals an exit.
        setResult(14);
        finish();
    }

    protected void handleHelpSoftKey() {
        startActivity(HelpActivity.class);
    }

    protected void handleNextSoftKey() {
        // Does nothing by default.
    }

    protected void handleNoThanksSoftKey() {

    }

    protected void handleOKSoftKey() {
        // Does nothing by default.
    }

    protected void handleSaveSoftKey() {

    }

    /**
     * Defines the logic that executes when the Search softkey is pressed.  By default, pending
     * jobs are canceled and the search screen is started.
     */
    protected void handleSearchSoftKey() {
        cancelPendingJobs();
        startActivity(SearchActivity.class);
    }

    protected void handleSendSoftKey() {
        // Does nothing by default.
    }

    /**
     * Hides the overlay that shows when the application is connecting to the Internet.
     */
    public void hideConnectingOverlay() {
        // The outer check avoids posting when nothing is shown. The inner checks cover a hide that
        // was already posted and ran first.
        if (connectingOverlay != null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (overlayAnimation != null) {
                        overlayAnimation.stop();
                    }
                    if (connectingOverlay != null) {
                        if (mainFrame != null) {
                            mainFrame.removeView(connectingOverlay);
                        }
                    }

                    overlayAnimation = null;
                    connectingOverlay = null;
                }
            });
        }
    }

    /**
     * Gets a flag indicating if the Options menu is currently shown.
     * @return True if shown, false otherwise.
     */
    protected boolean isOptionsMenuShown() {
        return optionsMenuIsShown;
    }
    /**
     * Defines application logic that should execute when any {@link OptionAction} is activated
     * from the Options menu.
     * <p>
     * By default, this does nothing.
     *
     * @param action
     *            The OptionAction.
     */
    public void onActivateOptionMenuItem(OptionAction action) {

    }

    @Override
    protected void onActivityResult(final int requestCode, final int success, final Intent data) {
        // Result code 2 requests a return to home; 15 requests the What's New list.
        if (success == 2) {
            returnToHome();
        } else {
            // For this request code the child's result data is passed on to this Activity's own
            // caller. A cancelled child also finishes this Activity.
            if (requestCode == 103) {
                if (data != null) {
                    setResult(success, data);
                }
                if (success == Activity.RESULT_CANCELED) {
                    finish();
                }
            } else if (success == 15) {
                startActivity(WhatsNewListActivity.class);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        Window window = getWindow();
        window.setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The order matters. State is captured through this class's own onSaveInstanceState, which
        // dismisses any dialog, hides the overlay and records the current job. The subclass then
        // rebuilds its layout in onOrientationChanged. Only after that is the state restored, so
        // dialogs and the overlay attach to the new views.
        Bundle savedInstanceState = saveInstanceState();
        if (optionsUtils != null) {
            optionsUtils.closeOptionMenu();
        }
        if (wantsOnOrientationChangedCall) {
            // A freshly inflated layout shows the old title, so no rolled-in title is left to roll
            // back in onResume.
            newTitleShowing = false;
            onOrientationChanged();
        }
        super.onRestoreInstanceState(savedInstanceState);
        onRestoreInstanceState_Internal(savedInstanceState);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // MODActivity never becomes the current activity. The same rule is repeated in onResume.
        if (this.getClass() != MODActivity.class) {
            currentActivity = this;
        }
        synchronized (cancelingLock) {
            isCanceling = false;
        }

        // These Activities can handle a non-existent home activity...
        if (this instanceof MODActivity || this instanceof StartupActivity || this instanceof HomeScreenActivity || StartupJob.hasSuccessfullyExecuted()) {
            this.savedInstanceState = savedInstanceState;
            // The window feature must be requested before any content is set, so it comes before
            // onCreate_Impl.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            onCreate_Impl(savedInstanceState);
        } else {
            returnToHome();
        }
    }

    protected abstract void onCreate_Impl(Bundle savedInstanceState);

    @Override
    protected void onDestroy() {
        if (activityUtils != null) {
            activityUtils.onDestroy();
            activityUtils = null;
        }
        if (dialogUtils != null) {
            dialogUtils.onDestroy();
            dialogUtils = null;
        }
        if (optionsUtils != null) {
            optionsUtils.onDestroy();
            optionsUtils = null;
        }
        // View and bitmap references are dropped so a destroyed Activity does not keep its layout
        // alive through this object.
        root = null;
        mainFrame = null;
        screenContentContainer = null;
        titleContainer = null;
        newTitleView = null;
        buttonViewForFloat = null;
        buttonImageForFloat = null;
        containerForFloat = null;
        newTitle = null;
        connectingOverlay = null;
        overlayAnimation = null;
        softkeyBar = null;
        softkeyViewSwitcher = null;
        super.onDestroy();
        System.gc();
        // In the NO_STARTUP state, destroying an Activity stops network monitoring and ends the
        // whole process.
        if (BaseMODActivity.getApplicationState() == AppState.NO_STARTUP) {
            NativeNetworkStateManager.getInstance().stopMonitoring();
            System.exit(0);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press of Back, Search or Menu is tracked, so onKeyUp acts once per press.
        // Key repeats fall through to super.
        if (event.getRepeatCount() == 0 &&
                (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_MENU)) {
            event.startTracking();

            return true;
        }

        // So we don't inadvertently call super, which might handle navigation like up list from home screen
        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
            || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean keyUpConsumed = false;
        // Only uncanceled keys tracked in onKeyDown are handled. Anything else, and any key not
        // consumed below, goes to super.onKeyUp.
        if (!event.isCanceled() && event.isTracking()) {
            boolean showMenu = false;
            boolean hideMenu = false;
            // Back is always consumed. It closes an open options menu first, and otherwise runs
            // the Back handler only if a Back or Exit softkey was registered.
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isOptionsMenuShown()) {
                    getOptionsUtils().closeOptionMenu();
                } else if (hasBackSoftKey) {
                    if (!isBlockingUIActionInProgress()) {
                        handleBackSoftKey();
                    }
                }
                keyUpConsumed = true;
            } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                if (isOptionsMenuShown()) {
                    keyUpConsumed = true;
                } else if (hasSearchSoftKey) {
                    if (!isBlockingUIActionInProgress()) {
                        handleSearchSoftKey();
                    }
                    keyUpConsumed = true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                // With an Options softkey, Menu toggles the global menu. Without one, Menu can
                // only close a menu that is already showing.
                if (hasOptionsSoftKey) {
                    if (!isBlockingUIActionInProgress()) {
                        if (isOptionsMenuShown()) {
                            hideMenu = true;
                        } else {
                            showMenu = true;
                        }
                    }
                    keyUpConsumed = true;
                } else {
                    if (isOptionsMenuShown()) {
                        if (!isBlockingUIActionInProgress()) {
                            hideMenu = true;
                        }
                        keyUpConsumed = true;
                    }
                }
                if (showMenu) {
                    showGlobalOptionsMenu();
                } else if (hideMenu) {
                    getOptionsUtils().closeOptionMenu();
                }
            }
            // Consume the tracked navigation keys.
            if (event.isTracking() &&
                    (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                keyUpConsumed = true;
            }
        }

        if (!keyUpConsumed) {
            return super.onKeyUp(keyCode, event);
        }

        return true;
    }

    void onOptionsRemoved() {
        optionsMenuIsShown = false;
    }

    void onOptionsShown() {
        optionsMenuIsShown = true;
    }

    protected void onOrientationChanged() {
    }

    @Override
    protected void onResume() {
        super.onResume();

        NativeNetworkStateManager.getInstance().startMonitoring(getApplicationContext());

        if (this.getClass() != MODActivity.class) {
            currentActivity = this;
        }
        synchronized (cancelingLock) {
            isCanceling = false;
        }

        if (titleContainer != null) {
            if (newTitleShowing) {
                rollBackOldTitle();
                newTitleShowing = false;
            }
        }

        // The bundle kept from onCreate is applied on the first resume only and then dropped. A
        // later resume passes null, but getSavedDialogData still returns a dialog dismissed by an
        // onSaveInstanceState that did not recreate the Activity, so it is shown again.
        onRestoreInstanceState_Internal(savedInstanceState);

        savedInstanceState = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (optionsUtils != null) {
            outState.putBoolean(HAD_OPTIONS_UTILS, true);
            optionsUtils.onSaveInstanceState(outState);
        }

        activityUtils.hideConnectingDialog();

        // The dialog is dismissed here and kept both in the field and in the bundle. It is
        // recreated through restoreDialog on resume or after a configuration change.
        if (getDialogUtils().isDialogShowing()) {
            saveDialogData = getDialogUtils().dismissDialog();
            outState.putSerializable(DIALOG_DATA_SAVED, saveDialogData);
        }

        if (connectingOverlay != null) {
            // A hidden overlay is not recorded, so it is not restored.
            if (connectingOverlay.isShown()) {
                hideConnectingOverlay();
                outState.putBoolean(HAD_CONNECTING_OVERLAY, true);
            }
        }

        JobQueue jobQueue = JobQueue.getInstance();
        Job currentJob = jobQueue.getCurrentJob();

        // Only a live, non-cancelling job is recorded. onRestoreInstanceState_Internal compares
        // this hash to decide whether the connecting overlay should return.
        if (currentJob != null) {
            if (!currentJob.isCancelling()) {
                int hashCode = currentJob.hashCode();
                outState.putInt(PENDING_JOB_HASH_CODE, hashCode);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Clears the lock set by the Activity that started this one, and also the lock on return
        // to a previous Activity.
        setBlockingUIActionInProgress(false);
    }

    /*
     * Consumes all trackball events.
     * @see android.app.Activity#onTrackballEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // All trackball input is swallowed, so it never moves focus or selection.
        return true;
    }

    protected void registerSoftkey(SoftkeyBar softkeyBar, int buttonID) {
        ViewGroup vg = getSoftkeyBarView(softkeyBar);

        if (vg == null) {
            Logger.logError("registerSoftkey() unable to find softkey bar for " + softkeyBar.name() + " with ID " + softkeyBar.getBarID());
        } else {
            registerSoftkey(vg, buttonID);
        }
    }

    protected void registerSoftkeys(SoftkeyBar softkeyBar) {
        registerSoftkeys(softkeyBar, softkeyBar.getButtonIDs());
    }

    protected void registerSoftkeys(SoftkeyBar softkeyBar, int[] buttonIDs) {
        ViewGroup vg = getSoftkeyBarView(softkeyBar);

        if (vg == null) {
            Logger.logError("registerSoftkey() unable to find softkey bar for " + softkeyBar.name() + " with ID " + softkeyBar.getBarID());
        } else {
            for (int buttonID : buttonIDs) {
                registerSoftkey(vg, buttonID);

                // The flags are set from the ID list even if the button was not found. Back and
                // Exit both enable KEYCODE_BACK handling.
                switch(buttonID) {
                case(R.id.back_soft_button):
                case(R.id.exit_soft_button):
                    hasBackSoftKey = true;
                    break;
                case(R.id.options_soft_button):
                    hasOptionsSoftKey = true;
                    break;
                case(R.id.search_soft_button):
                    hasSearchSoftKey = true;
                    break;
                }
            }
        }
    }

    /**
     * Restore a dialog that has already been dismissed.
     *
     * @param dialogData    The dialog data dictating what dialog to restart, if any.
     */
    protected void restoreDialog(SaveDialogData dialogData) {
        if (dialogData != null) {
            // The feature helpers are tried in order, and the first that recreates the dialog
            // wins. Otherwise the generic DialogUtils dialog is shown.
            boolean created = ArtistAlertsUtils.restartDialog(this, dialogData);

            if (!created) {
                created = FriendRcmdsUtils.restartDialog(this, dialogData);
            }

            if (!created) {
                created = JukeboxUtils.restartDialog(this, dialogData);
            }

            if (!created) {
                created = RBTUtils.restartDialog(this, dialogData);
            }

            if (!created) {
                created = WishlistUtils.restartDialog(this, dialogData);
            }

            if (!created) {
                getDialogUtils().showDialog(dialogData);
            }
        }
    }

    /**
     * Return to the Home screen (the 1st menu on the main load).
     */
    void returnToHome() {
        if (screen != Screen.SCRN_MAIN) {
            // This screen starts Home directly instead of relying on the result chain.
            if (screen == Screen.SCRN_NATIVE_ENTRY_UPSELL) {
                startActivity(HomeScreenActivity.class);
            } else {
                // The caller receives result 2 in onActivityResult and calls returnToHome itself.
                // The chain repeats until an Activity whose screen is SCRN_MAIN stops it. For
                // example, C finishes, then B finishes, then A at SCRN_MAIN stays.
                setResult(2); // We won't necessarily return to the home screen!
            }
            finish();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        postSetContentView();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);

        postSetContentView();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        postSetContentView();
    }

    /**
     * Unlike setContentView, this only refreshes the view references. Application init and
     * duration parsing are not repeated.
     */
    protected void setContentViewForRotation(int layoutResID) {
        super.setContentView(layoutResID);

        saveContentReferences();
    }

    /**
     * Set the {@link Screen} for this Activity.
     *
     * @param screen The enum used to identify this Activity.
     */
    protected void setScreen(Screen screen) {
        this.screen = screen;
    }

    protected void setScreenContentContainer(View screenContentContainer) {
        this.screenContentContainer = screenContentContainer;
    }

    protected void setScreenTitle(final int titleTextID) {
        final TextView screenTitle = getScreenTitleView();

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                screenTitle.setText(titleTextID);
            }
        });
    }

    /**
     * Set the screen's title text.
     *
     * @param title The screen title string.
     */
    protected void setScreenTitle(final String title) {
        final TextView screenTitle = getScreenTitleView();

        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                screenTitle.setText(title);
            }
        });
    }

    /**
     * Enables or disables all softkeys in the softkey bar, as defined by the
     * current softkey bar layout.
     *
     * @param enabled   True to enable all sofkeys, false to disable all softkeys.
     */
    public void setSoftkeysEnabled(boolean enabled) {
        // Requires a layout with a softkey_bar view; the whole subtree is enabled or disabled.
        setSoftkeysEnabled(softkeyBar, enabled);
    }

    /**
     * Shows an overlay to deny the user any ability to take another action
     * until a background action completes.  Typically this will be a connection
     * action.
     */
    public void showConnectingOverlay() {

        if (connectingOverlay == null) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    LayoutInflater inflater = getLayoutInflater();

                    // Inflated with root's layout parameters but not attached to root; it is added
                    // to mainFrame below.
                    connectingOverlay = inflater.inflate(R.layout.connecting_overlay, root, false);

                    View animatedSpinner = connectingOverlay.findViewById(R.id.animated_connection_image);

                    animatedSpinner.setBackgroundResource(R.drawable.connecting_animation);

                    overlayAnimation = (AnimationDrawable) animatedSpinner.getBackground();

                    if (mainFrame != null) {
                        mainFrame.addView(connectingOverlay);
                        // An AnimationDrawable only animates once attached to a window, so start
                        // is posted until after the view is added.
                        animatedSpinner.post(new Runnable() {

                            @Override
                            public void run() {
                                if (overlayAnimation != null) {
                                    overlayAnimation.start();
                                }
                            }
                        });
                    } else {
                        Logger.logError("mainFrame does not exist!");
                    }
                }
            });
        }
    }

    /**
     * Shows the contextual options menu for the given item.
     *
     * @param item  The selected ListableItem (used for the contextual options).
     *
     * @see #showGlobalOptionsMenu()
     */
    protected void showContextOptionsMenu(ListableItem item) {
        if (screen == null) {
            Logger.logError("showGlobalOptionsMenu with no screen value");
        } else {
            getOptionsUtils().showContextOptionsMenu(screen, item);
        }
    }

    void showGlobalOptionsMenu() {
        if (screen == null) {
            Logger.logError("showGlobalOptionsMenu with no screen value");
        } else {
            // Unlike the contextual menu, the global menu is not shown while the UI is locked.
            if (!isBlockingUIActionInProgress()) {
                getOptionsUtils().showGlobalOptionsMenu(screen, getGlobalItem());
            }
        }
    }

    @Override
    public void startActivity(Intent intent) {
        // All plain starts go through the for-result path with request code 102, so they get the
        // lock and transitions, and their results reach onActivityResult.
        startActivityForResult(intent, 102);
    }

    protected void startActivity(Class<?> cls) {
        // Home is started without a result and without the float or title-roll transitions; only
        // the fade is applied.
        if (cls == HomeScreenActivity.class) {
            setBlockingUIActionInProgress(true);
            super.startActivity(new Intent(getApplicationContext(), cls));
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        } else {
            startActivityForResult(cls, 102);
        }

    }

    protected void startActivityDeferred(final Intent startIntent) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                startActivity(startIntent);
            }
        };

        runOnUiThread(runnable);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Every start locks the UI before any transition begins. The lock is cleared by onStart of
        // whichever Activity becomes visible, or by UILockdownTimer after 5 seconds. Softkey
        // clicks, tracked Back/Search/Menu keys and the global options menu are ignored while it
        // is set.
        setBlockingUIActionInProgress(true);
        String title = activityUtils.getTitleText(intent);
        if (title != null) {
            useTitleRollInTransition(title);
        }
        // The float transition runs once per start. transitionAnimationInProcess stays set until
        // superStartActivity or superStartActivityForResult actually launches the Activity.
        if (useButtonFloatAnimation  && !transitionAnimationInProcess) {
            transitionAnimationInProcess = true;
            // Sequence: fade out content, float the button, then roll in the title at the top if
            // requested, or else start the Activity when the float ends.
            new StartActivityTransition(intent, requestCode).startButtonFloat();
        } else if (useTitleRollInTransition) {
            new StartActivityTransition(intent, requestCode).startTitleRoll();
        } else {
            super.startActivityForResult(intent, requestCode);
            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);
        }
    }

    protected void startActivityForResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getApplicationContext(), cls);

        startActivityForResult(intent, requestCode);
    }

    protected void startActivityForResultDeferred(final Intent startIntent, final int requestCode) {
        Runnable runnable = new Runnable() {

            @Override
            public void run() {
                startActivityForResult(startIntent, requestCode);
            }
        };

        runOnUiThread(runnable);
    }

    protected void startBuySequence(PurchaseStateManager.PurchaseState psm, MediaItem mediaItem) {
        PurchaseStateManager instance = PurchaseStateManager.getInstance();
        instance.startBuySequence(psm, this, mediaItem);
    }

    /**
     * Starts an external activity in a new task.
     *
     * @param intent
     *            The Intent to start.
     */
    protected void startExternalActivity(Intent intent) {
        // A new task is used because the target is outside this application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        super.startActivity(intent);
    }

    protected void startFloatButtonAnimation(View iconToFloat, Bitmap buttonIconForFloat, FrameLayout globalContainer) {
        final FloatAnimationSequence floater = FloatAnimationSequence.makeAnimation(iconToFloat, buttonIconForFloat, globalContainer);

        floater.startAnimation();
    }

    /**
     * Resets the one-shot flag so another float transition can run.
     */
    public void superStartActivity(Intent intent) {
        super.startActivity(intent);
        transitionAnimationInProcess = false;
    }

    /**
     * Calls the platform {@link #startActivityForResult(Intent, int)} directly, bypassing the
     * transition handling of this class.
     *
     * @param intent
     * @param requestCode
     */
    public void superStartActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        transitionAnimationInProcess = false;
    }

    protected void useButtonFloatAnimation(View iconToFloat, Bitmap buttonIconForFloat, FrameLayout globalContainer) {
        useButtonFloatAnimation = true;
        buttonViewForFloat = iconToFloat;
        buttonImageForFloat = buttonIconForFloat;
        containerForFloat = globalContainer;
    }

    public void useTitleRollInTransition(String title) {
        // Without a title switcher the title is still stored, but no roll happens. With one,
        // newTitleView must exist, because rollInNewTitle writes to it.
        if (titleContainer == null) {
            useTitleRollInTransition = false;
            newTitle = title;
        } else {
            if (newTitleView == null) {
                throw new IllegalStateException("useTitleRollInTransition() with no newTitleView");
            }

            useTitleRollInTransition = true;
            newTitle = title;
        }
    }

    private abstract static class AnimationEndListener implements Animation.AnimationListener {
        @Override
        public void onAnimationRepeat(Animation animation) {}

        @Override
        public void onAnimationStart(Animation animation) {}
    }

    /**
     * This fadeout animation should start at 100% and fade out.  The contents are then kept
     * invisible until the rest of the transition has had time to run.
     */
    private class FadeoutAnimation extends AlphaAnimation {

        private class InternalFadeoutCompleteListener implements Animation.AnimationListener {
            private AnimationListener externalListener;

            private void setExternalListener(AnimationListener listener) {
                externalListener = listener;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The external listener runs first so the float starts before the container is
                // hidden for the rest of the sequence.
                if (externalListener != null) {
                    externalListener.onAnimationEnd(animation);
                }
                containerForFade.setVisibility(View.INVISIBLE);

                // Makes the content visible again after the transition, in case the user comes
                // back to this Activity.
                containerForFade.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        containerForFade.setVisibility(View.VISIBLE);
                    }
                }, invisibilityDuration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                if (externalListener != null) {
                    externalListener.onAnimationRepeat(animation);
                }
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (externalListener != null) {
                    externalListener.onAnimationStart(animation);
                }
            }
        }

        private int invisibilityDuration;
        private View containerForFade;
        private InternalFadeoutCompleteListener internalListener;

        /**
         * The content fades from full to zero alpha over fadeOutDuration. It is then held
         * invisible long enough for the rest of the transition. For example, with bounce 200 and
         * float 400 (600), title roll 300 and fade-in 250, it stays invisible for 1150 ms.
         */
        private FadeoutAnimation(View containerForFade) {
            super(1, 0);
            this.setDuration(fadeOutDuration);
            this.containerForFade = containerForFade;

            invisibilityDuration = 0;

            if (useButtonFloatAnimation) {
                invisibilityDuration += totalButtonAnimationDuration;
            }
            if (useTitleRollInTransition) {
                invisibilityDuration += Integer.parseInt(getString(R.string.title_roll_up_duration));
            }
            invisibilityDuration += fadeInDuration;

            internalListener = new InternalFadeoutCompleteListener();
            this.setAnimationListener(internalListener);
        }

        private void setFadeoutCompleteListener(AnimationListener listener) {
            internalListener.setExternalListener(listener);
        }
    }

    private class StartActivityTransition {
        private FloatAnimationSequence floatAnimation;
        private Intent startIntent;
        private int requestCode;
        private boolean startForResult;

        private StartActivityTransition(Intent startIntent) {
            this.startIntent = startIntent;
            startForResult = false;
        }

        private StartActivityTransition(Intent startIntent, int requestCode) {
            this.startIntent = startIntent;
            this.requestCode = requestCode;
            startForResult = true;
        }

        /**
         * Without a title switcher the Activity is started at once. Otherwise it is started only
         * when the roll-in animation ends.
         */
        private void rollInNewTitle(String newTitle) {
            if (titleContainer == null) {
                startNewActivity();
            } else {
                Context context = getApplicationContext();

                titleContainer.setInAnimation(context, R.anim.title_roll_up_and_in);
                titleContainer.setOutAnimation(context, R.anim.title_roll_up_and_out);
                titleContainer.getInAnimation().setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startNewActivity();
                    }
                });
                newTitleView.setText(newTitle);
                titleContainer.showNext();

                // Tells onResume to roll the old title back when the user returns here.
                newTitleShowing = true;
            }
        }

        private void startButtonFloat() {
            floatAnimation = FloatAnimationSequence.makeAnimation(buttonViewForFloat, buttonImageForFloat, containerForFloat);
            floatAnimation.setDurations(buttonBounceDuration, buttonFloatDuration);

            FadeoutAnimation fadeoutAnimation = new FadeoutAnimation(screenContentContainer);
            fadeoutAnimation.setFadeoutCompleteListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    startFloatAnimation();
                }
            });

            // Posted so the fade begins on the UI thread after pending layout work.
            screenContentContainer.post(new Runnable() {
                @Override
                public void run() {
                    screenContentContainer.startAnimation(fadeoutAnimation);
                }
            });
        }

        private void startFloatAnimation() {
            if (useTitleRollInTransition) {
                floatAnimation.setOnHitTopListener(new FloatAnimationSequence.OnHitTopListener() {
                    @Override
                    public void onHitTop() {
                        startTitleRollInAnimation();
                    }
                });
            } else {
                floatAnimation.setAnimationListener(new AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        startNewActivity();
                    }
                });
            }

            floatAnimation.startAnimation();
        }

        private void startNewActivity() {
            if (startForResult) {
                superStartActivityForResult(startIntent, requestCode);
            } else {
                superStartActivity(startIntent);
            }

            overridePendingTransition(R.anim.activity_fade_in, R.anim.activity_fade_out);

            // Clears one-shot transition settings so the next start falls back to the plain fade
            // unless configured again.
            clearButtonFloatAnimation();
            clearTitleRollInTransition();
        }

        private void startTitleRoll() {
            screenContentContainer.post(new Runnable() {

                @Override
                public void run() {
                    startTitleRollInAnimation();
                }
            });
        }

        private void startTitleRollInAnimation() {
            rollInNewTitle(newTitle);

            // newTitle was already passed by value to rollInNewTitle, so clearing it here does not
            // affect the roll in progress.
            clearTitleRollInTransition();
        }
    }
}
