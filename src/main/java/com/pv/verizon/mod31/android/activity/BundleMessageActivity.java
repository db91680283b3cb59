/*
 * Shows a bundle that a friend recommended, with the friend's message above a paged list of the
 * bundle's contents, and routes buy, play and item clicks. onCreate_Impl reads the friend item
 * from the intent into fields, builds the message text and the adapter, starts the first fetch and
 * then binds the views. The adapter's job factory reads bundleId from this activity each time it
 * makes a job. Rotation rebuilds only the views around the same adapter, and each clicked media
 * item gets the page number of the recommended bundle.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.Screen;
import com.pv.verizon.mod31.android.adapter.BaseListItemAdapter;
import com.pv.verizon.mod31.android.adapter.BundleAdapter;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.ServiceData;
import com.pv.verizon.mod31.android.network.job.GetBundleJob;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;
import com.pv.verizon.mod31.common.network.job.Job;
import com.pv.verizon.mod31.common.network.job.JobListener;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;

public class BundleMessageActivity extends BaseMODActivity implements BaseListItemAdapter.OnItemClickListener,
                                                                      OnPlayClickListener, OnBuyClickListener,
                                                                      FriendMessage {

	private static final boolean DEBUG = false;

	private BundleAdapter bundleAdapter;
	private String bundleId;
	private ListView bundleMessageContainer;
	private FriendRcmdsItem friendItem;
	private String friendMDN;
	private String title = "";
	private String message = "";

	public BundleMessageActivity() {
		super(Screen.SCRN_FRND_RECOMMEND_DETAIL_BUNDLE);
		// Opts in to onOrientationChanged, which swaps the layout and binds the existing adapter
		// again.
		wantsOnOrientationChangedCall = true;
	}

	public static String getTitleText(Context context, Intent intent) {
		String title = null;
		FriendRcmdsItem friendItem = IntentUtils.getFriendRecomsItem(intent);
		if (friendItem != null) {
			// Assumes the recommended item is a BundleItem; any other type fails the cast.
			BundleItem bundleItem = (BundleItem) friendItem.getListableItem();
			if (bundleItem != null) {
				title = bundleItem.getTitle();
			}
		}
		return title;
	}

	private void setPageNumber(MediaItem mediaItem) {
		// The page number comes from the recommended bundle, not from where the clicked item sits
		// in the list.
		int pageNumber = ((BundleItem) friendItem.getListableItem()).getPageNumber();
		mediaItem.setPageNumber(pageNumber);
	}

	protected void cleanupUIComponents() {
		if (bundleMessageContainer != null) {
			ActivityUtils.destroy(bundleMessageContainer);
			bundleMessageContainer = null;
		}
	}

	/**
	 * Must run before the adapter fetches, since BundleJobFactory reads bundleId and
	 * initUIComponents uses the title and message fields.
	 */
	protected void getBundleValues() {
		friendItem = IntentUtils.getFriendRecomsItem(getIntent());
		BundleItem bundleItem = (BundleItem) friendItem.getListableItem();
		setFriendMDN(friendItem);
		this.bundleId = bundleItem.getCategoryID();
		this.title = bundleItem.getTitle();
		this.message = friendItem.getFriendMessage();
	}

	public String getFriendMDN() {
		return friendMDN;
	}

	@Override
	protected ListableItem getGlobalItem() {
		return friendItem;
	}

	protected void initUIComponents() {
		((TextView) findViewById(R.id.message_text)).setText(message);
		bundleMessageContainer = (ListView) findViewById(R.id.content_list);
		ActivityUtils.recycleViewBitmaps(bundleMessageContainer);
		bundleMessageContainer.setAdapter(bundleAdapter);
		registerSoftkeys(SoftkeyBar.BACK_SEARCH_OPTIONS);
		setScreenTitle(title);
	}

	public void onBuyClick(MediaItem itemToBuy) {
		String price = itemToBuy.getPrice();
		if (price != null) {
			// Drops a trailing savings note, e.g. "$2.99 (You Save $1.00)" becomes "$2.99"; a
			// price that starts with the note stays whole.
			int index = price.indexOf(" (You Save");
			if (index > 0) {
				itemToBuy.setPrice(price.substring(0, index));
			}
		}

		setPageNumber(itemToBuy);

		PurchaseStateManager purchaseStateManager = PurchaseStateManager.getInstance();
		// Only bundle-type items take the buy path; any other item starts at ALBUM_DETAIL. A
		// bundle with a ringback tone needs SUBSCRIBE first when the user has no subscription.
		if (itemToBuy.getContentType() == ContentType.BUNDLE) {
			if (itemToBuy.hasRingbackTone()) {
				if (ServiceData.getInstance().isSubscribed()) {
					purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.BUY_ITEM, this, itemToBuy);
				} else {
					purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.SUBSCRIBE, this, itemToBuy);
				}
			} else {
				purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.BUY_ITEM, this, itemToBuy);
			}
		} else {
			purchaseStateManager.startBuySequence(PurchaseStateManager.PurchaseState.ALBUM_DETAIL, this, itemToBuy);
		}
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.message_content);
		getBundleValues();
		// Wraps the friend's raw message with the friend's name using the Label_Friend_Message
		// format, so it must follow getBundleValues.
		message = getString(R.string.Label_Friend_Message, friendItem.getName(), message);
		bundleAdapter = new BundleAdapter(new BundleJobFactory(), this, R.layout.entire_bundle_message_item);
		bundleAdapter.setOnItemClickListener(this);
		bundleAdapter.setOnBuyClickListener(this);
		bundleAdapter.setOnPlayClickListener(this);
		bundleAdapter.fetchInitialData();
		// Views are bound last because initUIComponents attaches the adapter created above.
		initUIComponents();
	}

	@Override
	protected void onDestroy() {
		if (bundleAdapter != null) {
			// The adapter is destroyed only when the activity is finishing.
			if (isFinishing()) {
				bundleAdapter.onDestroy();
			}
			bundleAdapter = null;
		}
		cleanupUIComponents();
		bundleId = null;
		friendItem = null;
		friendMDN = null;
		title = null;
		message = null;
		super.onDestroy();
	}

	public void onItemClick(ListableItem itemClicked) {
		if (itemClicked instanceof MediaItem) {
			setPageNumber((MediaItem) itemClicked);
		}
		// The screen id, chosen from the item's content type, tells the options menu whether a
		// nested bundle or a single item was picked.
		if (itemClicked.getContentType() == ContentType.BUNDLE) {
			setScreen(Screen.SCRN_FRND_RECOMMEND_DETAIL_BUNDLE);
		} else {
			setScreen(Screen.SCRN_FRND_RECOMMEND_DETAIL_BUNDLE_ITEM);
		}
		showContextOptionsMenu(itemClicked);
	}

	@Override
	protected void onOrientationChanged() {
		// The old list is torn down before the new layout is set; the views are then rebuilt from
		// the fields this instance keeps, such as message and title.
		cleanupUIComponents();
		setContentViewForRotation(R.layout.message_content);
		initUIComponents();
	}

	public void onPlayClick(MediaItem itemToPlay) {
		setPageNumber(itemToPlay);
		PlayerUtils.preview(this, itemToPlay);
	}

	public void setFriendMDN(FriendRcmdsItem friendRcmdsItem) {
		friendMDN = friendRcmdsItem.getFriendRcmdMDN();
	}

	private class BundleJobFactory implements PagedJobFactory {

		public Job getJob(JobListener listener, int page) {
			// Reads the activity's bundleId at call time, so each page request uses the bundle set
			// by getBundleValues.
			return new GetBundleJob(listener, bundleId, page, getJobName());
		}

		public String getJobName() {
			return "bundle";
		}
	}

}
