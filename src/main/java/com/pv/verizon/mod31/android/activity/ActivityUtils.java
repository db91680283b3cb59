/*
 * Couples one BaseMODActivity with UI helpers, and supplies static teardown helpers. The static
 * destroy and destroyElements overloads walk views, collections, sparse arrays, arrays and data
 * lists, reflectively calling any public void onDestroy() on each element before clearing it. The
 * instance methods post UI work to the activity's UI thread. That work is a looping connecting
 * dialog coordinated by a lock and a showDialog flag, plus dimmer overlays added to and removed
 * from several frames. They also route softkey clicks, resolve a title through a static
 * getTitleText on an intent's target class, and run a cross-sell query.
 */
package com.pv.verizon.mod31.android.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.network.query.CrossSellAvailableQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.util.SparseArrayIterator;
import com.pv.verizon.mod31.android.widget.BitmapRecycler;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.ErrorData;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

public class ActivityUtils implements Handler.Callback {
    /**
     * Reads resources through the enclosing instance's activity, so it must be built while that
     * field is still set.
     */
    private class LoadingDialog extends AlertDialog {
        /**
         * Starting the animation from a runnable posted to the image view defers it until that
         * view's queue runs, after the dialog window has been attached; starting it in onCreate
         * may have no visible effect.
         */
        private class Starter implements Runnable {

            @Override
            public void run() {
                animImg.setBackgroundDrawable(anim);
                anim.start();
            }
        }

        private AnimationDrawable anim;

        private ImageView animImg;

        private boolean showCancelButton;

        public LoadingDialog(Context context, boolean showCancelButton) {
            super(context);
            this.showCancelButton = showCancelButton;
        }

        @Override
        public void onCreate(final Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.connecting_dialog);
            final Button cancelButton = (Button) findViewById(R.id.cancelButton);
            // The button calls cancel(), which fires the OnCancelListener installed by
            // showConnectingDialog; without a cancel listener the button is INVISIBLE, keeping its
            // layout space.
            if (showCancelButton) {
                setCancelable(true);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancel();
                    }
                });
            } else {
                cancelButton.setVisibility(View.INVISIBLE);
            }
            // the looping animation is built programmatically from the connecting frames
            animImg = (ImageView) findViewById(R.id.animBackground);
            anim = new AnimationDrawable();
            final Resources resources = activity.getResources();
            // Each frame shows for 100 ms, so one loop of the four frames takes 400 ms, and
            // setOneShot(false) repeats it.
            anim.addFrame(resources.getDrawable(R.drawable.frm_connecting_1), 100);
            anim.addFrame(resources.getDrawable(R.drawable.frm_connecting_2), 100);
            anim.addFrame(resources.getDrawable(R.drawable.frm_connecting_3), 100);
            anim.addFrame(resources.getDrawable(R.drawable.frm_connecting_4), 100);
            anim.setOneShot(false);
            animImg.post(new Starter());
        }

        /**
         * Only works after show(), because the text view exists only once onCreate has set the
         * content view.
         */
        public void setMessage(String msg) {
            ((TextView) findViewById(R.id.connectingText)).setText(msg);
        }
    }
    /**
     * Runs the caller's callback, then clears showDialog and the dialog reference under the lock
     * so the next showConnectingDialog builds a fresh dialog; the clearing is skipped once
     * onDestroy has nulled the lock.
     */
    private class OnConnectingDialogCancelListener implements DialogInterface.OnCancelListener {
        private DialogCancelListener dialogCancelListener;

        public OnConnectingDialogCancelListener(DialogCancelListener dialogCancelListener) {
            this.dialogCancelListener = dialogCancelListener;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            if (dialogCancelListener != null)
                dialogCancelListener.onDialogCancel();
            if (showConnectingDialogLock != null) {
                synchronized (showConnectingDialogLock) {
                    showDialog = false;
                    connectingDialog = null;
                }
            }
        }
    }

    private static final boolean DEBUG = false;

    /**
     * One listener shared by every list passed to recycleViewBitmaps, created on first use by
     * getRecyclerListener.
     */
    private static AbsListView.RecyclerListener recyclerListener;

    /**
     * A negative size skips the walk entirely; otherwise each element's onDestroy runs before the
     * array is cleared.
     */
    public static void destroy(SparseArray<?> array, int size) {
        if (array != null && size > -1) {
            ActivityUtils.destroyElements(array, size);
            array.clear();
        }
    }

    /**
     * Overloads are chosen by static type, so a ViewGroup or ImageView held as a plain View takes
     * this path; destroyChildViews picks by runtime type instead.
     */
    public static void destroy(View v) {
        if (v != null) {
            ActivityUtils.executeOnDestroy(v);
            v.setBackgroundDrawable(null);
            v.setTag(null);
        }
    }

    /**
     * Children are torn down recursively but stay attached to the group.
     */
    public static void destroy(ViewGroup vg) {
        if (vg != null) {
            ActivityUtils.executeOnDestroy(vg);
            vg.setBackgroundDrawable(null);
            ActivityUtils.destroyChildViews(vg);
        }
    }

    public static void destroy(ImageView iv) {
        if (iv != null) {
            ActivityUtils.executeOnDestroy(iv);
            iv.setImageDrawable(null);
            iv.setBackgroundDrawable(null);
        }
    }

    /**
     * Each nested collection is torn down and then its field set to null, and the two counts are
     * nulled too.
     */
    public static void destroy(ContentByGroup group) {
        if (group != null) {
            ActivityUtils.destroy(group.getArtistList());
            group.setArtistList(null);
            ActivityUtils.destroy(group.getGroups());
            group.setGroups(null);
            ActivityUtils.destroy(group.getArtistInitialLetter());
            group.setArtistInitialLetter(null);
            group.setTotalArtistCount(null);
            group.setTotalCount(null);
        }
    }

    /**
     * Walks by index with elementAt, calling onDestroy on each element, then empties the list.
     */
    public static void destroy(DataList dl) {
        if (dl != null) {
            final int size = dl.size();
            for (int i = 0; i < size; i++)
                ActivityUtils.executeOnDestroy(dl.elementAt(i));
            dl.removeAllElements();
        }
    }

    public static void destroy(Collection<?> collection) {
        if (collection != null) {
            ActivityUtils.destroyElements(collection);
            collection.clear();
        }
    }

    /**
     * Recurses depth-first, so nested groups are emptied of drawables before their siblings.
     */
    public static void destroyChildViews(ViewGroup vg) {
        if (vg != null) {
            final int childCount = vg.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View v = vg.getChildAt(i);
                if (v instanceof ViewGroup)
                    ActivityUtils.destroy((ViewGroup) v);
                else if (v instanceof ImageView)
                    ActivityUtils.destroy((ImageView) v);
                else
                    ActivityUtils.destroy(v);
            }
        }
    }

    public static void destroyElements(SparseArray<?> array, int size) {
        if (array != null && size > -1)
            ActivityUtils.destroyElements(new SparseArrayIterator(array, size));
    }

    public static void destroyElements(Collection<?> collection) {
        if (collection != null) {
            final Iterator<?> iterator = collection.iterator();
            while (iterator.hasNext()) {
                final Object next = iterator.next();
                ActivityUtils.executeOnDestroy(next);
            }
        }
    }

    /**
     * Each element is destroyed and then removed; an iterator that rejects removal leaves the
     * element in place and the loop still continues.
     */
    public static void destroyElements(Iterator<?> iterator) {
        if (iterator != null) {
            while (iterator.hasNext()) {
                ActivityUtils.executeOnDestroy(iterator.next());
                try {
                    iterator.remove();
                    // the iterator may not support removal
                } catch (final Exception e) {
                }
            }
        }
    }

    /**
     * Slots are nulled after teardown but the array keeps its length.
     */
    public static void destroyElements(Object[] array) {
        if (array != null) {
            for (int i = 0; i < array.length; i++) {
                ActivityUtils.executeOnDestroy(array[i]);
                array[i] = null;
            }
        }
    }

    // invokes a public onDestroy() of the given object, if it has one
    public static void executeOnDestroy(Object o) {
        // The method is looked up by reflection on every call. Exceptions from onDestroy arrive
        // wrapped by invoke and are printed and swallowed, so one failing element does not stop a
        // teardown loop.
        if (o != null) {
            final Method onDestroy = ActivityUtils.getOnDestroyMethod(o.getClass());
            if (onDestroy != null)
                try {
                    onDestroy.invoke(o);
                } catch (final Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Accepts only a public static method getTitleText(Context, Intent) returning String, found by
     * getMethod among public and inherited members; a missing method or any other shape gives
     * null.
     */
    private static Method getGetTitleTextMethod(Class<?> cls) {
        Method m = null;
        try {
            m = cls.getMethod("getTitleText", new Class[] {
                    Context.class,
                    Intent.class
            });
            if (m != null) {
                final int mods = m.getModifiers();
                if (Modifier.isPublic(mods) && Modifier.isStatic(mods)) {
                    final Class<?> returnType = m.getReturnType();
                    if (returnType != String.class)
                        m = null;
                } else
                    m = null;
            }
        } catch (final SecurityException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
        }
        return m;
    }

    /**
     * Example: a class with public void onDestroy() qualifies, while one whose onDestroy returns
     * boolean yields null, as does a class with no public onDestroy at all.
     */
    private static Method getOnDestroyMethod(Class<?> cls) {
        Method m = null;
        try {
            if (cls != null) {
                m = cls.getMethod("onDestroy");
                if (m != null) {
                    final int mods = m.getModifiers();
                    if (Modifier.isPublic(mods)) {
                        final Class<?> returnType = m.getReturnType();
                        if (returnType != void.class)
                            m = null;
                    } else
                        m = null;
                }
            }
        } catch (final SecurityException e) {
            e.printStackTrace();
        } catch (final NoSuchMethodException e) {
        }
        return m;
    }

    private static AbsListView.RecyclerListener getRecyclerListener() {
        if (recyclerListener == null)
            recyclerListener = new AbsListView.RecyclerListener() {

                @Override
                public void onMovedToScrapHeap(View view) {
                    // Only views implementing BitmapRecycler release their bitmap when moved to
                    // the scrap heap; other views are left untouched.
                    if (view instanceof BitmapRecycler)
                        ((BitmapRecycler) view).recycleBitmap();
                }
            };
        return recyclerListener;
    }

    public static void recycleViewBitmaps(ListView lv) {
        // Replaces any RecyclerListener the list already had.
        lv.setRecyclerListener(ActivityUtils.getRecyclerListener());
    }

    /**
     * Only explicit intents resolve; an intent without a component gives null, and an unknown
     * class name is printed and also gives null.
     */
    private Class<?> getActivityClass(Intent pIntent) {
        Class<?> result = null;
        final ComponentName componentName = pIntent.getComponent();
        if (componentName != null) {
            final String className = componentName.getClassName();
            if (className != null)
                try {
                    result = Class.forName(className);
                } catch (final ClassNotFoundException e) {
                    e.printStackTrace();
                }
        }
        return result;
    }

    private String getTitleText(Class<?> pActivityClass, Intent pIntent) {
        String result = null;
        final Method m = ActivityUtils.getGetTitleTextMethod(pActivityClass);
        if (m != null)
            try {
                // The receiver is null because the method is static; the bound activity is passed
                // as the Context.
                result = (String) m.invoke(null, new Object[] {
                        activity,
                        pIntent
                });
            } catch (final Exception e) {
                e.printStackTrace();
            }
        return result;
    }

    public static interface DialogCancelListener {
        void onDialogCancel();
    }

    /**
     * The dialog currently shown or being shown; null when none exists, which lets
     * showConnectingDialog build a new one.
     */
    private LoadingDialog connectingDialog;
    private BaseMODActivity activity;
    /**
     * Guards connectingDialog and showDialog across threads; onDestroy sets it to null, which
     * turns both dialog methods and their pending runnables into no-ops.
     */
    private Object showConnectingDialogLock = new Object();
    /**
     * The most recent show or hide request; posted runnables re-check it under the lock before
     * acting.
     */
    private boolean showDialog;

    /**
     * Set by showBackgroundDimmer; while it is non-null, hideBackgroundDimmer has overlays to
     * remove.
     */
    private View dimmedBackground;

    private View dimmedSKBBackground;

    private View dimmedSelectorBackground;

    public ActivityUtils(BaseMODActivity pActivity) {
        activity = pActivity;
    }

    public void checkCrossSell(String pArtistId, final CrossSellAvailableQuery.OnQueryCompleteListener pOnQueryCompleteListener) {
        final CrossSellAvailableQuery crossSellQuery = new CrossSellAvailableQuery(activity, pArtistId);
        // Errors are ignored, so the listener is called only on success, with the availability
        // flag.
        crossSellQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

            @Override
            public void onError(ErrorData pError) {
            }

            @Override
            public void onSuccess() {
                pOnQueryCompleteListener.onQueryComplete(crossSellQuery.isCrossSellAvailable());
            }
        });
        crossSellQuery.execute();
    }

    /**
     * Call no other instance method afterwards except the two dialog methods, because the rest
     * dereference activity.
     */
    public void onDestroy() {
        activity = null;
        connectingDialog = null;
        showConnectingDialogLock = null;
    }

    public DialogUtils getDialogUtils() {
        return activity.getDialogUtils();
    }

    public String getResourceString(int id) {
        return activity.getApplicationContext().getString(id);
    }

    /**
     * The result matches ids index by index; an empty array gives an empty result.
     */
    public String[] getResourceStrings(int[] ids) {
        final Context context = activity.getApplicationContext();
        final String[] strings = new String[ids.length];
        for (int i = 0, length = strings.length; i < length; i++)
            strings[i] = context.getString(ids[i]);
        return strings;
    }

    /**
     * A null intent, an intent with no explicit class, or a target class without a matching
     * getTitleText all give null.
     */
    public String getTitleText(final Intent pIntent) {
        String titleText = null;
        if (pIntent != null) {
            final Class<?> cls = getActivityClass(pIntent);
            if (cls != null) {
                titleText = getTitleText(cls, pIntent);
            }
        }
        return titleText;
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = false;
        return result;
    }

    public void hideBackgroundDimmer() {
        if (dimmedBackground != null) {
            // Removal runs on the UI thread, so this may be called from any thread.
            final Runnable run = new Runnable() {

                @Override
                public void run() {
                    final FrameLayout sub_main_frame = (FrameLayout) activity.findViewById(R.id.sub_main_frame);
                    if (sub_main_frame != null) {
                        // The main overlay is removed from whichever frame holds it, found by its
                        // dimmed_background_id, because showBackgroundDimmer may have put it into
                        // either frame.
                        if (sub_main_frame.findViewById(R.id.dimmed_background_id) != null) {
                            sub_main_frame.removeView(dimmedBackground);
                        }
                    }

                    final FrameLayout main_frame = activity.getMainFrame();
                    if (main_frame.findViewById(R.id.dimmed_background_id) != null) {
                        main_frame.removeView(dimmedBackground);
                    }

                    if (dimmedSKBBackground != null) {
                        final FrameLayout softkeyFrame = (FrameLayout) activity.findViewById(R.id.softkey_frame);
                        if (softkeyFrame != null) {
                            softkeyFrame.removeView(dimmedSKBBackground);
                        }
                    }

                    if (dimmedSelectorBackground != null) {
                        final FrameLayout mSelectorContainer = (FrameLayout) activity.findViewById(R.id.dropdown_container);
                        if (mSelectorContainer != null) {
                            mSelectorContainer.removeView(dimmedSelectorBackground);
                        }
                    }

                    // Clearing all three references makes later hide calls return at once until
                    // the next showBackgroundDimmer.
                    dimmedBackground = null;
                    dimmedSKBBackground = null;
                    dimmedSelectorBackground = null;
                }
            };
            activity.runOnUiThread(run);
        }
    }

    public void hideConnectingDialog() {
        if (showConnectingDialogLock != null) {
            synchronized (showConnectingDialogLock) {
                // The flag is cleared immediately, but the dismissal is posted and re-checked
                // under the lock, so a dialog already canceled or an instance already torn down is
                // left alone.
                showDialog = false;
                if (connectingDialog != null && connectingDialog.isShowing()) {
                    final Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            // The lock is copied into a local because onDestroy may null the field
                            // before this runs, and synchronizing on null would throw.
                            final Object lock = showConnectingDialogLock;
                            if (lock == null)
                                return;
                            synchronized (lock) {
                                if (!showDialog && connectingDialog != null && connectingDialog.isShowing()) {
                                    connectingDialog.dismiss();
                                    connectingDialog = null;
                                }
                            }
                        }
                    };

                    activity.runOnUiThread(run);
                }
            }
        }
    }

    private void onDismissConnectingDialog() {
        // Dialog.cancel also dismisses, so the activity-wide blocking flag is cleared however the
        // dialog closes. This requires connectingDialog to be non-null.
        connectingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                BaseMODActivity.setBlockingUIActionInProgress(false);
            }
        });
    }

    public void onSKBClick(View v) {
        // Maps each softkey id to its handler on the activity; the about key opens AboutActivity,
        // and ids not listed are ignored.
        switch (v.getId()) {
        case R.id.about_soft_button:
            activity.startActivity(AboutActivity.class);
            break;
        case R.id.back_soft_button:
            activity.handleBackSoftKey();
            break;
        case R.id.cancel_soft_button:
            activity.handleCancelSoftKey();
            break;
        case R.id.done_soft_button:
            activity.handleDoneSoftKey();
            break;
        case R.id.exit_soft_button:
            activity.handleExitSoftKey();
            break;
        case R.id.help_soft_button:
            activity.handleHelpSoftKey();
            break;
        case R.id.next_soft_button:
            activity.handleNextSoftKey();
            break;
        case R.id.no_thanks_soft_button:
            activity.handleNoThanksSoftKey();
            break;
        case R.id.ok_soft_button:
            activity.handleOKSoftKey();
            break;
        case R.id.options_soft_button:
            activity.showGlobalOptionsMenu();
            break;
        case R.id.save_soft_button:
            activity.handleSaveSoftKey();
            break;
        case R.id.search_soft_button:
            activity.handleSearchSoftKey();
            break;
        case R.id.send_soft_button:
            activity.handleSendSoftKey();
            break;
        }
    }

    public void setSoftkeysEnabled(boolean pIsEnabled) {
        activity.setSoftkeysEnabled(pIsEnabled);
    }

    public void showBackgroundDimmer() {
        final LayoutInflater inflator = activity.getLayoutInflater();
        final FrameLayout sub_main_frame = (FrameLayout) activity.findViewById(R.id.sub_main_frame);
        final FrameLayout main_frame = activity.getMainFrame();
        // The overlay is inflated against sub_main_frame only for layout parameters, not attached.
        // It goes into sub_main_frame when that frame exists and no options menu is shown, and
        // into the main frame otherwise. Each call overwrites the stored references, so pair every
        // call with hideBackgroundDimmer.
        dimmedBackground = inflator.inflate(R.layout.dimmed_background, sub_main_frame, false);

        // The second overlay covers the softkey bar normally, or the dropdown selector while the
        // options menu is up.
        if (activity.isOptionsMenuShown() == false)
            showSKBDimmer();
        else
            showSelectorDimmer();

        if (sub_main_frame != null && activity.isOptionsMenuShown() == false) {
            sub_main_frame.addView(dimmedBackground);
        } else if (main_frame != null) {
            main_frame.addView(dimmedBackground);
        }
    }

    public void showConnectingDialog(final DialogCancelListener dialogCancelListener) {
        if (showConnectingDialogLock != null) {
            synchronized (showConnectingDialogLock) {
                // With no dialog, creation is posted to the UI thread and runs only if showDialog
                // is still set and no dialog appeared meanwhile. With an existing dialog, only its
                // listeners are replaced, so the latest caller's cancel callback supersedes
                // earlier ones.
                if (connectingDialog == null) {
                    showDialog = true;
                    final Runnable run = new Runnable() {
                        @Override
                        public void run() {
                            final Object lock = showConnectingDialogLock;
                            if (lock == null)
                                return;
                            synchronized (lock) {
                                if (showDialog && connectingDialog == null) {
                                    // Example: a null dialogCancelListener gives showCancelButton
                                    // false, so the button is hidden and no OnCancelListener is
                                    // attached.
                                    final boolean showCancelButton = dialogCancelListener != null;
                                    connectingDialog = new LoadingDialog(activity, showCancelButton);
                                    if (showCancelButton)
                                        connectingDialog.setOnCancelListener(new OnConnectingDialogCancelListener(dialogCancelListener));
                                    onDismissConnectingDialog();
                                    // Back, search and menu are consumed so they neither reach the
                                    // activity nor close the dialog; all other keys pass through.
                                    connectingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                        @Override
                                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                            return keyCode == KeyEvent.KEYCODE_BACK ||
                                                    keyCode == KeyEvent.KEYCODE_SEARCH ||
                                                    keyCode == KeyEvent.KEYCODE_MENU;
                                        }
                                    });
                                    // show() runs onCreate, which sets the content view, so
                                    // setMessage has to come after it.
                                    connectingDialog.show();
                                    connectingDialog.setMessage(activity.getString(R.string.Label_Connecting));
                                }
                            }
                        }
                    };
                    activity.runOnUiThread(run);
                } else {
                    connectingDialog.setOnCancelListener(new OnConnectingDialogCancelListener(dialogCancelListener));
                    onDismissConnectingDialog();
                }
            }
        }
    }

    public void showSKBDimmer() {
        final FrameLayout softkeyFrame = (FrameLayout) activity.findViewById(R.id.softkey_frame);
        // Inflation happens even when the softkey frame is missing; the unattached overlay is then
        // simply never added.
        dimmedSKBBackground = activity.getLayoutInflater().inflate(R.layout.dimmed_background, softkeyFrame, false);

        if (softkeyFrame != null) {
            softkeyFrame.addView(dimmedSKBBackground);
        }
    }

    public void showSelectorDimmer() {
        final FrameLayout mSelectorContainer = (FrameLayout) activity.findViewById(R.id.dropdown_container);
        // Nothing is stored when the dropdown container is missing, so hideBackgroundDimmer skips
        // this overlay.
        if (mSelectorContainer != null) {
            dimmedSelectorBackground = activity.getLayoutInflater().inflate(R.layout.dimmed_background, mSelectorContainer, false);
            mSelectorContainer.addView(dimmedSelectorBackground);
        }
    }
}
