/*
 * Builds a pop-up options menu of buttons, shows it over the activity's main frame and carries out
 * the option the user picks. showContextOptionsMenu and showGlobalOptionsMenu get an Option array
 * from ScreenOptions. makeOptionsMenu inflates a layout and fills its ListView with a
 * MenuItemAdapter, and showOptionsMenu switches the softkey bar to its back bar and adds the menu
 * on the UI thread. A button click reads the action and item stored in the button's tags, closes
 * the menu, then routes the action through performAction. The menu view, the options, the target
 * item and the adapter are shared fields: closeOptionMenu clears them, and the save and restore
 * methods carry the options and item across instance state so an open menu can be rebuilt.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ViewSwitcher;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Option;
import com.pv.verizon.mod31.android.OptionAction;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.ScreenOptions;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.common.util.Logger;

/**
 * Each instance is bound to one BaseMODActivity, which it calls back for navigation and for
 * notices that options were shown, removed or activated; after onDestroy that reference is null,
 * so any method that touches the activity would then throw NullPointerException.
 */
public class OptionsUtils {
    private static final boolean DEBUG = false;
    /**
     * Prefixing every key with the fully qualified class name keeps these entries distinct from
     * other keys that go into the same instance-state Bundle.
     */
    private static final String BUNDLE_KEY_PREFIX = OptionsUtils.class.getName() + '.';
    private static final String SCREEN_OPTIONS = BUNDLE_KEY_PREFIX + "screenOptions";
    private static final String CONTEXT_OPTIONS_ITEM = BUNDLE_KEY_PREFIX + "contextOptionsItem";
    private static final String OPTIONS_MENU_UP = BUNDLE_KEY_PREFIX + "optionsMenuUp";
    /**
     * The two listeners are created once in the constructor and shared by every button and list
     * view of every menu this instance builds.
     */
    private View.OnClickListener menuClickListener;
    private View.OnKeyListener menuKeyListener;
    private MenuItemAdapter menuItemAdapter;
    /**
     * The options and item of the current menu; they are kept so onSaveInstanceState can store
     * them, and closeOptionMenu sets them back to null.
     */
    private Option[] screenOptions;
    private ListableItem contextOptionsItem;
    /**
     * Set by the show and restore methods once a menu view is built, and nulled by
     * closeOptionMenu; onSaveInstanceState and closeOptionMenu treat non-null as meaning a menu is
     * up.
     */
    private View optionsMenu;
    private BaseMODActivity activity;

    public OptionsUtils(final BaseMODActivity activity) {
        super();
        this.activity = activity;
        menuClickListener = new MenuClickListener();
        menuKeyListener = new MenuKeyListener();
    }

    private void buyWithOption(final ListableItem contextOptionsItem) {
        activity.buyWithOption(contextOptionsItem);
    }

    private void enableDownloadAll() {
        activity.enableDownloadAll();
    }

    /**
     * Only MediaItem targets open the details screen; any other type, null included, is logged and
     * ignored.
     */
    private void getItemInfo(final ListableItem listableItem) {
        if (!(listableItem instanceof MediaItem)) {
            Logger.logError("item no a MediaItem: " + listableItem);
        } else {
            Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), ItemDetailsActivity.class,
                    (MediaItem) listableItem);
            activity.startActivity(intent);
        }
    }

    private void getRelated(final ListableItem listableItem) {
        if (!(listableItem instanceof MediaItem)) {
            Logger.logError("item no a MediaItem");
        } else {
            Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), GetRelatedActivity.class,
                    (MediaItem) listableItem);
            activity.startActivity(intent);
        }
    }

    private void getSimilar(final ListableItem listableItem) {
        // Accepts a MediaItem or an Artist. A BundleItem gets this far only if it passes one of
        // those tests, and because it is checked first, it gets a category id extra instead of an
        // item id. For an Artist, the name goes under the item-id key.
        if (!(listableItem instanceof MediaItem) && !(listableItem instanceof Artist)) {
            Logger.logError("item not a MediaItem");
        } else {
            Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), FindSimilarActivity.class,
                    listableItem);
            if (listableItem instanceof BundleItem) {
                BundleItem bundleItem = ((BundleItem) listableItem);
                intent.putExtra("com.pv.verizon.mod31.android.categoryId", bundleItem.getCategoryID());
            } else if (listableItem instanceof MediaItem) {
                MediaItem mediaItem = ((MediaItem) listableItem);
                intent.putExtra("com.pv.verizon.mod31.android.itemId", mediaItem.getItemID());
            } else if (listableItem instanceof Artist) {
                Artist artist = ((Artist) listableItem);
                intent.putExtra("com.pv.verizon.mod31.android.itemId", artist.getName());
            }
            activity.startActivity(intent);
        }
    }

    private void goToMyMusic() {
        activity.goToMyMusic();
    }

    private void goToMyRingbackTones() {
        activity.goToMyRingbackTones();
    }

    private void goToMyRingtones() {
        activity.goToMyRingtones();
    }

    /**
     * Returns null while a blocking UI action is in progress, and callers show nothing in that
     * case. A fresh adapter is made for each menu and given a single item, so every button in it
     * targets that same item.
     */
    private View makeOptionsMenu(final Option[] options, final ListableItem item) {
        View result;
        if (!BaseMODActivity.isBlockingUIActionInProgress()) {
            ViewGroup viewGroup = makeOptionsMenu(options.length);
            ListView listView = (ListView) viewGroup.findViewById(R.id.menu_button_container);
            listView.setOnKeyListener(menuKeyListener);
            menuItemAdapter = new MenuItemAdapter();
            menuItemAdapter.set(options, item);
            listView.setAdapter(menuItemAdapter);
            result = viewGroup;
        } else {
            result = null;
        }
        return result;
    }

    // Up to five options fit without scrolling; more use the scrolling layout
    private ViewGroup makeOptionsMenu(final int numOptions) {
        ViewGroup result;
        if (!BaseMODActivity.isBlockingUIActionInProgress()) {
            LayoutInflater layoutInflater = (LayoutInflater) activity.getApplicationContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            FrameLayout parent = activity.getMainFrame();
            // With zero options there is no layout to inflate, so null is returned.
            if (numOptions == 0) {
                Logger.logError("No options menu");
                result = null;
            } else if (numOptions <= 5) {
                // A parent is passed so the layout's parameters resolve, but it is not attached:
                // showOptionsMenu adds the view later on the UI thread. For example, three options
                // use this non-scrolling layout, while six take the scrolling one below.
                result = (ViewGroup) layoutInflater.inflate(R.layout.options_menu_without_scroll, parent, false);
            } else {
                result = (ViewGroup) layoutInflater.inflate(R.layout.options_menu_with_scroll, parent, false);
            }
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Closing first clears the menu fields, the dimmer and the back bar before the action runs.
     * This order works because the action uses the item taken from the button tag, not
     * contextOptionsItem, which closeOptionMenu nulls.
     */
    private void onOptionButtonClicked(final OptionAction action, final ListableItem listableItem) {
        closeOptionMenu();
        performAction(action, listableItem);
    }

    private void onOptionMenuBackClick() {
        closeOptionMenu();
    }

    private void performAction(final OptionAction action, final ListableItem listableItem) {
        // The activity is told which action was chosen before the action is dispatched, whatever
        // that action turns out to be.
        activity.onActivateOptionMenuItem(action);
        // normally the item (most often an Artist or MediaItem) for the menu target is passed directly
        // but when an item has been selected from the RecommendationList, the target
        // is the FriendRcmdsItem wrapper; we obtain the contained item in this case, except
        // for reply which works upon the FriendRcmdsItem not the listable
        ListableItem target =
                (listableItem instanceof FriendRcmdsItem) && (action != OptionAction.ACTION_REPLY_TO_USERNAME)
                        ? ((FriendRcmdsItem) listableItem).getListableItem() : listableItem;
        switch (action) {
            case ACTION_HOME:
                returnToHome();
                break;
            case ACTION_FIND_SIMILAR:
            case ACTION_OPTIONS_FIND_SIMILAR:
                getSimilar(target);
                break;
            case ACTION_OPTIONS_GET_RELATED:
                getRelated(target);
                break;
            case ACTION_OPTIONS_BUY_WITH_OPTION:
                buyWithOption(target);
                break;
            case ACTION_DELETE_JUKEBOX_CONFIRM:
                JukeboxUtils.deleteJukebox(activity, target);
                break;
            case ACTION_REMOVE_RINGBACK_TONE_QUESTION:
                JukeboxUtils.removeRBTFromJukebox(activity, target);
                break;
            case ACTION_DELETE_RINGBACK_TONE_QUESTION:
                RBTUtils.deleteRBT(activity, target);
                break;
            case ACTION_REMOVE_FROM_WISHLIST_CONFIRM:
                WishlistUtils.removeFromWishlist(activity, target);
                break;
            case ACTION_REMOVEALL_FROM_WISHLIST_CONFIRM:
                WishlistUtils.removeAllFromWishlist(activity);
                break;
            case ACTION_ADD_TO_WISHLIST:
                WishlistUtils.addToWishlist(activity, target);
                break;
            case ACTION_OPTIONS_DOWNLOAD_ALL:
                enableDownloadAll();
                break;
            case ACTION_ADD_TO_JUKEBOX_OPTION:
                JukeboxUtils.addToJukebox(activity, target);
                break;
            case ACTION_CREATE_NEW_JUKEBOX_OPTION:
                JukeboxUtils.createNewJukeBox(activity);
                break;
            case ACTION_RENAME_JUKEBOX_OPTION: {
                // The cast requires the target to be a MyJukeboxItem; any other type throws
                // ClassCastException here.
                Intent intent = IntentUtils.makeJukeboxRBTsIntent(activity.getApplicationContext(), RenameJukeboxActivity.class, (MyJukeboxItem) target);
                activity.startActivity(intent);
                break;
            }
            case ACTION_OPTIONS_RECOMMEND_TO_FRIEND:
            case ACTION_RECOMMEND_TO_FRIEND:
                recommendFriend(target);
                break;
            case ACTION_REPLY_TO_USERNAME:
                replyToFriendRecommendation(listableItem);
                break;
            case ACTION_OPTIONS_CANCEL_ARTIST_ALERT:
                ArtistAlertsUtils.cancelArtistAlert(activity, target);
                break;
            case ACTION_OPTIONS_CANCEL_ALL_ALERTS:
                ArtistAlertsUtils.cancelAllArtistAlerts(activity);
                break;
            // Nothing more to do for cancel: onOptionButtonClicked already closed the menu.
            case ACTION_OPTIONS_CANCEL_ALL:
                break;
            case ACTION_OPTIONS_GOTO_RINGBACK_TONE_INFO:
            case ACTION_OPTIONS_GOTO_RINGTONE_INFO:
            case ACTION_OPTIONS_GOTO_ALBUM_INFO:
            case ACTION_OPTIONS_GOTO_SONG_INFO:
                getItemInfo(target);
                break;
            case ACTION_OPTIONS_GOTO_HELP:
                activity.startActivity(HelpActivity.class);
                break;
            case ACTION_SHOW_RATE_CONTENT_DIALOG:
                rateContent(target);
                break;
            case ACTION_LAUNCH_NEW_CALLER_ID_FORM:
                activity.startActivity(new Intent(activity.getApplicationContext(), CallerIdActivity.class));
                break;
            case ACTION_OPTIONS_MORE: {
                // Picks the detail screen from the item's content type, and each branch casts the
                // target to the matching data class. Any other content type reaches the default
                // branch and opens nothing.
                ContentType contentType = target.getContentType();
                switch (contentType) {
                    case ARTIST: {
                        Artist artist = (Artist) target;
                        Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), StoreArtistDetailActivity.class, artist);
                        activity.startActivity(intent);
                        break;
                    }
                    case ALBUM: {
                        MediaItem album = (MediaItem) target;
                        Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), AlbumContentActivity.class, album);
                        activity.startActivity(intent);
                        break;
                    }
                    case BUNDLE: {
                        BundleItem bundle = (BundleItem) target;
                        Intent intent = IntentUtils.makeSupersizeIntent(activity.getApplicationContext(), BundleContentActivity.class, bundle);
                        activity.startActivity(intent);
                        break;
                    }
                    case PLAYLIST: {
                        PlaylistItem playlist = (PlaylistItem) target;
                        Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), PlaylistContentActivity.class, playlist);
                        activity.startActivity(intent);
                        break;
                    }
                    case JUKEBOX: {
                        MediaItem jukebox = (MediaItem) target;
                        Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), JukeBoxContentActivity.class, jukebox);
                        activity.startActivity(intent);
                        break;
                    }
                    default:
                        ;
                }
                break;
            }
            case ACTION_OPTIONS_SET_ARTIST_ALERT:
                ArtistAlertsUtils.setArtistAlert(activity, target);
                break;
            case ACTION_OPTIONS_DELETE_ONE_REC_FROM_FRIEND:
                FriendRcmdsUtils.deleteFriendRcmdItem(activity, target);
                break;
            case ACTION_SET_AS_DEFAULT_JUKEBOX:
                JukeboxUtils.setJukeboxAsDefault(activity, target);
                break;
            case ACTION_SET_AS_DEFAULT_RBT:
                RBTUtils.setRBTAsDefault(activity, target);
                break;
            case ACTION_OPTIONS_GOTO_MYMUSIC:
                goToMyMusic();
                break;
            case ACTION_OPTIONS_GOTO_MYRINGBACK_TONES:
                goToMyRingbackTones();
                break;
            case ACTION_LAUNCH_ASSIGN_TO_CALLER: {
                Intent intent;
                // A ringback tone item gets the RBT intent; any other target is cast to a jukebox
                // item.
                if (target instanceof RBTItem){
                    RBTItem rbtItem = (RBTItem) target;
                    intent = IntentUtils.makeRBTIntent(activity.getApplicationContext(), AssignCallerIdActivity.class, rbtItem);
                }else{
                    MyJukeboxItem jukeboxItem = (MyJukeboxItem) target;
                    intent = IntentUtils.makeJukeboxRBTsIntent(activity.getApplicationContext(), AssignCallerIdActivity.class, jukeboxItem);
                }
                activity.startActivity(intent);
                break;
            }
            case ACTION_OPTIONS_GOTO_MYRINGTONES:
                goToMyRingtones();
                break;
            case ACTION_BUY_ALL:
                break;
            case ACTION_OPTIONS_BUY_ALL_WITH_OPTION:
                break;
            default:
                Logger.logError("option action " + action.name() + " not recognized");
        }
    }

    private void rateContent(final ListableItem contextOptionsItem) {
        // Rating is offered for MediaItem and Artist targets only; other types are logged and
        // ignored.
        if (!(contextOptionsItem instanceof MediaItem) && !(contextOptionsItem instanceof Artist)) {
            Logger.logError("item not a MediaItem");
        } else {
            Intent intent = IntentUtils.makeIntent(activity.getApplicationContext(), RatingActivity.class, contextOptionsItem);
            activity.startActivity(intent);
        }
    }

    private void recommendFriend(final ListableItem listableItem) {
        // A FriendRcmdsItem passes this check whatever it wraps, so the real type test happens
        // after unwrapping.
        if (!(listableItem instanceof MediaItem) && !(listableItem instanceof Artist) && !(listableItem instanceof FriendRcmdsItem)) {
            Logger.logError("item not a MediaItem or Artist");
        } else {
            // After unwrapping, anything that is not a MediaItem is cast to Artist, so a wrapper
            // holding some other type throws ClassCastException.
            ListableItem item = (listableItem instanceof FriendRcmdsItem) ? (ListableItem) ((FriendRcmdsItem) listableItem).getListableItem() : listableItem;
            Intent intent =
                    (item instanceof MediaItem) ? IntentUtils.makeIntent(activity.getApplicationContext(), RecommendFriendActivity.class, (MediaItem) item)
                            : IntentUtils.makeIntent(activity.getApplicationContext(), RecommendFriendActivity.class, (Artist) item);
            activity.startActivity(intent);
        }
    }

    private void replyToFriendRecommendation(final ListableItem listableItem) {
        // Replying needs both an activity that implements FriendMessage and the FriendRcmdsItem
        // wrapper itself. The activity is checked first, so an item error is logged only when the
        // activity passes.
        if (!(activity instanceof FriendMessage)) {
            Logger.logError("activity not a FriendMessage");
        } else if (!(listableItem instanceof FriendRcmdsItem)) {
            Logger.logError("item not not a FriendRcmdsItem");
        } else {
            FriendRcmdsItem friendRcmdsItem = (FriendRcmdsItem) listableItem;
            Intent intent = IntentUtils.makeFriendRcmdsIntent(activity.getApplicationContext(), ReplyFriendRecommendationActivity.class, friendRcmdsItem);
            activity.startActivity(intent);
        }

    }

    private void returnToHome() {
        activity.returnToHome();
    }

    /**
     * Does nothing visible if the activity has no softkey switcher or back bar, although
     * optionsMenu stays set. Otherwise it rewires the back soft button to close the menu each time
     * a menu is shown.
     */
    private void showOptionsMenu() {
        ViewSwitcher softkeyViewSwitcher = activity.getSoftkeyViewSwitcher();
        if (softkeyViewSwitcher == null) {
            Logger.logError("No softkey bar, or not a ViewSwitcher");
        } else {
            View backBar = softkeyViewSwitcher.findViewById(R.id.back_bar);
            if (backBar == null) {
                Logger.logError("No back_bar");
            } else {
                View backButton = backBar.findViewById(R.id.back_soft_button);
                backButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View onClickView) {
                        onOptionMenuBackClick();
                    }
                });
                // A final copy lets the anonymous Runnable use the switcher.
                final ViewSwitcher finalSoftkeyViewSwitcher = softkeyViewSwitcher;
                // Everything that changes the view tree is posted to the UI thread. optionsMenu is
                // read when the Runnable runs, not when it is posted.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        activity.onOptionsShown();
                        activity.getActivityUtils().showBackgroundDimmer();

                        // The switcher advances only when the back bar is not already current, so
                        // showing twice does not flip past it; closeOptionMenu reverses this with
                        // showPrevious.
                        if (finalSoftkeyViewSwitcher.getCurrentView().getId() != R.id.back_bar) {
                            finalSoftkeyViewSwitcher.showNext();
                        }

                        activity.getMainFrame().addView(optionsMenu);
                        // Focus moves to the menu so key events go to it and to MenuKeyListener.
                        optionsMenu.requestFocus();
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no menu is up, so a second call has no effect. The fields are nulled
     * before the dimmer and softkey bar are restored and the activity is told the options were
     * removed.
     */
    public void closeOptionMenu() {
        if (optionsMenu != null) {
            activity.getMainFrame().removeView(optionsMenu);
            optionsMenu = null;
            screenOptions = null;
            contextOptionsItem = null;
            menuItemAdapter = null;
            activity.getActivityUtils().hideBackgroundDimmer();
            ViewSwitcher softkeyViewSwitcher = activity.getSoftkeyViewSwitcher();
            if (softkeyViewSwitcher != null && softkeyViewSwitcher.getCurrentView().getId() == R.id.back_bar) {
                softkeyViewSwitcher.showPrevious();
            }
            activity.onOptionsRemoved();
        }
    }

    /**
     * Releases the adapter's option array and item as well as its own references. The activity
     * link is dropped too, so no other method may be called after this.
     */
    public void onDestroy() {
        if (menuItemAdapter != null) {
            menuItemAdapter.onDestroy();
            menuItemAdapter = null;
        }
        menuClickListener = null;
        menuKeyListener = null;
        activity = null;
        screenOptions = null;
        contextOptionsItem = null;
        optionsMenu = null;
    }

    /**
     * On a Bundle without these keys, getSerializable returns null and getBoolean returns false,
     * so no menu is rebuilt. When the flag is set, the menu is rebuilt from the restored options
     * and item and then shown again.
     */
    public void onRestoreInstanceState(final Bundle bundle) {
        screenOptions = (Option[]) bundle.getSerializable(SCREEN_OPTIONS);
        contextOptionsItem = (ListableItem) bundle.getSerializable(CONTEXT_OPTIONS_ITEM);
        if (bundle.getBoolean(OPTIONS_MENU_UP)) {
            optionsMenu = makeOptionsMenu(screenOptions, contextOptionsItem);
            if (optionsMenu != null) {
                showOptionsMenu();
            }
        }
    }

    /**
     * The open-menu flag is written only when a menu is up; if it is absent, restore reads it as
     * false.
     */
    public void onSaveInstanceState(final Bundle bundle) {
        bundle.putSerializable(SCREEN_OPTIONS, screenOptions);
        bundle.putSerializable(CONTEXT_OPTIONS_ITEM, contextOptionsItem);
        if (optionsMenu != null) {
            bundle.putBoolean(OPTIONS_MENU_UP, true);
        }
    }

    public void showContextOptionsMenu(final Screen screen, final ListableItem listableItem) {
        // A null item, or an item with no content type, shows nothing and leaves the fields as
        // they were.
        if (listableItem != null) {
            ContentType contentType = listableItem.getContentType();
            if (contentType != null) {
                this.contextOptionsItem = listableItem;
                // the default ringback tones get their own set of options
                if (contentType == ContentType.RINGBACK_TONE) {
                    String itemID = ((RBTItem) listableItem).getItemID();
                    if (itemID.equals(activity.getString(R.string.Verizon_Default_Ringback_Tone_ID))
                            || String.valueOf(itemID).equals(activity.getString(R.string.Standard_Ringing_Tone_ID))) {
                        contentType = ContentType.DEFAULT_RBT;
                    }
                }
                // A null or empty result is logged and no menu is built, but screenOptions and
                // contextOptionsItem keep the values just set.
                screenOptions = ScreenOptions.getContextOptions(screen, contentType);
                if (screenOptions == null) {
                    Logger.logError("Null screenOptions");
                } else if (screenOptions.length == 0) {
                    Logger.logError("0 screenOptions");
                } else {
                    optionsMenu = makeOptionsMenu(screenOptions, listableItem);
                    if (optionsMenu != null) {
                        showOptionsMenu();
                    }
                }
            }
        }
    }

    public void showGlobalOptionsMenu(final Screen screen, final ListableItem listableItem) {
        // Global options depend on the screen alone. The item is stored only when it has a content
        // type, but it is passed to the menu either way, so its buttons carry it even when it was
        // not stored.
        screenOptions = ScreenOptions.getGlobalOptions(screen);
        if (listableItem != null) {
            ContentType contentType = listableItem.getContentType();
            if (contentType != null) {
                this.contextOptionsItem = listableItem;
            }
        }
        if (screenOptions == null) {
            Logger.logError("Null screenOptions");
        } else if (screenOptions.length == 0) {
            Logger.logError("0 screenOptions");
        } else {
            optionsMenu = makeOptionsMenu(screenOptions, listableItem);
            if (optionsMenu != null) {
                showOptionsMenu();
            }
        }
    }

    private class MenuItemAdapter extends BaseAdapter {
        private Option[] options;
        private ListableItem listableItem;

        /**
         * Tags each button with its option's action and the menu's shared item, which
         * MenuClickListener reads back on click. With no options set, the button is left
         * untouched.
         */
        private void setContents(final int position, final Button button) {
            if (options != null) {
                Option option = options[position];
                button.setText(option.getLabelResourceID());
                button.setTag(R.string.TAG_KEY_ACTION, option.getAction());
                button.setTag(R.string.TAG_KEY_ITEM, listableItem);
                button.setOnClickListener(menuClickListener);
            }
        }

        /**
         *
         * @see android.widget.Adapter#getCount()
         */
        @Override
        public int getCount() {
            // Reports zero rows before set is called and after onDestroy, so the list then shows
            // no buttons.
            return (options == null) ? 0 : options.length;
        }

        /**
         *
         * @see android.widget.Adapter#getItem( int)
         */
        @Override
        public Object getItem(int position) {
            return options[position];
        }

        /**
         *
         * @see android.widget.Adapter#getItemId( int)
         */
        @Override
        public long getItemId(int position) {
            // Every row reports id 0; rows are told apart by position alone.
            return 0;
        }

        /**
         *
         * @see android.widget.Adapter#getView( int, android.view.View, android.view.ViewGroup)
         */
        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            View v;
            // A new row is inflated only when the list has no recycled view to offer; new rows
            // also get one pixel of padding on each side.
            if (convertView == null) {
                LayoutInflater inflater =
                        (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.button_list_item, null);
                v.setPadding(1, 1, 1, 1);

            } else {
                v = convertView;
            }
            // The button is looked up and filled for both new and recycled rows, so a reused row
            // takes the label and tags of its new position.
            Button button = (Button) v.findViewById(R.id.menu_button);
            v.setTag(button);
            setContents(position, button);
            return v;
        }

        public void onDestroy() {
            listableItem = null;
            options = null;
        }

        /**
         * Stores the array and item as passed in, so the adapter shares them with the caller.
         */
        public void set(final Option[] options, final ListableItem listableItem) {
            this.options = options;
            this.listableItem = listableItem;
        }
    }

    /**
     * Attached to the menu's ListView. Returning true for D-pad and Enter key codes marks those
     * events as handled, so the list's own key handling does not act on them; other keys, such as
     * Back, return false and pass on.
     */
    protected class MenuKeyListener implements View.OnKeyListener {
        /**
         *
         * @see android.view.View.OnKeyListener#onKey(android.view.View, int, android.view.KeyEvent)
         */
        @Override
        public boolean onKey(final View view, final int keyCode, final KeyEvent keyEvent) {
            // consume navigation and selection keys
            if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_UP) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                return Boolean.TRUE;
            } else {
                return Boolean.FALSE;
            }
        }
    }

    /**
     * Shared by every menu button. It depends on the action and item tags that setContents puts on
     * each button.
     */
    protected class MenuClickListener implements View.OnClickListener {
        /**
         *
         * @see android.view.View.OnClickListener#onClick(android.view.View)
         */
        @Override
        public void onClick(final View button) {
            OptionAction action = (OptionAction) button.getTag(R.string.TAG_KEY_ACTION);
            ListableItem listableItem = (ListableItem) button.getTag(R.string.TAG_KEY_ITEM);
            onOptionButtonClicked(action, listableItem);
        }
    }
}
