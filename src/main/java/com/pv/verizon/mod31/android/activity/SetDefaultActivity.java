/*
 * Lets the user pick one purchased item, other than ringtones and songs, as the default.
 * onCreate_Impl takes the item list from the launching intent, inflates one checkable row per
 * eligible item and keeps the rows in defaultItems. The click listener keeps at most one row
 * checked. The Done soft key hands the checked row's item to RBTUtils. showSetDefaultSuccessDialog
 * keeps its item in savedItem and shows a confirmation whose dismissal finishes the activity, and
 * restoreDialog shows it again after the activity is recreated.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.data.DialogData;
import com.pv.verizon.mod31.android.data.DownloadItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.SaveDialogData;
import com.pv.verizon.mod31.android.widget.DefaultItemView;
import com.pv.verizon.mod31.android.widget.SoftkeyBar;

import java.util.ArrayList;
import java.util.Iterator;

public class SetDefaultActivity extends BaseMODActivity
{
	private static final String SAVED_ITEM = "SavedItem";
	private static final boolean DEBUG = false;

	/**
	 * Item shown in the latest success dialog; it is written to the saved state only while a
	 * dialog is showing.
	 */
	private DownloadItem savedItem;
	/**
	 * Rows added to the container, in list order; each row's tag is its DownloadItem.
	 */
	private ArrayList<DefaultItemView> defaultItems;

	private static int getTitleResourceID() {
		return R.string.Title_Set_Default;
	}

	/**
	 * The intent is not read; the title is always the set-default string resource.
	 */
	public static String getTitleText(Context context, Intent intent) {
		return context.getString(getTitleResourceID());
	}

	@Override
	protected void handleDoneSoftKey() {
		// Every checked row is passed to RBTUtils, but the click listener allows at most one, so
		// at most one call is made. With no rows, or with no row checked, the screen just closes;
		// once an item has been set, it stays open here.
		if (defaultItems.size() > 0) {
			DownloadItem defaultItem = null;
			for (DefaultItemView _curView : defaultItems) {
				if (_curView.isChecked()) {
					defaultItem = (DownloadItem) _curView.getTag();
					RBTUtils.setPurchasedItemAsDefault(this, defaultItem);
				}
			}

			if (defaultItem == null) {
				finish();
			}
		} else {
			finish();
		}
	}

	@Override
	public void onCreate_Impl(Bundle savedInstanceState) {
		setContentView(R.layout.set_default);

		setScreenTitle(getTitleResourceID());

		registerSoftkeys(SoftkeyBar.DONE_CANCEL);

		MediaItem parentItem = IntentUtils.getMediaItem(getIntent());

		ArrayList<DownloadItem> allPurchasedItems = IntentUtils.getAllPurchasedItems(getIntent());
		ArrayList<DownloadItem> purchasedItems;

		// The full purchased list is used only when it is present and the parent item is a bundle;
		// in every other case the intent's download items are listed. parentItem is read only when
		// the full list is non-null.
		if (allPurchasedItems == null || (allPurchasedItems != null
				&& parentItem.getContentType() != ContentType.BUNDLE)) {
			purchasedItems = IntentUtils.getDownloadItems(getIntent());
		} else {
			purchasedItems = allPurchasedItems;
		}

		LinearLayout container = (LinearLayout) findViewById(R.id.default_items_container);
		Iterator<DownloadItem> items = purchasedItems.iterator();

		LayoutInflater liLI = null;
		Context context = getApplicationContext();

		this.defaultItems = new ArrayList<DefaultItemView>();

		liLI = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		while (items.hasNext()) {
			DownloadItem item = items.next();
			DefaultItemView view = (DefaultItemView) liLI.inflate(R.layout.default_item,
					(FrameLayout) findViewById(com.pv.android.verizon.mod.R.id.main_frame), false);
			view.setTitle(item.getName());

			// Ringtones and songs are not offered as defaults
			if (item.getContentType() != ContentType.RINGTONE
					&& item.getContentType() != ContentType.SONG) {
				// Only ringback tones and jukebox items get a type icon; other allowed types are
				// listed without one.
				if (item.getContentType() == ContentType.RINGBACK_TONE) {
					view.setContentTypeImage(ContentType.RINGBACK_TONE);
				} else if (item.getContentType() == ContentType.JUKEBOX) {
					view.setContentTypeImage(ContentType.JUKEBOX);
				}

				// The tag links the row back to its item for handleDoneSoftKey.
				view.setTag(item);
				view.setDefaultItemOnClickListener(onDefaultItemClickListener);
				container.addView(view);
				this.defaultItems.add(view);
			}
		}
	}

	/**
	 * Acts like a radio group that can be cleared: the tapped row toggles and every other row is
	 * unchecked, so tapping the checked row leaves none checked.
	 */
	private View.OnClickListener onDefaultItemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v instanceof DefaultItemView) {
				DefaultItemView senderView = (DefaultItemView) v;

				senderView.setIsChecked(!senderView.isChecked());

				int listLength = defaultItems.size();
				DefaultItemView currentView;

				for (int i=0; i<listLength; i++) {
					currentView = defaultItems.get(i);

					if (currentView != senderView) {
						currentView.setIsChecked(false);
					}
				}
			}
		}
	};

	@Override
	protected void onDestroy() {
		this.defaultItems = null;
		this.savedItem = null;

		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {

		if (getDialogUtils().isDialogShowing()) {
			outState.putSerializable(SAVED_ITEM, savedItem);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void restoreDialog(SaveDialogData data) {
		if (data != null) {
			// Both success dialog types are rebuilt from the item kept in the SaveDialogData; any
			// other dialog, or a null one, goes to the base class.
			if (data.getData() == DialogData.SET_RBT_AS_DEFAULT
					|| data.getData() == DialogData.SET_JUKEBOX_AS_DEFAULT) {
				showSetDefaultSuccessDialog((DownloadItem) data.getItem());
			} else {
				super.restoreDialog(data);
			}

		} else {
			super.restoreDialog(data);
		}
	}

	/**
	 * Stores item in savedItem before showing, so onSaveInstanceState can persist it. Items that
	 * are neither ringback tones nor jukebox items are stored, but no dialog is shown and the
	 * activity stays open.
	 */
	public void showSetDefaultSuccessDialog(DownloadItem item) {

		final View.OnClickListener dismissListener = new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				SetDefaultActivity.this.finish();
			}
		};

		this.savedItem = item;

		if (item.getContentType() == ContentType.RINGBACK_TONE) {
			// The item name fills the format placeholder in the message resource.
			String DialogMessage = String.format(getString(R.string.Message_Set_Default_RBT), item.getName());
			getDialogUtils().saveItemAndShowDialog(DialogData.SET_RBT_AS_DEFAULT, savedItem, getString(getTitleResourceID()),
				DialogMessage, dismissListener);

		} else if (item.getContentType() == ContentType.JUKEBOX) {
			String DialogMessage = String.format(getString(R.string.Message_Set_Default_Jukebox), item.getName());
			getDialogUtils().saveItemAndShowDialog(DialogData.SET_JUKEBOX_AS_DEFAULT, savedItem, getString(getTitleResourceID()),
					DialogMessage, dismissListener);

		}
	}
}
