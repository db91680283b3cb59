package com.pv.verizon.mod31.android.activity;

import android.content.Intent;
import android.view.View;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.NativeMODSettings;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.MusicItem;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.data.ValuePackData;
import com.pv.verizon.mod31.android.network.query.GetConfirmationQuery;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.android.network.query.SubmitPurchaseQuery;
import com.pv.verizon.mod31.android.network.query.SuperSizeAvailableQuery;
import com.pv.verizon.mod31.android.network.query.ViewCreditsQuery;
import com.pv.verizon.mod31.android.util.NativePersistentStorage;
import com.pv.verizon.mod31.common.PersistentStorage;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartData;
import com.pv.verizon.mod31.common.network.purchase.data.CheckoutCartItem;
import com.pv.verizon.mod31.common.network.purchase.data.ItemDetails;
import com.pv.verizon.mod31.common.network.purchase.data.SubmitPurchaseData;
import com.pv.verizon.mod31.common.network.purchase.data.ViewCredits;
import com.pv.verizon.mod31.common.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class PurchaseStateManager
{
	// General class variables
	/** flag for logging and debugging purposes */
	private static boolean DEBUG = false;

	// Object reference for the PurchaseStateManager singleton
	private static PurchaseStateManager purchaseStateManager;

	// Indicates if the Native device referral Id has been read into memory
	private static boolean referralIDRead = false;

	/**
	 * Public, so callers can build their own instance, but the flows in this class reach the
	 * shared instance through getInstance().
	 */
	public PurchaseStateManager()
	{
		if (DEBUG)
		{
			Logger.logInfo("PurchaseStateManager() Creating singleton instance");
		}
	}

	/**
	 * Check if credits are available. If not start the PurchaseValuePack activity, otherwise the UseValuePack activity
	 * @param activity
	 * @param musicItem 
	 * @param connectingDialogState 
	 */
	private void checkForAvailableCredits(final BaseMODActivity activity, final MusicItem musicItem,
			RequestWithinActivity.ConnectingDialogState connectingDialogState)
	{
		final ViewCreditsQuery query = new ViewCreditsQuery(activity, connectingDialogState);
		query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener()
		{

			/**
			 * On Query success, handle response.  Each entry of the response list is an instance of ViewCredits
			 */
			@Override
			public void onSuccess()
			{
				// The connecting dialog is hidden before the result is examined, so it is closed
				// on every success path, including the empty-list one.
				activity.getActivityUtils().hideConnectingDialog();

				DataList viewCreditsDataList = query.getResult().getValuePackData();
				if (viewCreditsDataList != null && viewCreditsDataList.size() > 0)
				{
					// Credits from every entry are summed. For example, entries "3", " 2" and null
					// give 5, because values are trimmed and null entries are skipped.
					int totalCreditValue = 0;

					for (int i = 0; i < viewCreditsDataList.size(); i++)
					{
						ViewCredits creditData = (ViewCredits)viewCreditsDataList.elementAt(i);

						String creditValue = creditData.getCredits();
						if(creditValue != null){
							// Parse this individual credit count and add to the running total
							totalCreditValue += Integer.parseInt(creditValue.trim());
						}

						if (DEBUG){
							Logger.logInfo("ViewCredits data contentType: " + creditData.getContentType() + ", credits: "
									+ creditData.getCredits());
						}
					}

					// Credits should be available. If not show the PurchaseValuePack activity
					if (totalCreditValue == 0)
					{
						PurchaseStateManager.getInstance().startBuySequence(
								PurchaseStateManager.PurchaseState.PURCHASE_VALUE_PACK, activity, musicItem);
					}
					else
					{
						String creditCountString = String.valueOf(totalCreditValue);
						musicItem.setAvailableValuePakCredits(creditCountString);

						PurchaseStateManager.getInstance().startBuySequence(
								PurchaseStateManager.PurchaseState.USE_VALUE_PACK, activity, musicItem);
					}
				}

				// Cleared after the next sequence is started, so the buy flow stays blocked until
				// this query has finished.
				BaseMODActivity.setBlockingUIActionInProgress(false);
			}

			@Override
			public void onError(ErrorData errorData)
			{
				BaseMODActivity.setBlockingUIActionInProgress(false);
			}
		});

		query.execute();
	}

	/**
	 * Check if the SuperSize app is available. If so show it, otherwise check if this is a RingTone.  If so, check for 
	 * available credits and take any necessary actions.  
	 * @param activity
	 * @param musicItem 
	 * @param connectingDialogState 
	 */
	private void checkSuperSize(final BaseMODActivity activity, final MusicItem musicItem,
			RequestWithinActivity.ConnectingDialogState connectingDialogState)
	{

		final SuperSizeAvailableQuery superSizeQuery = new SuperSizeAvailableQuery(activity,
				musicItem.getItemID(), connectingDialogState);

		superSizeQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener()
		{

			@Override
			public void onSuccess()
			{
				// The flow continues only on success. On error the blocking flag is released and
				// nothing else happens.
				onSuperSizeQueryComplete(activity, superSizeQuery.isSuperSizeAvailable(), musicItem);
			}

			@Override
			public void onError(ErrorData errorData)
			{
				BaseMODActivity.setBlockingUIActionInProgress(false);
			}
		});

		superSizeQuery.execute();
	}

	/**
	 * Get the singleton PurchaseStateManager object reference
	 * @return Object reference for the PurchaseStateManager singleton
	 */
	public static PurchaseStateManager getInstance()
	{
		// If the singleton PurchaseStateManager object reference is null, instantiate a new PurchaseStateManager
		if (purchaseStateManager == null)
		{
			purchaseStateManager = new PurchaseStateManager();
		}

		// return the PurchaseStateManager singleton
		return purchaseStateManager;
	}

	/**
	 * Handle the SuperSize response data.  If SuperSize is available, start the SuperSize activity. If RingTone, 
	 * check for available credits.  Otherwise, start the ConfirmActivity.  
	 * @param activity 
	 * @param isSuperSizeAvailable 
	 * @param musicItem
	 */
	private void onSuperSizeQueryComplete(BaseMODActivity activity, boolean isSuperSizeAvailable, MusicItem musicItem)
	{
		if (isSuperSizeAvailable)
		{
			activity.getActivityUtils().hideConnectingDialog();
			startSuperSize(activity, musicItem);
		}
		else
		{
			if (musicItem.isBuyWithOption())
			{
				if (musicItem.getContentType() == ContentType.RINGTONE)
				{
					// NO_SHOW_NO_HIDE keeps the dialog opened by checkSuperSize on screen.
					// checkForAvailableCredits hides it when its query succeeds.
					checkForAvailableCredits(activity, musicItem,
							RequestWithinActivity.ConnectingDialogState.NO_SHOW_NO_HIDE);
				}
				else
				{
					activity.getActivityUtils().hideConnectingDialog();
					startBuyWithOptionActivity(activity, musicItem);
					BaseMODActivity.setBlockingUIActionInProgress(false);
				}
			}
			else if (musicItem.hasRingbackTone())
			{
				if (ServiceData.getInstance().isSubscribed())
					startBuySequence(PurchaseState.BUY_ITEM_NO_CONN_DLG, activity, musicItem);
				else
				{
					activity.getActivityUtils().hideConnectingDialog();
					startSubscribeActivity(activity, musicItem);
					BaseMODActivity.setBlockingUIActionInProgress(false);
				}
			}
			else
				startBuySequence(PurchaseState.BUY_ITEM_NO_CONN_DLG, activity, musicItem);
		}
	}

	/**
	 * @param activity
	 */
	private void returnToLaunchPoint(BaseMODActivity activity)
	{
		// If this is the purchase failed dialog, say OK and return to launch point
		if (activity instanceof SuperSizeActivity || activity instanceof SuperSizeItemActivity
				|| activity instanceof PlayerActivity)
		{
			activity.finish();
		}
	}

	/**
	 * Show a dialog indicating that there was a jukebox limit response or error.
	 * @param musicItem 
	 * @param message 
	 * @param downloadItems 
	 * @param activity 
	 */
	private void showJukeboxResponseDialog(final BaseMODActivity activity, final ArrayList<DownloadItem> downloadItems,
			final MusicItem musicItem, String message)
	{
		activity.getDialogUtils().showDialog(DialogData.PURCHASE_JUKEBOX_LIMIT, new View.OnClickListener()
		{
			public void onClick(View view)
			{
				startPurchaseCompleteActivity(activity, downloadItems, musicItem);
			}
		}, message);

	}

	/**
	 * Start the BuyWithOption activity
	 * @param activity
	 * @param musicItem 
	 */
	private void startBuyWithOptionActivity(BaseMODActivity activity, MusicItem musicItem)
	{
		Intent startIntent = IntentUtils.makeIntent(activity.getApplicationContext(), BuyWithOptionActivity.class,
				musicItem);
		startActivityForResultDeferred(activity, startIntent, 103);
	}

	/**
	 * Start the ConfirmActivity
	 * @param activity
	 * @param musicItem 
	 */
	private void startConfirmActivity(BaseMODActivity activity, MusicItem musicItem)
	{
		if (musicItem.isBuyWithOption() && musicItem.hasRingbackTone())
		{
			startBuyWithOptionActivity(activity, musicItem);
		}
		else
		{
			Intent startIntent = IntentUtils.makeIntent(activity.getApplicationContext(), ConfirmActivity.class,
					musicItem);
			startActivityForResultDeferred(activity, startIntent, 103);
		}
	}

	/**
	 * Start the PurchaseComplete activity
	 * @param activity
	 * @param musicItem 
	 * @param downloadItems 
	 */
	private void startPurchaseCompleteActivity(BaseMODActivity activity, ArrayList<DownloadItem> downloadItems,
			MusicItem musicItem)
	{
		if (DEBUG)
		{
			Logger.logInfo("PurchaseStateManager:startPurchaseCompleteActivity() starting PurchaseCompleteActivity");
		}

		Intent startIntent = IntentUtils.makeDownloadIntent(activity.getApplicationContext(),
				PurchaseCompleteActivity.class, downloadItems, null, musicItem);
		startActivityForResultDeferred(activity, startIntent, 103);
	}

	/**
	 * Start the PurchasePack activity
	 * @param activity
	 * @param musicItem 
	 */
	private void startPurchasePackActivity(BaseMODActivity activity, MusicItem musicItem)
	{
		Intent startIntent = IntentUtils.makeIntent(activity.getApplicationContext(), PurchaseValuePackActivity.class,
				musicItem);
		startActivityForResultDeferred(activity, startIntent, 103);
	}

	/**
	 * Start the SetDefault activity
	 * @param activity
	 * @param downloadItems 
	 * @param otherDownloadItems 
	 * @param musicItem 
	 */
	private void startSetDefaultActivity(BaseMODActivity activity, ArrayList<DownloadItem> downloadItems,
			ArrayList<DownloadItem> otherDownloadItems, MediaItem musicItem)
	{
		Intent startIntent = IntentUtils.makeDownloadIntent(activity.getApplicationContext(), SetDefaultActivity.class,
				downloadItems, otherDownloadItems, musicItem);
		startActivityForResultDeferred(activity, startIntent, 103);
	}
	
	/**
	 * Start the SubscribeActivity
	 * @param activity
	 * @param musicItem 
	 */
	private void startSubscribeActivity(BaseMODActivity activity, MusicItem musicItem)
	{
		Intent startIntent = IntentUtils.makeIntent(activity.getApplicationContext(), SubscribeActivity.class, musicItem);
		startActivityForResultDeferred(activity, startIntent, 103);
	}

	/**
	 * Start the SuperSize activity for this MusicItem
	 * @param activity
	 * @param musicItem
	 */
	private void startSuperSize(BaseMODActivity activity, MusicItem musicItem)
	{
		Intent startIntent = IntentUtils.makeIntent(activity.getApplicationContext(), SuperSizeActivity.class, musicItem);
		startActivityForResultDeferred(activity, startIntent, 103);
		BaseMODActivity.setBlockingUIActionInProgress(false);
	}

	/**
	 * Submit the purchase for a MusicItem. This method performs an asynchronous query to make the submit purchase
	 * request to the service. 
	 * @param activity
	 * @param musicItem 
	 * @param confirmationId 
	 */
	private void submitPurchase(final BaseMODActivity activity, final MusicItem musicItem, final String confirmationId)
	{
		final SubmitPurchaseQuery query = new SubmitPurchaseQuery(activity, confirmationId);

		query.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener()
		{
			@Override
			public void onSuccess()
			{
				final SubmitPurchaseData submitPurchaseData = query.getResult();

				// When the intent carries a value-pack item, the activity must be a
				// ConfirmValuePakPurchaseActivity, or the cast throws ClassCastException. In that
				// case onSubmitPurchaseDone is not called.
				if(activity.getIntent().getSerializableExtra("com.pv.verizon.mod31.android.valuePackItem") != null)
					((ConfirmValuePakPurchaseActivity) activity).showSuccessMessage();
				else
				{
					if (activity instanceof ConfirmActivity)
						((ConfirmActivity) activity).saveSubmitResponseData(submitPurchaseData);
					else if (activity instanceof UseValuePackActivity)
						((UseValuePackActivity) activity).saveSubmitResponseData(submitPurchaseData);	
					
					onSubmitPurchaseDone(activity, musicItem, submitPurchaseData);					
				}
			}

			@Override
			public void onError(ErrorData errorData)
			{
				// Do nothing.
			}

		});
		query.execute();
	}

	/**
	 * Make the GetConfirmation request to the service and handle the response.
	 * @param activity
	 * @param musicItem
	 * @param connectingDialogState 
	 * @param onQueryCompleteListener 
	 */
	public void getConfirmationToPurchase(final BaseMODActivity activity, final MusicItem musicItem,
			final RequestWithinActivity.ConnectingDialogState connectingDialogState,
			final GetConfirmationQuery.OnQueryCompleteListener onQueryCompleteListener)
	{
		GetConfirmationQuery getConfirmationQuery = new GetConfirmationQuery(activity, musicItem,
				connectingDialogState);
		final GetConfirmationQuery finalQuery = getConfirmationQuery;
		getConfirmationQuery.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener()
		{
			@Override
			public void onSuccess()
			{
				final CheckoutCartData checkoutCartData = finalQuery.getResult();

				// Response code 264: the user's funds do not cover the purchase.  Let the user know what happened.
				if (checkoutCartData.getResponseCode() == 264)
				{
					// Only in NO_SHOW_NO_HIDE does an earlier step own the dialog, so it is hidden
					// here. Other states leave it to the query.
					if (RequestWithinActivity.ConnectingDialogState.NO_SHOW_NO_HIDE == connectingDialogState)
					{
						activity.getActivityUtils().hideConnectingDialog();
					}

					BaseMODActivity.setBlockingUIActionInProgress(false);

					showInsufficientFundsMessage(activity, checkoutCartData, null);
				}
				else
				{
					// Price and confirmation ID are stored on the item before the listener runs.
					// Later SUBMIT_PURCHASE calls read the confirmation ID from the item.
					musicItem.setUpdatedPrice(checkoutCartData.getTotalPrice());
					musicItem.setConfirmationID(checkoutCartData.getConfirmationId());
					BaseMODActivity.setBlockingUIActionInProgress(false);
					onQueryCompleteListener.onQueryComplete(checkoutCartData);
				}
			}

			@Override
			public void onError(ErrorData errorData)
			{
				BaseMODActivity.setBlockingUIActionInProgress(false);

				int returnCode = errorData.getCode();

				// These codes finish the activity, and only when returnToLaunchPoint accepts its
				// type. Other codes just release the blocking flag.
				switch (returnCode)
				{
				case 20057:
				case 20058:
				case 20076:
				case 20169:
				case 218:
					returnToLaunchPoint(activity);
					break;
				}
			}
		});
		getConfirmationQuery.execute();

	}

	/**
	 * @param activity
	 * @param musicItem
	 * @param submitPurchaseData
	 */
	public void onSubmitPurchaseDone(final BaseMODActivity activity, final MusicItem musicItem,
			SubmitPurchaseData submitPurchaseData)
	{
		// A submitted ringback tone purchase marks the user as subscribed
		ServiceData serviceData = ServiceData.getInstance();
		// The flag only ever moves from false to true here; it is never reset.
		if (!serviceData.isSubscribed() && musicItem.hasRingbackTone())
		{
			serviceData.setSubscribed(true);
		}

		int retCode = submitPurchaseData.getResponseCode();

		if (DEBUG)
		{
			Logger.logInfo("PurchaseStateManager:onSubmitPurchaseDone() retCode on submit: " + retCode);
		}

		DataList itemDetailsList = submitPurchaseData.getItemDetailsList();
		// Stays null when the response has no item details, and null is then passed on to the next
		// screen.
		ArrayList<DownloadItem> downloadItems = null;
		if (itemDetailsList != null)
		{
			downloadItems = new ArrayList<DownloadItem>(itemDetailsList.size());

			for (int i = 0; i < itemDetailsList.size(); i++)
			{
				ItemDetails item = (ItemDetails)itemDetailsList.elementAt(i);
				DownloadItem downloadItem = new DownloadItem(item);
				downloadItems.add(downloadItem);
			}
		}

		//Check the responseCode from the service
		if (retCode == 262
				|| retCode == 20098)
		{
			showJukeboxResponseDialog(activity, downloadItems, musicItem, submitPurchaseData.getResponseMessage());
		}
		else
		{
			startPurchaseCompleteActivity(activity, downloadItems, musicItem);
		}
	}

	/**
	 * Prepare for the subscribe one of the following: subscribe, buy with option, download
	 * @param activity
	 * @param musicItem
	 * @param startState 
	 */
	public void prepareForBuySequence(final BaseMODActivity activity, MediaItem musicItem, PurchaseState startState)
	{
		// Jukebox items and ringback tones require a subscription
		if (musicItem.getContentType() == ContentType.JUKEBOX || musicItem.hasRingbackTone())
		{
			ServiceData serviceData = ServiceData.getInstance();

			if (serviceData.isSubscribed())
			{
				if (musicItem.isBuyWithOption())
				{
					startBuySequence(PurchaseState.BUY_WITH_OPTION, activity, musicItem);
				}
				else
				{
					startBuySequence(PurchaseState.BUY_ITEM, activity, musicItem);
				}
			}
			else
			{
				startBuySequence(PurchaseState.SUBSCRIBE, activity, musicItem);
			}
		}
		else
		{	
			if(musicItem.getContentType() == ContentType.BUNDLE)
			{
				if (musicItem.isBuyWithOption())
				{
					startBuySequence(PurchaseState.BUY_WITH_OPTION, activity, musicItem);
				}
				else
				{
					startBuySequence(PurchaseState.BUY_ITEM, activity, musicItem);
				}
			}
			else
			{
				startBuySequence(startState, activity, musicItem);	
			}
		}
	}

	/**
	 * Show a dialog indicating that there are insufficient funds
	 * @param checkoutCartData 
	 * @param activity 
	 * @param onClickListener 
	 */
	public void showInsufficientFundsMessage(final BaseMODActivity activity, CheckoutCartData checkoutCartData, View.OnClickListener onClickListener)
	{
		// Only the first checkoutCartItem is used for the price.
		DataList checkoutCartItemList = checkoutCartData.getCheckoutItemList();
		
		String price = null;
		if (checkoutCartItemList != null && checkoutCartItemList.size() > 0) {
			CheckoutCartItem checkoutCartItem = (CheckoutCartItem) checkoutCartItemList.elementAt(0);

			price = checkoutCartItem.setCheckoutPrice();
		}
		
		String balance = checkoutCartData.getPrePayBalance();
		
		String amountNeeded = null;
		// The "$" prefix and the difference are added only when both price and balance are
		// present.
		if((price != null) && (balance != null)){
			price = price.trim();
			balance = balance.trim();
			
			Float fltPrice = Float.valueOf(price);
			Float fltBalance = Float.valueOf(balance);
			
			float fltAmountNeeded = fltPrice - fltBalance;
			
			DecimalFormat decimalFormat = new DecimalFormat("0.00");
			if (fltAmountNeeded > 0)
			{
				amountNeeded = ("$" + decimalFormat.format(fltAmountNeeded));
			}

			price = "$" + price;
			balance = "$" + balance;			
		}

		// Missing values are shown as "$0.00" so the dialog always gets four strings.
		if (price == null)
			price = "$0.00";	
		if (balance == null)
			balance = "$0.00";
		if (amountNeeded == null)
			amountNeeded = "$0.00";
		
		BaseMODActivity.setBlockingUIActionInProgress(false);

		// With no listener given, clicking OK returns to the launch point.
		if (onClickListener == null)
		{
			onClickListener = new View.OnClickListener()
			{
				public void onClick(View view)
				{
					// If this is the purchase failed dialog, say OK and return to launch point
					returnToLaunchPoint(activity);
				}
			};
		}

		activity.getDialogUtils().showDialog(DialogData.ERROR_INSUFFICIENT_FUNDS, onClickListener,
				new String[] { checkoutCartData.getResponseMessage(), price, balance, amountNeeded });
	}

	/**
	 * @param startIntent
	 */
	protected void startActivityDeferred(final BaseMODActivity activity, final Intent startIntent)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				activity.startActivity(startIntent);
			}
		});
	}

	/**
	 * @param startIntent
	 * @param activityResult
	 */
	protected void startActivityForResultDeferred(final BaseMODActivity activity, final Intent startIntent,
			final int activityResult)
	{
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				activity.startActivityForResult(startIntent, activityResult);
			}
		});

	}

	public void startBuySequence(PurchaseState startState, final BaseMODActivity activity, MediaItem mediaItem)
	{
		// Only MusicItem is accepted. A null item throws NullPointerException from getClass()
		// instead of IllegalArgumentException.
		if (!(mediaItem instanceof MusicItem))
		{
			throw new IllegalArgumentException("item not MusicItem: " + mediaItem.getClass().getName());
		}

		if (DEBUG)
			Logger.logInfo("PurchaseStateManager:startBuySequence activity: " + activity + " mediaItem: " + mediaItem
					+ " Purchase start state " + startState);

		// The device referral Id is read into the settings only once.
		if (!referralIDRead)
		{
			referralIDRead = true;

			// Copy the device referralId from persistent storage into the Settings
			NativePersistentStorage persistentStorage = (NativePersistentStorage) PersistentStorage.getInstance();
			NativeMODSettings settings = (NativeMODSettings) NativeMODSettings.getInstance();

			settings.setReferralId(persistentStorage.getReferralId());
		}

		final BaseMODActivity finalActivity = activity;
		final MusicItem musicItem = (MusicItem) mediaItem;

		switch (startState)
		{
		case BUY_WITH_CODE:
			getConfirmationToPurchase(activity, musicItem, RequestWithinActivity.ConnectingDialogState.SHOW_AND_HIDE,
					new GetConfirmationQuery.OnQueryCompleteListener()
			{
				@Override
				public void onQueryComplete(CheckoutCartData checkoutCartData)
				{
					Intent startIntent = IntentUtils.makeIntent(activity.getApplicationContext(), ConfirmActivity.class,
							musicItem);
					startActivityForResultDeferred(finalActivity, startIntent, 103);
				}
			});
			break;
		case BUY_ITEM:
			getConfirmationToPurchase(activity, musicItem, RequestWithinActivity.ConnectingDialogState.SHOW_AND_HIDE,
					new GetConfirmationQuery.OnQueryCompleteListener()
			{
				@Override
				public void onQueryComplete(CheckoutCartData checkoutCartData)
				{
					startConfirmActivity(activity, musicItem);
				}
			});
			break;
		case BUY_ITEM_NO_CONN_DLG:
			getConfirmationToPurchase(activity, musicItem, RequestWithinActivity.ConnectingDialogState.NO_SHOW_NO_HIDE,
					new GetConfirmationQuery.OnQueryCompleteListener()
			{
				@Override
				public void onQueryComplete(CheckoutCartData checkoutCartData)
				{
					activity.getActivityUtils().hideConnectingDialog();
					startConfirmActivity(activity, musicItem);
				}
			});
			break;
		case BUY_AND_SUBMIT_PURCHASE:
			getConfirmationToPurchase(activity, musicItem, RequestWithinActivity.ConnectingDialogState.SHOW_AND_HIDE,
					new GetConfirmationQuery.OnQueryCompleteListener()
			{
				@Override
				public void onQueryComplete(CheckoutCartData checkoutCartData)
				{
					submitPurchase(finalActivity, musicItem, checkoutCartData.getConfirmationId());
				}
			});
			break;
		case SUBMIT_PURCHASE:
			// Relies on a confirmation ID already stored on the item by an earlier
			// getConfirmationToPurchase.
			submitPurchase(finalActivity, musicItem, musicItem.getConfirmationID());
			break;
		case ARTIST_ALERTS:
		case WISH_LIST:
		case WHATS_HOT:
		case WHATS_NEW:
		case RELATED_CONTENT:
		case STORE_ARTIST_DETAIL:
		case ALBUM_DETAIL:
		case RCMDS:
		case SINGLE_MEDIA_MESSAGE:
		case SUPER_SIZE:
			// A browse-origin start is ignored while another blocking action is running. The flag
			// set here must be cleared by the SuperSize query path on every exit.
			if (!BaseMODActivity.isBlockingUIActionInProgress() )
			{
				BaseMODActivity.setBlockingUIActionInProgress(true);
				checkSuperSize(activity, musicItem, RequestWithinActivity.ConnectingDialogState.SHOW_ONLY);
			}
			break;
		case BUY_WITH_OPTION:
			if (musicItem.getContentType() == ContentType.RINGTONE)
			{
				checkForAvailableCredits(activity, musicItem, RequestWithinActivity.ConnectingDialogState.SHOW_AND_HIDE);
			}
			else if(musicItem.getContentType() == ContentType.RINGBACK_TONE)
			{
				if (!ServiceData.getInstance().isSubscribed())
				{
					startSubscribeActivity(activity, musicItem);
				}
				else
				{
					startBuyWithOptionActivity(activity, musicItem);
				}
			}
			else
			{
				startBuyWithOptionActivity(activity, musicItem);
			}
			break;
		case PURCHASE_VALUE_PACK:
			startPurchasePackActivity(activity, musicItem);
			break;
		case CHOOSE_VALUE_PACK:
			Intent startIntent = IntentUtils.makeIntent(activity.getApplicationContext(),
					ChooseValuePacksActivity.class, musicItem);
			startActivityForResultDeferred(activity, startIntent, 103);
			break;
		case USE_VALUE_PACK:
			Intent useValuePackIntent = IntentUtils.makeIntent(activity.getApplicationContext(),
					UseValuePackActivity.class, musicItem);
			startActivityForResultDeferred(activity, useValuePackIntent, 103);
			break;
		case SUBSCRIBE:
			startSubscribeActivity(activity, musicItem);
			break;

		// States with no case here, such as SET_DEFAULT, do nothing. SET_DEFAULT goes through the
		// download-items overload instead.
		default:
		}

	}

	public void startBuySequence(PurchaseState startState, BaseMODActivity activity, MediaItem mediaItem,
			ValuePackData valuePackData)
	{
		// With a value pack, only SUBMIT_PURCHASE is valid, and it uses the value pack's
		// confirmation ID instead of the item's. Any other state is logged and ignored.
		if (valuePackData == null)
		{
			// Not using a value pack so go to the original flow.
			startBuySequence(startState, activity, mediaItem);
		}
		else if (startState == PurchaseState.SUBMIT_PURCHASE)
		{
			submitPurchase(activity, (MusicItem) mediaItem, valuePackData.getConfirmationID());
		}
		else
		{
			Logger.logError("PurchaseStateManager:startBuySequence() not a valid startState: " + startState);
		}

	}
	
	/**
	 * Only SET_DEFAULT is valid here; any other state is logged and ignored.
	 */
	public void startBuySequence(PurchaseState startState, BaseMODActivity activity, ArrayList<DownloadItem> downloadItems, 
			ArrayList<DownloadItem> otherDownloadItems, MediaItem item){
		if(startState == PurchaseState.SET_DEFAULT){
			startSetDefaultActivity(activity, downloadItems, otherDownloadItems, item);
		}else{
			Logger.logError("PurchaseStateManager:startBuySequence() not a valid startState: " + startState);
		}
	}

	/**
	 * Entry states for startBuySequence. Each state is handled by exactly one overload, and only
	 * SET_DEFAULT needs download items.
	 */
	enum PurchaseState
	{
		BUY_WITH_OPTION,
		CHOOSE_VALUE_PACK,
		BUY_ITEM,
		BUY_ITEM_NO_CONN_DLG,
		BUY_AND_SUBMIT_PURCHASE,
		BUY_WITH_CODE,
		PURCHASE_VALUE_PACK,
		RCMDS,
		RELATED_CONTENT,
		SET_DEFAULT,
		SUBSCRIBE,
		SUBMIT_PURCHASE,
		SUPER_SIZE,
		USE_VALUE_PACK,
		WHATS_NEW,
		WHATS_HOT,
		WISH_LIST,
		ARTIST_ALERTS,
		STORE_ARTIST_DETAIL,
		ALBUM_DETAIL,
		SINGLE_MEDIA_MESSAGE;
	}

}
