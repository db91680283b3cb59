/*
 * Opens the details screen for a leaderboard entry in two steps. leaderBoardItemClicked sends a
 * request for the entry; on success, setLeaderboardItemData takes the first node of the returned
 * group and passes it to getLeaderboardItemDetails. That method picks a content type, preferring
 * the node type over the item content type. It wraps the node in an item tagged with the original
 * page number and starts the matching activity through startActivityDeferred. When neither type
 * resolves, or the type is not handled, an error is logged and nothing starts.
 */
package com.pv.verizon.mod31.android.activity;

import android.content.Context;
import android.content.Intent;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;
import com.pv.verizon.mod31.android.network.query.LeaderBoardItemRequest;
import com.pv.verizon.mod31.android.network.query.RequestWithinActivity;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.ErrorData;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.util.Logger;

public abstract class LeaderBoardUtils {

	private static void getLeaderboardItemDetails(BaseMODActivity activity, NodeDisplay item, int pageNumber) {

		Intent detailsIntent = null;

		Context context = activity.getApplicationContext();

		ContentType itemContentType = ContentType.getContentTypeForServerText(item.getItemContentType());
		ContentType nodeType = ContentType.getContentTypeForServerText(item.getNodeType());
		// The node type wins whenever it resolves; for example, a node whose type maps to BUNDLE
		// but whose content type maps to SONG opens the bundle screen.
		ContentType itemType = (nodeType != null) ? nodeType : itemContentType;

		if (itemType == null) {
			Logger.logError("Unable to determine content type for NodeDisplay");
			return;
		}

		// choose the details screen for the item's content type
		switch (itemType) {

		case ALBUM:
			MediaItem album = MediaItem.makeItem(item);
			album.setPageNumber(pageNumber);
			detailsIntent = IntentUtils.makeIntent(context, AlbumContentActivity.class, album);
			break;

		case SONG:
			// create an intent for the ItemDetailsActivity
			MediaItem song = MediaItem.makeItem(item);
			song.setPageNumber(pageNumber);
			detailsIntent = IntentUtils.makeIntent(context, ItemDetailsActivity.class, song);
			break;

		case RINGTONE:
			// create an intent for the ItemDetailsActivity
			MediaItem ringtone = MediaItem.makeItem(item);
			ringtone.setPageNumber(pageNumber);
			detailsIntent = IntentUtils.makeIntent(context, ItemDetailsActivity.class, ringtone);
			break;

		case RINGBACK_TONE:
			// create an intent for the ItemDetailsActivity
			MediaItem rbt = MediaItem.makeItem(item);
			rbt.setPageNumber(pageNumber);
			detailsIntent = IntentUtils.makeIntent(context, ItemDetailsActivity.class, rbt);
			break;

		case PLAYLIST:
			// create an intent for the PlaylistContentActivity
			PlaylistItem playlist = (PlaylistItem) PlaylistItem.makeItem(item);
			playlist.setPageNumber(pageNumber);
			detailsIntent = IntentUtils.makeIntent(context, PlaylistContentActivity.class, playlist);
			break;

		case BUNDLE:
			// create an intent for the BundleContentActivity
			BundleItem bundle = new BundleItem(item);
			bundle.setPageNumber(pageNumber);
			// Bundles are the only type that uses the supersize intent builder.
			detailsIntent = IntentUtils.makeSupersizeIntent(context, BundleContentActivity.class, bundle);
			break;

		case JUKEBOX:
			// create an intent for the JukeBoxContentActivity
			MediaItem jukebox = MediaItem.makeItem(item);
			jukebox.setPageNumber(pageNumber);
			detailsIntent = IntentUtils.makeIntent(context, JukeBoxContentActivity.class, jukebox);
			break;

		default:
			Logger.logError("LeaderBoard.getLeaderboardItemDetails unhandled content type :" + itemType.getServerText());
			break;
		}

		// Still null only after the default case, so an unhandled type starts no screen.
		if (detailsIntent != null) {
			activity.startActivityDeferred(detailsIntent);
		}
	}

	/**
	 * fromPage is stored in the opened item as its page number; on a request error nothing opens.
	 */
	public static void leaderBoardItemClicked(final BaseMODActivity activity, String leaderboardID, final int fromPage) {
		// Go get details on this item and then show its details
		final LeaderBoardItemRequest leaderBoardItemRequest;
		leaderBoardItemRequest = new LeaderBoardItemRequest(activity, leaderboardID);
		leaderBoardItemRequest.setOnCompletionListener(new RequestWithinActivity.OnCompletionListener() {

			public void onSuccess() {
				Object data = leaderBoardItemRequest.getData();

				setLeaderboardItemData(activity, data, fromPage);
			}

			public void onError(ErrorData error) {
				// nothing to do on error
			}
		});

		leaderBoardItemRequest.execute();
	}

	private static void setLeaderboardItemData(BaseMODActivity activity, Object data, int fromPage) {
		// The response must be a ContentByGroup with at least one node; only the first node is
		// used.
		ContentByGroup contentByGroup = (ContentByGroup)data;
		NodeDisplay item = (NodeDisplay) contentByGroup.getNodes().get(0);
		getLeaderboardItemDetails(activity, item, fromPage);
	}
}
