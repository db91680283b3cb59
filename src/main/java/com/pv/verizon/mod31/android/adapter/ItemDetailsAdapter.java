/*
 * Turns one GetDetailsData response into label/value rows for an item details screen. setData_Impl
 * copies the response into the item* fields. It then calls addDetailFields, which builds
 * DetailItem rows into detailFields according to the content type, and sets both the total count
 * and the segment size to the row count. getFilledDataView inflates an ItemDetailsFieldLayout for
 * each position and fills it from detailFields, while the artwork bytes and the explicit flag are
 * read through their own getters. onDestroy nulls the row list and every field, so nothing should
 * call the adapter after that.
 */
package com.pv.verizon.mod31.android.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pv.android.verizon.mod.R;
import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.activity.ActivityUtils;
import com.pv.verizon.mod31.android.activity.BaseMODActivity;
import com.pv.verizon.mod31.android.data.DetailItem;
import com.pv.verizon.mod31.android.data.ListableItem;
import com.pv.verizon.mod31.android.widget.ItemDetailsFieldLayout;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.job.PagedJobFactory;
import com.pv.verizon.mod31.common.util.Logger;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Extends {@link BaseListItemAdapter} Used to create a GetItemDetails screen.
 */
public class ItemDetailsAdapter extends BaseListItemAdapter {

    /** Constant, Debugging */
    private static final boolean DEBUG = false;

    
    /** Context */
    Context context = getActivity().getApplicationContext();

    /** Details data */
    private GetDetailsData detailsData;

    /** Dynamic list of fields */
    private List<ListableItem> detailFields = new ArrayList<ListableItem>();

    /** Boolean, indicate if item is explicit */
    private Boolean itemExplicit;

    /** Artwork bytes */
    private byte[] itemArtwork;

    /** String Type */
    private String itemType;
    /** String Title */
    private String itemTitle;
    /** String Artist */
    private String itemArtist;
    /** String Album */
    private String itemAlbum;
    /** String Genre */
    private String itemGenres;
    /** String Released */
    private String itemReleaseDate;
    /** String Length */
    private String itemLength;
    /** String Size */
    private String itemSize;
    /** String Format */
    private String itemFormat;
    /** String Copyright */
    private String itemPhonoCopyright;
    /** String Copyright */
    private String itemVisualCopyright;

    /**
     * Constructor
     * 
     * @param jobFactory {@link PagedJobFactory} fetches paged jobs
     * @param parentActivity {@link BaseMODActivity} to append UI results to
     */
    public ItemDetailsAdapter(PagedJobFactory jobFactory, BaseMODActivity parentActivity) {
        // The context field's initializer runs only after this super call returns, and it calls
        // getActivity(), so the base constructor must already have stored the activity.
        super(jobFactory, parentActivity);
    }

    /**
     * Dynamically adds field and value pairs for the details
     */
    private void addDetailFields() {
        NodeDisplay node = new NodeDisplay();
        // If this lookup gives null, the first row gets no label and every type-gated row below is
        // skipped, because each `type ==` test fails.
        ContentType type = ContentType.getContentTypeForServerText(itemType);

        if (type != null) {
            // getItemTypeLabelString returns null for anything but ALBUM, SONG, RINGTONE and
            // RINGBACK_TONE, so other types still get a row with a null label.
            node.setCategoryName(getItemTypeLabelString(type));
        }
        if (itemTitle != null) {
            node.setCategoryDescriptionOverwrite(itemTitle);
        }

        detailFields.add(makeItem(node));

        if (itemArtist != null) {
            node = new NodeDisplay();
            node.setCategoryName(context.getString(R.string.Item_Details_Label_Artist));
            node.setCategoryDescriptionOverwrite(itemArtist);
            detailFields.add(makeItem(node));
        }

        if (itemAlbum != null) {
            // The album row is added only for SONG items.
            if (type == ContentType.SONG) {
                node = new NodeDisplay();
                node.setCategoryName(context.getString(R.string.Item_Details_Label_Album));
                node.setCategoryDescriptionOverwrite(itemAlbum);
                detailFields.add(makeItem(node));
            }
        }

        // After setData_Impl, itemGenres is never null, because getGenreString returns at least
        // "". So albums and songs get a Genres row even when there are no genres.
        if (itemGenres != null) {
            if (type == ContentType.ALBUM || type == ContentType.SONG) {
                node = new NodeDisplay();
                node.setCategoryName(context.getString(R.string.Item_Details_Label_Genres));
                node.setCategoryDescriptionOverwrite(itemGenres);
                detailFields.add(makeItem(node));
            }
        }

        // Albums always get a release date row, even when itemReleaseDate is null.
        if (type == ContentType.ALBUM) {
            node = new NodeDisplay();
            node.setCategoryName(context.getString(R.string.Item_Details_Label_Release_Date));
            node.setCategoryDescriptionOverwrite(itemReleaseDate);
            detailFields.add(makeItem(node));
        }

        if (type == ContentType.SONG) {
            if (itemLength != null) {
                node = new NodeDisplay();
                node.setCategoryName(context.getString(R.string.Item_Details_Label_Length));
                node.setCategoryDescriptionOverwrite(itemLength);
                detailFields.add(makeItem(node));
            }

            if (itemSize != null) {
                node = new NodeDisplay();
                node.setCategoryName(context.getString(R.string.Item_Details_Label_Size));
                // The byte count is converted before formatting. For example, "5242880" becomes
                // "5.00", which is put into the size value string.
                node.setCategoryDescriptionOverwrite(String.format(
                        context.getString(R.string.Item_Details_Label_Size_Value), getSizeInMB(itemSize)));
                detailFields.add(makeItem(node));
            }

            if (itemFormat != null) {
                node = new NodeDisplay();
                node.setCategoryName(context.getString(R.string.Item_Details_Label_Format));
                node.setCategoryDescriptionOverwrite(itemFormat);
                detailFields.add(makeItem(node));
            }
        }

        if (type == ContentType.ALBUM || type == ContentType.SONG) {
            itemPhonoCopyright = (itemPhonoCopyright == null) ? "" : itemPhonoCopyright;
            itemVisualCopyright = (itemVisualCopyright == null) ? "" : itemVisualCopyright;

            String divider = "";
            if (itemPhonoCopyright.equals("") == false) {
                divider = "\n";
            }

            String itemCopyright = itemPhonoCopyright + divider + itemVisualCopyright;
            node = new NodeDisplay();
            node.setCategoryName(context.getString(R.string.Item_Details_Label_Copyright));
            node.setCategoryDescriptionOverwrite(itemCopyright);
            detailFields.add(makeItem(node));
        }

    }

    /**
     * Returns a string of comma separated genre names
     * 
     * @param iList {@link DataList}
     * @return {@link String} comma delimited string, empty if there are no genres
     */
    private String getGenreString(DataList iList) {
        // Each element's toString is joined with ", ", so "Rock" and "Pop" give "Rock, Pop". A
        // null or empty list gives "".
        String s = "";

        if (iList != null) {
            for (int i = 0; i < iList.size(); i++) {
                s += iList.elementAt(i).toString();
                // The separator is skipped after the last element, so no trailing ", " is added.
                if (i != iList.size() - 1) {
                    s += ", ";
                }
            }
        }

        return s;
    }

    /**
     * Returns the string for the label, taking content type into consideration
     * 
     * @param type {@link ContentType}
     * @return {@link String} for label
     */
    private String getItemTypeLabelString(ContentType type) {
        // Only the four types below have a label. For any other type resId stays -1, and
        // null is returned.
        int resId = -1;

        switch (type) {
        case ALBUM:
            resId = R.string.Item_Details_Label_Album;
            break;
        case SONG:
            resId = R.string.Item_Details_Label_Song;
            break;
        case RINGTONE:
            resId = R.string.Item_Details_Label_Ringtone;
            break;
        case RINGBACK_TONE:
            resId = R.string.Item_Details_Label_Ringback_Tone;
            break;
        default:    
            break;
        }

        // -1 marks that no case matched. It is never a real resource id here.
        if (resId == -1) {
            return null;
        }
        return context.getString(resId);
    }

    /**
     * Convert bytes to megabytes
     * 
     * @param s size in bytes
     * @return size in megabytes with two decimals
     */
    private String getSizeInMB(String s) {
        // The "###.00" pattern always shows two decimals but no mandatory integer digit, so 524288
        // bytes (0.5 MB) formats as ".50".
        DecimalFormat df = new DecimalFormat("###.00");

        // A non-numeric size throws NumberFormatException here. setData_Impl does not catch it.
        double size = Double.parseDouble(s);
        // Divides by 1048576 (1024 × 1024), so 3145728 bytes gives 3.0, formatted as "3.00".
        double sizeMB = size / 1048576;

        return df.format(sizeMB);
    }

    /**
     * Returns a DetailItem
     * 
     * @param nodeDisplay {@link NodeDisplay} pulls data from here to create
     *            custom `row` label and value
     * @return {@link ListableItem} pair
     */
    public static ListableItem makeItem(NodeDisplay nodeDisplay) {
        // The category name becomes the row's field and the description overwrite becomes its
        // value. It is static, so rows can be built without an adapter instance.
        return new DetailItem(nodeDisplay.getCategoryName(), nodeDisplay.getCategoryDescriptionOverwrite());
    }

    /**
     * Set up the item's content
     * 
     * @param pos {@link Integer} position
     * @param view {@link ItemDetailsFieldLayout} view
     */
    private void setViewContents(final int pos, final Object view) {
        // detailFields is null only after onDestroy. Every row it holds comes from makeItem, so
        // the DetailItem cast below matches.
        if (detailFields != null) {
            final ListableItem item = detailFields.get(pos);
            if (view instanceof ItemDetailsFieldLayout) {
                DetailItem detailItem = (DetailItem) item;
                ItemDetailsFieldLayout ifl = (ItemDetailsFieldLayout) view;

                ifl.setItemLabel(detailItem.getField());
                ifl.setItemValue(detailItem.getValue());
                ifl.setTag(detailItem);

                ifl.postInvalidate();
            }
        }
    }

    @Override
    protected int getConnectingViewId() {
        return R.id.connecting_row_single;
    }

    @Override
    protected long getItemId_Impl(int pos) throws IndexOutOfBoundsException {
        // Rows have no stable ids, so every position reports 0.
        return 0;
    }

    @Override
    protected Object getItem_Impl(int pos) throws IndexOutOfBoundsException {
        return detailFields.get(pos);
    }

    @Override
    protected View getFilledDataView(int pos, View v, ViewGroup parent) {
        // A new layout is inflated on every call and the recycled view v is ignored. Any exception
        // is logged and null is returned.
        ItemDetailsFieldLayout ifl = null;
        try {
            final LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ifl = (ItemDetailsFieldLayout) inflater.inflate(R.layout.item_details_field, parent, false);

            if (ifl != null) {
                setViewContents(pos, ifl);
            }
        } catch (Exception ex) {
            Logger.logError("Exception in ItemDetailsAdapter.getFilledDataView " + ex);
            ifl = null;
        }

        return ifl;
    }

    /**
     * This only checks the type: it stores nothing and adds no rows. A null data throws
     * NullPointerException from getClass.
     */
    protected void addData_Impl(Object data) {
        if (!(data instanceof GetDetailsData)) {
            throw new IllegalArgumentException("data not GetDetailsData: " + data.getClass().getName());
        }

    }

    @Override
    public void onDestroy() {
        if (detailFields != null) {
            ActivityUtils.destroy(detailFields);
            detailFields = null;
        }
        // Every field that setData_Impl fills is cleared here.
        detailsData = null;
        itemExplicit = null;
        itemArtwork = null;
        itemType = null;
        itemTitle = null;
        itemArtist = null;
        itemAlbum = null;
        itemGenres = null;
        itemReleaseDate = null;
        itemLength = null;
        itemSize = null;
        itemFormat = null;
        itemPhonoCopyright = null;
        itemVisualCopyright = null;

        super.onDestroy();
    }

    @Override
    protected void setData_Impl(Object data) {
        // A null data fails instanceof and reaches the else branch, where data.getClass() throws
        // NullPointerException instead of IllegalArgumentException.
        if (data instanceof GetDetailsData) {
            detailsData = (GetDetailsData) data;
            itemExplicit = detailsData.getIsExplicit();
            itemArtwork = detailsData.getItemArtwork();
            itemType = detailsData.getCollectionType();
            itemTitle = detailsData.getItemName();
            itemArtist = detailsData.getItemArtist();
            itemAlbum = detailsData.getItemAlbumName();
            // Genres are flattened to a display string right away. addDetailFields only ever sees
            // this string.
            itemGenres = getGenreString(detailsData.getGenreList());
            itemReleaseDate = detailsData.getReleaseDate();
            itemLength = detailsData.getDuration();
            itemSize = detailsData.getItemContentSize();
            itemFormat = detailsData.getItemContentTypeMIME();
            itemPhonoCopyright = detailsData.getPhonoCopyrights();
            itemVisualCopyright = detailsData.getVisualCopyrights();

            // This must run after the fields above are copied, because it reads them. detailFields
            // is never cleared, so a second call appends a second set of rows.
            addDetailFields();

            setTotalCount(detailFields.size());
            setSegmentSize(detailFields.size());
        } else {
            throw new IllegalArgumentException("data not GetDetailsData: " + data.getClass().getName());
        }

    }

    /**
     * Returns a bitmap of the item artwork. No length check.
     * 
     * @return {@link Bitmap} or null
     */
    public Bitmap getArtworkBitmap() {
        Bitmap b = null;

        if (itemArtwork != null) {
            // decodeByteArray returns null when the bytes are not a decodable image, so callers
            // must handle null either way.
            b = BitmapFactory.decodeByteArray(itemArtwork, 0, itemArtwork.length);
        }

        return b;
    }

    /**
     * Returns the adapter's own list, which is null after onDestroy.
     */
    public List<ListableItem> getDetailFields() {
        return detailFields;
    }

    /**
     * Obtain the itemArtwork byte[]
     * 
     * @return {@link byte[]}
     */
    public byte[] getArtwork() {
        return itemArtwork;
    }

    /**
     * Obtain the itemExplicit flag
     * 
     * @return {@link Boolean}
     */
    public Boolean getIsExplicit() {
        return itemExplicit;
    }
}
