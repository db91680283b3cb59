/*
 * Central creation point for the network data objects: callers get the shared factory through
 * getInstance and call a newX method instead of a constructor. getInstance works only after
 * setInstance has stored a concrete subclass, and that subclass has to implement newDataList.
 * Every other creator already builds its object with a plain constructor, and the subclass can
 * override any of them to return a platform-specific type. The factory keeps no state besides the
 * shared instance, so the order of creator calls does not matter.
 */
package com.pv.verizon.mod31.common.network.data;

import com.pv.verizon.mod31.common.network.alerts.data.AlertArtist;
import com.pv.verizon.mod31.common.network.alerts.data.AlertContentData;
import com.pv.verizon.mod31.common.network.alerts.data.ModifyAlertData;
import com.pv.verizon.mod31.common.network.download.data.PendingDownload;
import com.pv.verizon.mod31.common.network.download.data.PendingDownloadsData;
import com.pv.verizon.mod31.common.network.findSimilar.data.InterestItemDisplay;
import com.pv.verizon.mod31.common.network.genrePref.data.Genre;
import com.pv.verizon.mod31.common.network.genrePref.data.GenresData;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartData;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartItem;
import com.pv.verizon.mod31.common.network.purchase.data.ItemDetails;
import com.pv.verizon.mod31.common.network.purchase.data.PurchaseCategoryItem;
import com.pv.verizon.mod31.common.network.purchase.data.PurchaseInfo;
import com.pv.verizon.mod31.common.network.purchase.data.SubmitPurchaseData;
import com.pv.verizon.mod31.common.network.purchase.data.ValuePack;
import com.pv.verizon.mod31.common.network.purchase.data.ValuePaksData;
import com.pv.verizon.mod31.common.network.purchase.data.ViewCredits;
import com.pv.verizon.mod31.common.network.purchase.data.ViewCreditsData;
import com.pv.verizon.mod31.common.network.purchase.data.ViewPurchaseData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.CallerInfo;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.JukeboxDetailsData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyJukeboxListData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ModifyMyContentData;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyJukeboxDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.MyRBTDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.RBTInfo;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.RBTJukeboxDetails;
import com.pv.verizon.mod31.common.network.rbtjukebox.data.ViewMyContentData;
import com.pv.verizon.mod31.common.network.recommend.data.ListData;
import com.pv.verizon.mod31.common.network.recommend.data.NodeDisplayRcmds;
import com.pv.verizon.mod31.common.network.settings.data.Artist;
import com.pv.verizon.mod31.common.network.settings.data.ViewMySettingsData;
import com.pv.verizon.mod31.common.network.startup.data.Counts;
import com.pv.verizon.mod31.common.network.startup.data.ProfileDetails;
import com.pv.verizon.mod31.common.network.startup.data.StartupData;
import com.pv.verizon.mod31.common.network.wishlist.data.WishlistContent;
import com.pv.verizon.mod31.common.network.wishlist.data.WishlistData;

/**
 * 
 * Process :
 * Create DataFactory implementation class
 * Create a DataFactory instance: 
 * DataFactory df = new DataFactory_[Platform]();
 * Set the DataFactory instance for pv classes to use: 
 * DataFactory.setInstance(df);
 *
 */

public abstract class DataFactory {
	
	/**
	 * When true, getInstance prints the stack trace of its exception before throwing it, so a
	 * missing setInstance call shows up in the log even if a caller catches the exception.
	 */
	private static final boolean DEBUG = true;
	
	
	/**
	 * The singleton instance of the DataFactory
	 */
	private static DataFactory instance;
	
	/**
	 * Returns the instance last passed to setInstance; before that, or after setInstance(null), it
	 * throws IllegalStateException rather than returning null, so a caller gets either a factory
	 * or an exception.
	 */
	public static DataFactory getInstance() {
		if (instance == null) {
			RuntimeException re = new IllegalStateException(
					"DataFactory.getInstance without setInstance()");
			if (DEBUG) {
				re.printStackTrace();
			}
			throw re;
		}
		return instance;
	}


	/**
	 * Replaces the shared instance with no locking or check; a later call overwrites an earlier
	 * one, and passing null makes every following getInstance call throw.
	 */
	public static void setInstance(DataFactory i) {
		instance = i;
	}
	
	/**
	 * Each creator from here on returns a new object on every call; none is final, so the platform
	 * subclass may override any of them.
	 */
	public AlertArtist newAlertArtist() {
		return new AlertArtist();
	}
	
	/**
	 * AlertContentData comes back with null groups and total count and a segment size of -1.
	 */
	public AlertContentData newAlertContentData() {
		return new AlertContentData();
	}
	
	public Artist newArtist() {
		return new Artist();
	}
	
	public ArtistInitialLetter newArtistInitialLetter() {
		return new ArtistInitialLetter();
	}
	
	public ArtistList newArtistList() {
		return new ArtistList();
	}
	
	public CallerInfo newCallerInfo() {
		return new CallerInfo();
	}
	
	public CategoryItem newCategoryItem() {
		
		return new CategoryItem();
	}
	
	public CheckoutCartData newCheckoutCartData() {
		
		return new CheckoutCartData();
	}
	
	public CheckoutCartItem newCheckoutCartItem() {
		return new CheckoutCartItem();
	}
	
	/**
	 * ContentByGroup comes back with every list and count null and segmentSize -1, so until its
	 * setters are called getGroupTotalCount returns 0 and getNodes an empty Vector.
	 */
	public ContentByGroup newContentByGroup() {
		return new ContentByGroup();
	}
	
	public Counts newCounts() {
		return new Counts();
	}

	/**
	 * Creates a new DataList
	 */
	public abstract DataList newDataList();
		

	/**
	 * The three ErrorData creators mirror the ErrorData constructors: code and message; code,
	 * message and the name of the API call; or message alone.
	 */
	public ErrorData newErrorData(int code, String message) {
		return new ErrorData(code, message);
	}
	

	public ErrorData newErrorData(int code, String message, String callName) {
		
		return new ErrorData(code, message, callName);
	}

	/**
	 * With only a message, ErrorData fills in -4 as the code, so every error made through this
	 * form carries that code.
	 */
	public ErrorData newErrorData(String message) {
		return new ErrorData(message);
	}
	
	public Genre newGenre() {
		return new Genre();
	}
	
	public GenresData newGenresData() {
		return new GenresData();
	}
	
	public GetDetailsData newGetDetailsData() {
		return new GetDetailsData();
	}
	
	/**
	 * DataGroupUtils skips a Group whose node display list is still null, and ContentByGroup adds
	 * nothing for it unless its total count text parses as an integer.
	 */
	public Group newGroup() {
		return new Group();
	}
	
	public HelpData newHelpData() {
		return new HelpData();
	}
	
	public InterestItemDisplay  newInterestItemDisplay () {
		return new InterestItemDisplay();
	}
	
	public ItemDetails newItemDetails() {
		return new ItemDetails();
	}
	
	public JukeboxDetailsData newJukeboxDetailsData() {
		return new JukeboxDetailsData();
	}
	
	public ListData newListData() {
		
		return new ListData();
	}
	
	
	public ManageHelpData newManageHelpData() {
	
		return new ManageHelpData();
	}
	
	public ModifyAlertData newModifyAlertData() {
		return new ModifyAlertData();
	}
	
	public ModifyJukeboxListData newModifyJukeboxListData() {	
		return new ModifyJukeboxListData();
	}
	
	public ModifyMyContentData  newModifyMyContentData() {
		return new ModifyMyContentData();
	}
	
	public MyJukeboxDetails newMyJukeboxDetails() {
		return new MyJukeboxDetails();
	}
	
	public MyRBTDetails newMyRBTDetails() {
		return new MyRBTDetails();
	}
	
	public NodeArtwork newNodeArtwork() {
		
		return new NodeArtwork();
	}
	
	
	public NodeCountsType newNodeCountsType() {
	
		return new NodeCountsType();
	}
	
	/**
	 * NodeDisplay objects made here are what DataGroupUtils.getNodes collects from each Group's
	 * node display list.
	 */
	public NodeDisplay newNodeDisplay() {
		return new NodeDisplay();
	}
	
	public NodeDisplayRcmds newNodeDisplayRcmds() {
		return new NodeDisplayRcmds();
	}
	
	public NodePPP newNodePPP() {
		
		return new NodePPP();
	}
	
	public NodePreview newNodePreview() {
		
		return new NodePreview();
	}
	
	public PendingDownload newPendingDownload() {
		return new PendingDownload();
	}
	
	public PendingDownloadsData newPendingDownloadsData() {
		return new PendingDownloadsData();
	}
	
	public Preview newPreview() {
		
		return new Preview();
	}
	
	public ProfileDetails newProfileDetails() {
		return new ProfileDetails();
	}
	
	public PurchaseCategoryItem newPurchaseCategoryItem() {
		
		return new PurchaseCategoryItem();
	}

	
	public PurchaseInfo newPurchaseInfo() {
	    return new PurchaseInfo();
	}
	
    
    public RBTInfo newRBTInfo() {
    	return new RBTInfo();
    }
    
    /**
     * Spelled with the full package name because ItemDetails from the purchase package is imported
     * above; this creator returns the jukebox variant.
     */
    public com.pv.verizon.mod31.common.network.rbtjukebox.data.ItemDetails newRBTItemDetails() {
         return new com.pv.verizon.mod31.common.network.rbtjukebox.data.ItemDetails();
    }

    public RBTJukeboxDetails newRBTJukeboxDetails() {
        return new RBTJukeboxDetails();
    }
    
    public SMSAlertData newSMSAlertData() {
		return new SMSAlertData();
	}

	
	/**
	 * Fully qualified for the same reason: the imported CallerInfo is the jukebox one, so this
	 * returns the settings CallerInfo instead.
	 */
	public com.pv.verizon.mod31.common.network.settings.data.CallerInfo newSettingsCallerInfo() {
	 	return new com.pv.verizon.mod31.common.network.settings.data.CallerInfo();
	}
	
	public StartupData newStartupData() {
		return new StartupData();
	}
	
	public SubmitPurchaseData newSubmitPurchaseData() {
		
		return new SubmitPurchaseData();
	}

	public ThirdPartyLaunchData newThirdPartyLaunchData() {
		
		return new ThirdPartyLaunchData();
	}

	public Track newTrack() {
		
		return new Track();
	}

	
	/**
	 * Named newValuePak while the type it builds is ValuePack; callers use this spelling.
	 */
	public ValuePack newValuePak() {
		
		return new ValuePack();
	}
		
	
	public ValuePaksData newValuePaksData() {
		
		return new ValuePaksData();
	}
	
	public ViewCredits newViewCredits() {
		
		return new ViewCredits();
	}

	public ViewCreditsData newViewCreditsData() {
		
		return new ViewCreditsData();
	}
	
	public ViewMyContentData newViewMyContentData() {
		
		return new ViewMyContentData();
	}
	
	public ViewMySettingsData newViewMySettingsData() {
		
		return new ViewMySettingsData();
	}
	
	public ViewPurchaseData newViewPurchaseData() {
		
		return new ViewPurchaseData();
	}
	
	public WishlistContent newWishlistContent() {
		return new WishlistContent();
	}
	
	public WishlistData newWishlistData() {
		return new WishlistData();
	}
}
