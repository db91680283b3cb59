/*
 * Turns pages of recommendation nodes into list rows, optionally tied to a friend. setData_Impl
 * reads the total count and segment size and stores the first page from position 0; addDataAt
 * stores later pages at the given index. makeItem settles each node's content type and builds the
 * matching item. It wraps that item, the friend's message and the first preview in a
 * FriendRcmdsItem, which is kept in a sparse array by list position. getFilledDataView inflates a
 * layout chosen by type and fills it, and the buy and play buttons pass the tagged item to the
 * listeners set by the owning code.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.activity.FriendRcmdsActivity;
import com.pv.verizon.mod31.android.activity.FriendRcmdsUtils;
import com.pv.verizon.mod31.android.activity.OnBuyClickListener;
import com.pv.verizon.mod31.android.activity.OnPlayClickListener;
import com.pv.verizon.mod31.android.data.AlbumItem;
import com.pv.verizon.mod31.android.data.Artist;
import com.pv.verizon.mod31.android.data.BundleItem;
import com.pv.verizon.mod31.android.data.FriendRcmdsItem;
import com.pv.verizon.mod31.android.data.JukeboxItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.data.MediaItem;
import com.pv.verizon.mod31.android.data.PlaylistContentItem;
import com.pv.verizon.mod31.android.data.PlaylistItem;
import com.pv.verizon.mod31.android.data.RBTItem;
import com.pv.verizon.mod31.android.data.RingtoneItem;
import com.pv.verizon.mod31.android.data.SongItem;
import com.pv.verizon.mod31.android.widget.EllipsizeOrMarqueeRelativeLayout;
import com.pv.verizon.mod31.android.widget.ListItem;
import com.pv.verizon.mod31.android.widget.MusicItemView;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.network.recommend.data.NodeDisplayRcmds;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Vector;

public class RcmdsAdapter extends BaseListItemAdapter {

    protected static final boolean DEBUG = false;

    /**
     * Highest position written to the sparse array, or -1 before any data; it is handed to the
     * destroy helper in onDestroy.
     */
    private int maxArrayIndex = -1;

    /**
     * Keyed by absolute list position, so pages added at different offsets sit side by side; a
     * missing key reads as null.
     */
    private SparseArray<FriendRcmdsItem> rcmdsSparseArray = new SparseArray<FriendRcmdsItem>();

    private OnBuyClickListener onBuyClickListener;

    private OnPlayClickListener onPlayClickListener;

    public RcmdsAdapter(PagedJobFactory jobFactory, BaseMODActivity activity) {
        super(jobFactory, activity);
    }

    /**
     * Writes the nodes at consecutive keys from startPosition. For startPosition 20 and ten nodes,
     * the keys are 20 to 29, and maxArrayIndex rises to 29 if it was lower.
     */
    private void addAll(ContentByGroup newContentByGroup, int startPosition) {
        Vector<NodeDisplayRcmds> nodes = (Vector<NodeDisplayRcmds>) newContentByGroup.getNodes();
        int position = startPosition;

        for (NodeDisplayRcmds newNode : nodes) {
            // SparseArray.append is fastest for keys above every existing key and behaves like a
            // normal put otherwise, so earlier positions can still be filled.
            rcmdsSparseArray.append(position, makeItem(newNode));
            position++;
        }

        int lastArrayIndex = position - 1;

        if (lastArrayIndex > maxArrayIndex) {
            maxArrayIndex = lastArrayIndex;
        }
    }

    /**
     * A null content type is treated as ARTIST. Artists get the list-item layout, albums and
     * jukeboxes the album layout, and playlists their own. Songs, ringtones, RINGBACK_TONE,
     * bundles and any other type get the music-item layout.
     */
    private int getLayout(ListableItem mediaItem) {
        ContentType contentType = mediaItem.getContentType();

        if (contentType == null)
            contentType = ContentType.ARTIST;

        if (contentType == null) {
            Logger.logError("Unable to determine content type for NodeDisplay");

            return R.layout.music_item;
        }

        int layout = 0;

        switch (contentType) {
            case ARTIST:
                layout = R.layout.artists_list_item;
                break;

            case ALBUM:
            case JUKEBOX:
                layout = R.layout.album_item;
                break;

            case PLAYLIST:
                layout = R.layout.playlist_item;
                break;

            case SONG:
            case RINGTONE:
            case RINGBACK_TONE:
            case BUNDLE:
                layout = R.layout.music_item;
                break;

            default:
                Logger.logError("getLayout() unhandled content type :" + contentType.getServerText());
                layout = R.layout.music_item;
                break;
        }

        return layout;
    }

    private FriendRcmdsItem getRcmdsItem(int position) {
        return rcmdsSparseArray.get(position);
    }

    private ListableItem getRecommendedItem(int position) {
        FriendRcmdsItem recommendedItem = getRcmdsItem(position);

        return recommendedItem != null ? recommendedItem.getListableItem() : null;
    }

    private FriendRcmdsItem makeItem(NodeDisplayRcmds nodeDisplayRcmds) {
        // The type is settled in order: the item content type, replaced by the node type when that
        // is known, replaced by ARTIST when an artist id is present, and finally replaced by the
        // category type when one is present or nothing else matched. So a node with both an artist
        // id and a category type ends up with the category's type.
        ContentType contentType = ContentType.getContentTypeForServerText(nodeDisplayRcmds.getItemContentType());
        ContentType nodeTypeContentType = ContentType.getContentTypeForServerText(nodeDisplayRcmds.getNodeType());
        String friendsMessage = nodeDisplayRcmds.getNodeFriendMessage();
        String artistID = nodeDisplayRcmds.getArtistID();
        String categoryType = nodeDisplayRcmds.getCategoryType();

        if (nodeTypeContentType != null) { // The node type takes precedence over the item content type
            contentType = nodeTypeContentType;
        }

        if (artistID != null) { // Nodes carrying an artist id are treated as artists
            contentType = ContentType.ARTIST;

            // The node itself is rewritten as an artist, so later readers of the node see the same
            // type.
            nodeDisplayRcmds.setNodeType(ContentType.ARTIST.toString());
            nodeDisplayRcmds.setItemContentType(ContentType.ARTIST.toString());
        }

        if ((contentType == null) || (categoryType != null)) { // Category nodes take their type, name and artist from the category
            contentType = ContentType.getContentTypeForServerText(categoryType);

            // Category nodes show the category's name and artist in place of their own.
            nodeDisplayRcmds.setNodeDisplayName(nodeDisplayRcmds.getCategoryName());
            nodeDisplayRcmds.setArtist(nodeDisplayRcmds.getCategoryArtistName());
        }

        ListableItem mediaItem = null;

        if (contentType == null) {
            Logger.logError("Unable to determine content type for NodeDisplay");
        } else {
            switch (contentType) {
                case ARTIST:
                    // The artist id must be a decimal number; Long.parseLong throws
                    // NumberFormatException for anything else, including null.
                    mediaItem = new Artist(nodeDisplayRcmds.getArtistName(), Long.parseLong(nodeDisplayRcmds.getArtistID()));
                    break;

                case ALBUM:
                    mediaItem = new AlbumItem(nodeDisplayRcmds);
                    break;

                case PLAYLIST:
                    mediaItem = new PlaylistItem(nodeDisplayRcmds);
                    break;

                case PLAYLISTCONTENT:
                    mediaItem = new PlaylistContentItem(nodeDisplayRcmds);
                    break;

                case SONG:
                    mediaItem = new SongItem(nodeDisplayRcmds);
                    break;

                case RINGTONE:
                    mediaItem = new RingtoneItem(nodeDisplayRcmds);
                    break;

                case RINGBACK_TONE:
                    mediaItem = new RBTItem(nodeDisplayRcmds);
                    ((MediaItem) mediaItem).setHasRingbackTone(true);
                    break;

                case JUKEBOX:
                    mediaItem = new JukeboxItem(nodeDisplayRcmds);
                    break;

                case BUNDLE:
                    mediaItem = new BundleItem(nodeDisplayRcmds);
                    break;

                // An unknown type leaves the media item null. The wrapper is still stored, but
                // getRecommendedItem returns null for it and the row is not filled.
                default:
                    Logger.logError("RcmdsAdapter.makeItem unhandled content type :" + contentType.getServerText());
                    mediaItem = null;
                    break;
            }
        }

        FriendRcmdsItem friendRcmdsItem = null;

        // On the friend screen, the wrapper also carries the friend's MDN and a display name from
        // contacts. The name falls back to the MDN when no contact name is found.
        if (getActivity() instanceof FriendRcmdsActivity) {
            FriendRcmdsActivity friendRcmdsActivity = ((FriendRcmdsActivity) getActivity());

            String friendsName = FriendRcmdsUtils.findFriendFromContacts(getActivity(), friendRcmdsActivity.getFriendMDN());

            if ((friendsName == null) || (friendsName.length() == 0)) {
                friendsName = friendRcmdsActivity.getFriendMDN();
            }

            friendRcmdsItem = new FriendRcmdsItem(
                    mediaItem, friendsMessage, friendRcmdsActivity.getFriendMDN(), friendsName);
        } else {
            friendRcmdsItem = new FriendRcmdsItem(mediaItem, friendsMessage);
        }

        DataList previewList = nodeDisplayRcmds.getNodePreview();

        // Only the first preview's URL and MIME type are kept.
        if (previewList != null && previewList.size() > 0) {
            NodePreview previewNode = (NodePreview) previewList.elementAt(0);

            if (previewNode != null) { // We already checked the previewList.size(), so this should not be null
                friendRcmdsItem.setPreviewURL(previewNode.getNodePreview());
                friendRcmdsItem.setPreviewMimeType(previewNode.getNodePreviewMIME());
            }
        }

        return friendRcmdsItem;
    }

    private void setViewContents(int position, Object viewObject) {
        FriendRcmdsItem friendRcmsItem = getRcmdsItem(position);
        ListableItem mItem = getRecommendedItem(position);

        // Rows are filled only when both the wrapper and its media item exist.
        if ((friendRcmsItem != null) && (mItem != null)) {
            ListableItem item;

            // The view's tag is the FriendRcmdsItem when the fetch job is getFriendRcmds and the
            // bare item otherwise; onBuyClick and onPlayClick accept both.
            if ("getFriendRcmds".equals(fetchJobFactory.getJobName())) {
                // Job is retrieving friends recommendations
                item = friendRcmsItem;
            } else {
                item = mItem;
            }

            if (viewObject instanceof MusicItemView) {
                MediaItem mediaItem = (MediaItem) mItem;
                MusicItemView v = (MusicItemView) viewObject;

                v.setTitle(mItem.getName());
                v.setArtist(mediaItem.getArtistName());
                v.setArtwork(mediaItem.getDefaultIconId());

                String price = "";

                // Artists and playlists show no price. Other prices get a leading dollar sign when
                // it is missing, so "0.99" shows as "$0.99", and a null price shows as empty.
                if ((mItem.getContentType() != ContentType.ARTIST) && (mItem.getContentType() != ContentType.PLAYLIST)) {

                    price = mediaItem.getPrice();

                    if (price != null) {
                        if (!price.startsWith("$")) {
                            price = "$" + price;
                        }
                    } else {
                        price = "";
                    }
                }

                v.setPrice(price);
                v.setExplicit(mediaItem.hasExplicit());
                v.setTag(item);

                // Bundle rows hide the play and buy buttons; jukebox rows show the price where the
                // artist name would be.
                if (mItem.getContentType() == ContentType.BUNDLE) {
                    // Hide the play and buy buttons
                    ImageView playButton = (ImageView) v.findViewById(R.id.play_button);
                    ImageView buyButton = (ImageView) v.findViewById(R.id.buy_button);

                    if (playButton != null) {
                        playButton.setVisibility(View.GONE);
                    }

                    if (buyButton != null) {
                        buyButton.setVisibility(View.GONE);
                    }
                } else if (mItem.getContentType() == ContentType.JUKEBOX)
                    v.setArtist(price);

                v.postInvalidate();

            } else if (viewObject instanceof ListItem) {
                // ListItem rows are inflated only for ARTIST items, so the item is an Artist here.
                Artist artist = (Artist) mItem;
                ListItem listItem = (ListItem) viewObject;

                listItem.setTitle(artist.getName());
                listItem.setTag(item);
                listItem.postInvalidate();

            } else {
                Logger.logError("ERROR: Not valid view: " + viewObject);
            }
        }
    }

    @Override
    protected void addDataAt(Object data, int index) {
        if (!(data instanceof ContentByGroup)) {
            throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
        }

        // index is the list position of the page's first node.
        addAll((ContentByGroup) data, index);
    }

    @Override
    protected void addListeners(View view) {
        super.addListeners(view);

        if (view instanceof MusicItemView) {
            MusicItemView musicItemView = (MusicItemView) view;

            // Both listeners cast the clicked view to MusicItemView to read its tag.
            musicItemView.setBuyButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBuyClick((MusicItemView) v);
                }
            });

            musicItemView.setPlayButtonOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlayClick((MusicItemView) v);
                }
            });
        }
    }

    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_triple;
    }

    @Override
    protected View getFilledDataView(int position, View convertView, ViewGroup parent) {
        ListableItem mItem = getRecommendedItem(position);

        if (mItem != null) {
            try {
                LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                EllipsizeOrMarqueeRelativeLayout view = null;

                if (mItem.getContentType() != ContentType.ARTIST) {
                    view = (MusicItemView) inflater.inflate(getLayout(mItem), parent, false /* attachToRoot */);
                    setViewContents(position, view);
                } else {
                    view = (ListItem) inflater.inflate(getLayout(mItem), parent, false /* attachToRoot */);
                    setViewContents(position, view);
                }

                return (EllipsizeOrMarqueeRelativeLayout) view;
            } catch (Exception e) {
                Logger.logError("Exception in getFilled " + e);
            }
        }

        return null;
    }

    @Override
    public Object getItem(int position) {
        return getRecommendedItem(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for a position with no item. Artists use their numeric id, playlists and
        // bundles their category id, and other typed items their item id, each parsed with
        // Long.parseLong. A null content type throws IllegalArgumentException.
        long retVal = 0;

        ListableItem listableItem = getRecommendedItem(position);

        if (listableItem != null) {
            ContentType contentType = listableItem.getContentType();

            if (contentType == ContentType.ARTIST) {
                retVal = ((Artist) listableItem).getId();
            } else if (contentType == ContentType.PLAYLIST) {
                retVal = Long.parseLong(((PlaylistItem) listableItem).getCategoryID());
            } else if (contentType == ContentType.BUNDLE) {
                retVal = Long.parseLong(((BundleItem) listableItem).getCategoryID());
            } else if (contentType != null) {
                retVal = Long.parseLong(((MediaItem) listableItem).getItemID());
            } else {
                throw new IllegalArgumentException("Invalid ContentType: " + contentType);
            }
        }

        return retVal;
    }

    /**
     * The buy-option flag is cleared before the item goes to the listener. A tag that is not a
     * MediaItem is taken to be a FriendRcmdsItem wrapping one.
     */
    public void onBuyClick(MusicItemView v) {
        if (onBuyClickListener != null) {
            Object buySong = v.getTag();

            if (buySong instanceof MediaItem) {
                MediaItem songItem = (MediaItem) buySong;
                songItem.setBuyWithOption(false);

                onBuyClickListener.onBuyClick(songItem);
            } else {
                MediaItem songItem = (MediaItem) (((FriendRcmdsItem) buySong).getListableItem());
                songItem.setBuyWithOption(false);

                onBuyClickListener.onBuyClick(songItem);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (rcmdsSparseArray != null) {
            ActivityUtils.destroy(rcmdsSparseArray, maxArrayIndex);
            rcmdsSparseArray = null;
        }

        // With the listeners dropped, later button clicks do nothing.
        onBuyClickListener = null;
        onPlayClickListener = null;

        super.onDestroy();
    }

    /**
     * Nothing happens until a play listener is set; the tag is unwrapped the same way as in
     * onBuyClick.
     */
    public void onPlayClick(MusicItemView v) {
        if (onPlayClickListener != null) {
            Object playSong = v.getTag();

            MediaItem songItem;
            if (playSong instanceof MediaItem) {
                songItem = (MediaItem) playSong;
            } else {
                songItem = (MediaItem) (((FriendRcmdsItem) playSong).getListableItem());
            }
            onPlayClickListener.onPlayClick(songItem);
        }
    }

    @Override
    protected void setData_Impl(Object data) {
        if (!(data instanceof ContentByGroup)) {
            throw new IllegalArgumentException("data not ContentByGroup: " + data.getClass().getName());
        }

        ContentByGroup newContentByGroup = (ContentByGroup) data;

        // The total count arrives as text and must parse as an int, or Integer.parseInt throws
        // NumberFormatException.
        setTotalCount(Integer.parseInt(newContentByGroup.getTotalCount()));
        setSegmentSize(newContentByGroup.getSegmentSize());

        // The first page always starts at position 0.
        addAll(newContentByGroup, 0);
    }

    public void setOnBuyClickListener(OnBuyClickListener buyClickListener) {
        this.onBuyClickListener = buyClickListener;
    }

    public void setOnPlayClickListener(OnPlayClickListener playClickListener) {
        this.onPlayClickListener = playClickListener;
    }

}
