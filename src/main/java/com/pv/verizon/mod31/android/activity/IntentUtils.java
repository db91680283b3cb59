/*
 * Builds Intents for the app's activities and reads their extras back, using the keys in
 * IntentBundleKey. Each make method creates an explicit Intent for a target activity class and
 * stores one or more values, while the add methods put a value into an existing Intent so several
 * can be combined. Each get method reads its key and casts the result. A getter works only when
 * the caller uses the key and value type its paired maker wrote, and it returns null when the
 * extra is absent. The third-party path nests one Intent inside another, so the home screen can
 * unwrap it later.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Option;
import com.pv.verizon.mod31.android.OptionAction;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.CallerData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.FriendRcmds;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.Genre;
import com.pv.verizon.mod31.android.data.GenreItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MyJukeboxItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePPP;

import java.util.ArrayList;

public abstract class IntentUtils {
    /**
     * Namespaced by this class's fully qualified name; the resulting action string marks an intent
     * built by makeHomeIntentFor3rdPartyLaunch as a third-party launch.
     */
    private static final String ACTION_PREFIX = "com.pv.verizon.mod31.android.activity.IntentUtils.";
    public static final String ACTION_3RD_PARTY_LAUNCH = ACTION_PREFIX + "3rdPartyLaunch";

    /**
     * Stores the Genre under GENRE_ITEM, which getGenre reads. The GenreItem overload below uses
     * the separate key GENRE, which getGenreItem reads.
     */
    public static Intent makeGenreIntent(Context context, Class targetActivity, Genre item) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.GENRE_ITEM, item);
        return intent;
    }

    /**
     * The three makeIntent overloads are chosen at compile time by the declared type of item, and
     * each delegates to the add method for that type. So an item declared as ListableItem goes
     * under LISTABLE_ITEM whatever its runtime class is.
     */
    public static Intent makeIntent(Context context, Class targetActivity, Artist item) {
        Intent intent = new Intent(context, targetActivity);
        addArtistItem(intent, item);
        return intent;
    }
    public static Intent makeIntent(Context context, Class targetActivity, MediaItem item) {
        Intent intent = new Intent(context, targetActivity);
        addMediaItem(intent, item);
        return intent;
    }
    public static Intent makeIntent(Context context, Class targetActivity, ListableItem item) {
        Intent intent = new Intent(context, targetActivity);
        addListableItem(intent, item);
        return intent;
    }
    public static Intent makeGenreIntent(Context context, Class targetActivity, GenreItem item) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.GENRE, item);
        return intent;
    }

    /**
     * Stores a plain String under FRIENDRCMD_MDN, so read it with getFriendMDN; getFriendRcmdMDN
     * would cast that String to FriendRcmds and throw ClassCastException.
     */
    public static Intent makeFriendMDNIntent(Context context, Class targetActivity, String friendMDN) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.FRIENDRCMD_MDN, friendMDN);
        return intent;
    }

    /**
     * Always targets SearchResultsActivity; getContentType reads the content type back and
     * getSearchText reads the text.
     */
    public static Intent makeSearchIntent(Context context, ContentType contentType, String searchText){
    	
    	Intent intent = new Intent(context, SearchResultsActivity.class);         
    	intent.putExtra(IntentBundleKey.CONTENT_TYPE, contentType);
        intent.putExtra(IntentBundleKey.SEARCH_TEXT, searchText);
    	
         return intent;
    }

    public static String getSearchText(Intent intent) {
        return intent.getStringExtra(IntentBundleKey.SEARCH_TEXT);
    }

    public static Intent makeFriendRcmdsIntent(Context context, Class targetActivity, FriendRcmdsItem item) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.FRIENDRCMDS, item);
        return intent;
    }
    /**
     * Uses the same FRIENDRCMD_MDN key as makeFriendMDNIntent but stores a FriendRcmds object,
     * which getFriendRcmdMDN reads.
     */
    public static Intent makeMDNIntent(Context context, Class targetActivity, FriendRcmds item) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.FRIENDRCMD_MDN, item);
        return intent;
    }
    public static Intent makeJukeboxRBTsIntent(Context context, Class targetActivity, MyJukeboxItem item) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.JUKE_BOX_ITEM, item);
        return intent;
    }
    public static Intent makeSupersizeIntent(Context context, Class targetActivity, BundleItem item) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.SUPERSIZE_ITEM, item);
        return intent;
    }    
    /**
     * The artwork goes in as a raw byte array under its own key and comes back through
     * getSupersizeArtwork. The overload above leaves that key unset, so the getter then returns
     * null.
     */
    public static Intent makeSupersizeIntent(Context context, Class targetActivity, BundleItem item, byte[] artwork) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.SUPERSIZE_ITEM, item);
        intent.putExtra(IntentBundleKey.SUPERSIZE_ARTWORK, artwork);
        return intent;
    }    
    public static Intent makeDownloadIntent(Context context, Class targetActivity,
                                              ArrayList<DownloadItem> downloadItems, ArrayList<DownloadItem> allPurchasedItems, MediaItem item) {
        Intent intent = new Intent(context, targetActivity);
        addMediaItem(intent, item);        
        
        // A null or empty list is not stored at all, so a receiver cannot tell an empty list from
        // a missing one. For example, an empty downloadItems plus two purchased items leaves only
        // ALL_PURCHASED_ITEMS set, and getDownloadItems returns null.
        if (null != downloadItems && downloadItems.size() > 0) {
        	intent.putExtra(IntentBundleKey.DOWNLOAD_ITEMS, downloadItems);
        }
        if (null != allPurchasedItems && allPurchasedItems.size() > 0) {
            intent.putExtra(IntentBundleKey.ALL_PURCHASED_ITEMS, allPurchasedItems);
        }
        return intent;
    }
    /**
     * Unchecked cast of the Serializable extra; it yields null when makeDownloadIntent skipped the
     * list because it was null or empty.
     */
    public static ArrayList<DownloadItem> getDownloadItems(Intent intent) {
        return (ArrayList<DownloadItem>)intent.getSerializableExtra(IntentBundleKey.DOWNLOAD_ITEMS);
    }
    public static ArrayList<DownloadItem> getAllPurchasedItems(Intent intent) {
        return (ArrayList<DownloadItem>)intent.getSerializableExtra(IntentBundleKey.ALL_PURCHASED_ITEMS);
    }    
    /**
     * Reuses the general TITLE key, which addMusicItem also writes; putExtra overwrites, so if
     * both run on one Intent the later call wins.
     */
    public static Intent makeDownloadLocationIntent(Context context, Class targetActivity, String title, String label, long values, long availableSpace) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.TITLE, title);
        intent.putExtra(IntentBundleKey.MEMORY_LABEL, label);
        intent.putExtra(IntentBundleKey.MEMORY_VALUE, values);
        intent.putExtra(IntentBundleKey.AVAILABLE_SPACE, availableSpace);
        return intent;
    }
    public static Intent makeRBTIntent(Context context, Class targetActivity, RBTItem item) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.RBT_ITEM, item);
        return intent;
    }
    /**
     * Carries only the content id string under CONTENT_ID, unlike makeRBTIntent, which carries a
     * whole RBTItem under RBT_ITEM.
     */
    public static Intent makeSelectRbtIntent(Context context, Class targetActivity, String contentId) {
        Intent intent = new Intent(context, targetActivity);
        intent.putExtra(IntentBundleKey.CONTENT_ID, contentId);
        return intent;
    }
    public static void addArtistItem(Intent intent, Artist item) {
        intent.putExtra(IntentBundleKey.ARTIST_ITEM, item);
    }
    public static void addMediaItem(Intent intent, MediaItem item) {
        intent.putExtra(IntentBundleKey.MEDIA_ITEM, item);
    }
    public static void addCallerData(Intent intent, CallerData item) {
        intent.putExtra(IntentBundleKey.CALLER_DATA, item);
    }
    public static void addListableItem(Intent intent, ListableItem item) {
        intent.putExtra(IntentBundleKey.LISTABLE_ITEM, item);
    }
    /**
     * Add media item, via "expanded" form, to intent Bundle.
     */
    public static void addMusicItem(Intent intent, NodeDisplay nodeDisplay) {
        intent.putExtra(IntentBundleKey.TITLE, nodeDisplay.getNodeDisplayName());
        intent.putExtra(IntentBundleKey.ARTIST, nodeDisplay.getArtist());        
        // The item id is stored in its String form, so a reader must use getStringExtra for
        // ITEM_ID.
        intent.putExtra(IntentBundleKey.ITEM_ID, String.valueOf(nodeDisplay.getItemID()));
        
        // These are the defaults when there is no usable price entry: PRICE is then stored as null
        // and PPD_ID as the empty string.
        String price = null;
        String ppdId = "";
        DataList dl = nodeDisplay.getNodePPPList();
        if (dl != null && dl.size() > 0) {
            // Only the first entry of the PPP list is used; any later entries are ignored.
            NodePPP nodePPP = (NodePPP)dl.elementAt(0);
            if (nodePPP != null) {
                ppdId = nodePPP.getId();
                price = nodePPP.getPrice();
                // A price of "0.99" becomes "$0.99". A null or empty price is stored unchanged, so
                // no bare "$" is produced.
                if (price != null && price.length() > 0) {
                    price = "$" + price;
                }                
            }    
        }
        intent.putExtra(IntentBundleKey.PRICE, price);
        intent.putExtra(IntentBundleKey.PPD_ID, ppdId);
    }
    public static void addOptionAction(Intent intent, OptionAction action){
        intent.putExtra(IntentBundleKey.OPTION_ACTION, action);
    }
    public static void addOptionMenuItems(Intent intent, Option[] options){
        intent.putExtra(IntentBundleKey.OPTION_MENU_ITEMS, options);
    }
    /**
     * Reads what addArtistItem and makeIntent with an Artist wrote. Like the other getters it
     * casts the Serializable extra, so a value of another type under this key throws
     * ClassCastException.
     */
    public static Artist getArtistItem(Intent intent) {
        return (Artist)intent.getSerializableExtra(IntentBundleKey.ARTIST_ITEM);
    }
    /**
     * Overload for callers that hold the extras Bundle rather than the Intent; it reads the same
     * MEDIA_ITEM key.
     */
    public static MediaItem getMediaItem(Bundle bundle) {
        return (MediaItem)bundle.getSerializable(IntentBundleKey.MEDIA_ITEM);        
    }
    public static MediaItem getMediaItem(Intent intent) {
        return (MediaItem)intent.getSerializableExtra(IntentBundleKey.MEDIA_ITEM);        
    }
    public static CallerData getCallerData(Intent intent) {
        return (CallerData)intent.getSerializableExtra(IntentBundleKey.CALLER_DATA);        
    }
    public static ListableItem getListableItem(Intent intent) {
        return (ListableItem)intent.getSerializableExtra(IntentBundleKey.LISTABLE_ITEM);
    }
    /**
     * Reads the GENRE_ITEM key written by the Genre overload of makeGenreIntent and casts it to
     * ListableItem, so the stored object must be a ListableItem at run time.
     */
    public static ListableItem getGenre(Intent intent) {
        return (ListableItem)intent.getSerializableExtra(IntentBundleKey.GENRE_ITEM);
    }
    public static GenreItem getGenreItem(Intent intent) {
        return (GenreItem)intent.getSerializableExtra(IntentBundleKey.GENRE);
    }
    public static FriendRcmds getFriendRcmdMDN(Intent intent) {
        return (FriendRcmds)intent.getSerializableExtra(IntentBundleKey.FRIENDRCMD_MDN);
    }
    public static String getFriendMDN(Intent intent) {
        return (String)intent.getSerializableExtra(IntentBundleKey.FRIENDRCMD_MDN);
    }
    public static FriendRcmdsItem getFriendRecomsItem(Intent intent) {
        return (FriendRcmdsItem)intent.getSerializableExtra(IntentBundleKey.FRIENDRCMDS);
    }
    public static MyJukeboxItem getJukeboxItem(Intent intent) {
        return (MyJukeboxItem)intent.getSerializableExtra(IntentBundleKey.JUKE_BOX_ITEM);
    }    
    public static ContentType getContentType(Intent intent) {
        return (ContentType)intent.getSerializableExtra(IntentBundleKey.CONTENT_TYPE);
    }    
    public static BundleItem getSupersizeItem(Intent intent) {
        return (BundleItem)intent.getSerializableExtra(IntentBundleKey.SUPERSIZE_ITEM);
    }
    /**
     * getByteArrayExtra already returns byte[], so the cast has no effect; the result is null when
     * no artwork was added.
     */
    public static byte[] getSupersizeArtwork(Intent intent) {
        return (byte[])intent.getByteArrayExtra(IntentBundleKey.SUPERSIZE_ARTWORK);
    }
    public static RBTItem getMyRBTItem(Intent intent) {
        return (RBTItem)intent.getSerializableExtra(IntentBundleKey.RBT_ITEM);
    }
    public static OptionAction getOptionAction(Intent intent){
        return (OptionAction)intent.getSerializableExtra(IntentBundleKey.OPTION_ACTION);
    }
    public static Option[] getOptionMenuItems(Intent intent){
        return (Option[])intent.getSerializableExtra(IntentBundleKey.OPTION_MENU_ITEMS);
    }
    /**
     * Unwraps the inner Intent that makeHomeIntentFor3rdPartyLaunch stored, and returns null for
     * an Intent built any other way.
     */
    public static Intent get3rdPartyLaunchIntent(Intent intent) {
        return (Intent)intent.getParcelableExtra(IntentBundleKey.THIRD_PARTY_LAUNCH_INTENT);
    }
    /**
     * Builds the ThirdPartyLaunchActivity intent first, then nests it as a Parcelable extra in an
     * intent for HomeScreenActivity marked with ACTION_3RD_PARTY_LAUNCH. Starting the result opens
     * the home screen, which can take out the inner intent with get3rdPartyLaunchIntent.
     */
    public static Intent makeHomeIntentFor3rdPartyLaunch(Context context, String thirdPartySignature, boolean launchedFromStartup) {
        Intent innerIntent = makeThirdPartyLaunchIntent(context, thirdPartySignature, launchedFromStartup);

        Intent intent = new Intent(context, HomeScreenActivity.class);
        intent.setAction(ACTION_3RD_PARTY_LAUNCH);
        intent.putExtra(IntentBundleKey.THIRD_PARTY_LAUNCH_INTENT, innerIntent);
        return intent;
    }
    /**
     * Also usable alone to target ThirdPartyLaunchActivity directly; the signature travels as a
     * String extra and the startup flag as a boolean extra.
     */
    public static Intent makeThirdPartyLaunchIntent(Context context, String thirdPartySignature, boolean launchedFromStartup) {
        Intent intent = new Intent(context, ThirdPartyLaunchActivity.class);
        intent.putExtra(IntentBundleKey.THIRD_PARTY_SIGNATURE, thirdPartySignature);
        intent.putExtra(IntentBundleKey.THIRD_PARTY_LAUNCH_THROUGH_STARTUP, launchedFromStartup);
        return intent;
    }
}
