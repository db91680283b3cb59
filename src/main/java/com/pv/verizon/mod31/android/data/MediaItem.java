package com.pv.verizon.mod31.android.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.util.Logger;

import java.net.URLDecoder;

/**
 * Base class for media items, i.e. items with pricing info.
 *
 */
public abstract class MediaItem extends ListableItem {
  private static final boolean DEBUG = false;
  private String itemID;
  private String categoryID;
  private boolean hasExplicit;
  private int pageNumber;
  private boolean hasRBT;
  private boolean buyWithOption;
  private String previewMimeType;
  private String previewURL;
  private String PPP_id; // from NODEPPPLIST.NODEPPP.ID
  private String price; // from NODEPPPLIST.NODEPPP.PRICE
  /**
   * set(NodeDisplay) never writes this, so it keeps its value when the item is refilled from a
   * node.
   */
  private String updatedPrice;

  private String discountCode;
  private String discountType;

  private String confirmationID;
  private String availableValuePakCredits;
  /**
   * Transient, so the artwork bytes are not serialized with the item and are null after
   * deserialization.
   */
  transient byte[] artwork;
  transient byte[] originalArtwork;

  /**
   * Leaves the content type null.
   */
  public MediaItem() {
  }

  /**
   * @param type 
   */
  protected MediaItem(ContentType type) {
    super(type);
  }

    /**
     * Creates the <code>MediaItem</code> subclass matching the node's content type.
     * The node type takes precedence over the item content type.
     * @param node
     * @return the new item, or null if the content type is unknown or unhandled
     */
    public static MediaItem makeItem(NodeDisplay node) {

      // temporary variable
      MediaItem item = null;
      // Both lookups may return null for server text they do not recognise.
      ContentType itemType = ContentType.getContentTypeForServerText(node.getItemContentType());
      ContentType nodeType = ContentType.getContentTypeForServerText(node.getNodeType());
      // precedence for node.getNodeType()
      if (nodeType != null) {
        itemType = nodeType;
      }
      // If neither type is recognised, the error is logged and null is returned instead of
      // throwing.
      if (itemType == null) {
        Logger.logError("Unable to determine content type for NodeDisplay");
      } else {
        switch (itemType) {
          case SONG :
            item = new SongItem(node);
            break;
          case RINGTONE :
            item = new RingtoneItem(node);
            break;
          case RINGBACK_TONE :
            item = new RBTItem(node);
            item.setHasRingbackTone(true);
            break;
          case BUNDLE :
            item = new BundleItem(node);
            break;
          case JUKEBOX :
            item = new JukeboxItem(node);
            break;
          case PLAYLIST :
            item = new PlaylistItem(node);
            break;
          case PLAYLISTCONTENT :
            item = new PlaylistContentItem(node);
            break;
          case ALBUM :
        	  item = new AlbumItem(node);
        	  break;
          // Content types without a case here also produce null.
          default :
            Logger.logError("MediaItem.makeItem unhandled content type :" + itemType.getServerText());
        }
      }

      return item;
    }

  /**
   * @return the artist name
   */
  public abstract String getArtistName();

  /**
   * @return the artwork
   */
  public byte[] getArtwork() {
    // Returns the held array itself, so changes made by the caller affect this item.
    return artwork;
  }

  /**
   * Generates a Bitmap from the artwork byte array, sampled down by a factor of 2.
   * 
   * @return the bitmap, or null if there is no artwork
   */
  public Bitmap getArtworkBitmap() {
    Bitmap result = null;

    //	Create the Bitmap if required
    if (artwork != null) {
      // decode the byte array to a bitmap
      BitmapFactory.Options options = new BitmapFactory.Options();
      // Decodes at half the width and half the height, a quarter of the pixels. For example,
      // 300x300 artwork becomes a 150x150 bitmap.
      options.inSampleSize = 2;
      // decodeByteArray returns null when the bytes are not a decodable image, so a null result
      // does not always mean the artwork is missing.
      result = BitmapFactory.decodeByteArray(artwork, 0, artwork.length, options);
    }
    return result;
  }

  /**
   * @return the availableValuePakCredits
   */
  public String getAvailableValuePakCredits() {
    return availableValuePakCredits;
  }

  /**
   * @return the categoryID
   */
  public String getCategoryID() {
    return categoryID;
  }

  /**
   * @return
   * @see #confirmationID
   */
  public String getConfirmationID() {
    return confirmationID;
  }

  /**
   * @return the default icon resource id for this item
   */
  public abstract int getDefaultIconId();

  /**
   * @return the discountCode
   */
  public String getDiscountCode() {
    return discountCode;
  }

  /**
   * @return the discountType
   */
  public String getDiscountType() {
    return discountType;
  }

  /**
   * @return
   * @see #itemID
   */
  public String getItemID() {
    return itemID;
  }

  /**
   * @return the originalArtwork
   */
  public byte[] getOriginalArtwork() {
    return originalArtwork;
  }

  /**
   * @return the PPP_id
   */
  public String getPPP_id() {
    return PPP_id;
  }

  /**
   * @return the pageNumber
   */
  public int getPageNumber() {
    return pageNumber;
  }

  /**
   * @return the previewMimeType
   */
  public String getPreviewMimeType() {
    return previewMimeType;
  }

  /**
   * @return the previewURL
   */
  public String getPreviewURL() {
    return previewURL;
  }

  /**
   * @return the price
   */
  public String getPrice() {
    return price;
  }
  
  /**
   * @return the title (the item's name)
   */
  public String getTitle() {
    // Title and name are the same field, so setTitle() and setName() overwrite each other.
    return super.getName();
  }

  /**
   * @return the updatedPrice
   */
  public String getUpdatedPrice() {
    return updatedPrice;
  }

  /**
   * @return
   * @see #artwork
   */
  public boolean hasArtwork() {
    // An empty array counts as no artwork. getArtworkBitmap() still tries to decode it and gets
    // null.
    return artwork != null && artwork.length > 0;
  }

  /**
   * Does the item have explicit content marked in its description?
   * 
   * @return
   * @see #hasExplicit
   */
  public boolean hasExplicit() {
    return hasExplicit;
  }

  /**
   * @return the HasRingbackTone
   */
  public boolean hasRingbackTone() {
    return hasRBT;
  }

  /**
   * @return the buyWithOption
   */
  public boolean isBuyWithOption() {
    return buyWithOption;
  }

  /* (non-Javadoc)
   * @see com.pv.verizon.mod31.android.data.ListableItem#onDestroy()
   */
  @Override
  public void onDestroy() {
    // Clears this level's references first, then the base class clears the name and the content
    // type.
    artwork = null;
    categoryID = null;
    confirmationID = null;
    discountCode = null;
    discountType = null;
    itemID = null;
    PPP_id = null;
    previewMimeType = null;
    previewURL = null;
    price = null;
    updatedPrice = null;
    super.onDestroy();
  }

  /**
   * 
   * @param node
   * @see #itemID
   * @see #categoryID
   * @see #hasExplicit
   * @see #previewURL
   * @see #previewMimeType
   * @see #price
   * @see #PPP_id 
   * @see #artwork
   */
  @Override
  public void set(NodeDisplay node) {
    setItemID(node.getItemID());
    setCategoryID(node.getCategoryID());

    // These are the defaults when the node has no PPP entry: price null and PPP_id an empty
    // string. They overwrite any earlier values.
    String price = null;
    String PPP_id = "";

    DataList nodePPPList = node.getNodePPPList();
    if (nodePPPList != null) {
      if (nodePPPList.size() > 0) {
        // Only the first PPP entry is used; later entries are ignored.
        NodePPP nodePPP = (NodePPP) nodePPPList.elementAt(0);
        if (nodePPP != null) {
          PPP_id = nodePPP.getId();
          price = nodePPP.getPrice();
        }
      }
    }

    setPrice(price);
    setPPP_id(PPP_id);

    DataList nodeArtworkList = node.getNodeArtworkList();
    if (nodeArtworkList != null) {
      if (nodeArtworkList.size() > 0) {
        // Only the first artwork entry is used. With no artwork list the previous bytes are kept,
        // unlike the price, which is reset.
        artwork = ((NodeArtwork) nodeArtworkList.elementAt(0)).getNodeArtwork();
      }
    }

    DataList nodePreviewList = node.getNodePreview();
    if (nodePreviewList != null) {
      if (nodePreviewList.size() > 0) {
        NodePreview nodePreview = (NodePreview) nodePreviewList.elementAt(0);
        if (nodePreview != null) {
         // The preview URL and MIME type change only when a preview is present; otherwise the
         // earlier values remain.
         setPreviewURL(nodePreview.getNodePreview());
         setPreviewMimeType(nodePreview.getNodePreviewMIME());
        }
      }
    }
    
    // The item counts as explicit if either the item or its category is flagged.
    setHasExplicit(node.getItemIsExplicit() || node.getCategoryIsExplicit());

    // call SUPER's set method
    super.set(node);
  }

  /**
   * Sets the artwork byte array.
   * 
   * @param artwork
   *          The new Artwork
   */
  public void setArtwork(byte[] artwork) {
    // Stores the caller's array without copying it.
    this.artwork = artwork;
  }

  /**
   * @param availableValuePakCredits the availableValuePakCredits to set
   */
  public void setAvailableValuePakCredits(String availableValuePakCredits) {
    this.availableValuePakCredits = availableValuePakCredits;
  }

  /**
   * @param mayBuyWithoutOption the buyWithOption to set
   */
  public void setBuyWithOption(boolean mayBuyWithoutOption) {
    this.buyWithOption = mayBuyWithoutOption;
  }

  /**
   * @param categoryID the categoryID to set
   */
  public void setCategoryID(String categoryID) {
    this.categoryID = categoryID;
  }

  /**
   * @param confirmationID the confirmationID to set
   */
  public void setConfirmationID(String confirmationID) {
    this.confirmationID = confirmationID;
  }

  /**
   * @param discountCode the discountCode to set
   */
  public void setDiscountCode(String discountCode) {
    this.discountCode = discountCode;
  }

  /**
   * @param discountType the discountType to set
   */
  public void setDiscountType(String discountType) {
    this.discountType = discountType;
  }
  
  /**
   * @param hasExplicit the hasExplicit to set
   * @see #hasExplicit()
   */
  public void setHasExplicit(boolean hasExplicit) {
    this.hasExplicit = hasExplicit;
  }
  
  /**
   * @param hasRBT the hasRBT to set
   */
  public void setHasRingbackTone(boolean hasRBT) {
    this.hasRBT = hasRBT;
  }

  /**
   * @param itemID the itemID to set
   */
  public void setItemID(String itemID) {
    this.itemID = itemID;
  }

  /**
   * @param originalArtwork the originalArtwork to set
   */
  public void setOriginalArtwork(byte[] originalArtwork) {
    this.originalArtwork = originalArtwork;
  }
  
  /**
   * @param pPP_id the pPP_id to set
   */
  public void setPPP_id(String pPP_id) {
    PPP_id = pPP_id;
  }
  
  /**
   * @param pageNumber the pageNumber to set
   */
  public void setPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }
  
  /**
   * @param previewMimeType the previewMimeType to set
   */
  public void setPreviewMimeType(String previewMimeType) {
    this.previewMimeType = previewMimeType;
  }

  /**
   * @param previewURL the URL-encoded preview URL to set; it is decoded and trimmed
   */
  public void setPreviewURL(String previewURL) {
    // The one-argument URLDecoder.decode uses the platform default charset, turns '+' into a space
    // and throws IllegalArgumentException on a malformed escape. For example, " a%20b+c " is
    // stored as "a b c". A null value is stored as null.
    this.previewURL = (previewURL != null) ? (URLDecoder.decode(previewURL).trim()) : previewURL;
  }

  /**
   * @param price the price to set
   */
  public void setPrice(String price) {
    this.price = price;
  }

  /**
   * @param title the title (the item's name) to set
   */
  public void setTitle(String title) {
    super.setName(title);
  }

  /**
   * @param updatedPrice the updatedPrice to set
   */
  public void setUpdatedPrice(String updatedPrice) {
    this.updatedPrice = updatedPrice;

  }

}
