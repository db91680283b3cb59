/*
 * Carries details for categories, items, services and artists as one flat set of nullable fields,
 * grouped by kind. A caller fills the group it needs through the setters and reads it back through
 * the getters. Every field starts null, and nothing is validated, converted or copied on the way
 * in or out, apart from getIsExplicit, which turns the stored text into a boolean. toString dumps
 * all four groups in a fixed order for logging, whether or not they were filled.
 */
package com.pv.verizon.mod31.common.network.data;

public class GetDetailsData
{
    // MediaCategoryGetDetailsOutput params
    private String  categoryID              = null;
    private String  categoryName            = null;
    private String  categoryDisplayDriver   = null;
    /**
     * Price and item lists are kept as DataList references. Null means the list was never set, and
     * toString then prints it as null; a set list is printed through DataList's own text.
     */
    private DataList categoryPriceList       = null;
    private DataList categoryItemList        = null;
    /**
     * Counts, sizes, durations and dates in this class are stored as raw strings, and no getter
     * parses them, so any numeric check or conversion is left to the caller.
     */
    private String  totalItemCount          = null;
    /**
     * The artwork bytes and their MIME type are separate fields set by separate calls, so nothing
     * keeps them consistent; a caller that sets new artwork has to set the matching MIME as well.
     */
    private byte[]  categoryArtwork         = null;
    private String  categoryArtworkMIME     = null;

    // MediaItemGetDetailsOutput params
    private String  itemID                  = null;
    private String  itemName                = null;
    private String  itemAlbumName           = null;
    private byte[]  itemArtwork             = null;
    private String  itemArtworkMIME         = null;
    private String  itemContentType         = null;
    private String  itemContentTypeMIME     = null;
    private String  itemArtist              = null;
    private String  itemContentSize         = null;
    private String  duration                = null;
    private DataList genreList               = null;
    /**
     * Kept as the text it was set with; getIsExplicit derives the boolean view, while toString
     * prints this raw text.
     */
    private String  isExplicit              = null;
    private String  releaseDate             = null;
    private String  totalTracks             = null;
    private String  collectionType          = null;
    private DataList trackList               = null;
    private String  phonoCopyrights         = null;
    private String  visualCopyrights        = null;
    /**
     * The preview is referenced by a URL string with its own MIME, unlike artwork, which is held
     * as bytes in this object.
     */
    private String  itemPreviewURL          = null;
    private String  itemPreviewMIME         = null;
    private String  itemContentRights       = null;
    private DataList itemPriceList           = null;
    private DataList itemCategoryList        = null;

    // MediaServiceGetDetailsOutput params
    private String  serviceID               = null;
    private String  serviceName             = null;
    private String  serviceTermID           = null;
    private DataList servicePriceList        = null;

    // MediaArtistGetDetailsOutput params
    private String  artistID                = null;
    private String  artistName              = null;
    private String  artistBio               = null;
    private String  artistBioAuthor         = null;
    private String  artistBlurb             = null;
    /**
     * Artist artwork is a DataList, unlike category and item artwork, which are single byte arrays
     * with one MIME string each.
     */
    private DataList artistArtworkList       = null;

    public DataList getArtistArtworkList() {
        return artistArtworkList;
    }

    public String getArtistBio() {
        return artistBio;
    }

    public String getArtistBioAuthor() {
        return artistBioAuthor;
    }

    public String getArtistBlurb() {
        return artistBlurb;
    }

    public String getArtistID() {
        return artistID;
    }

    public String getArtistName() {
        return artistName;
    }

    /**
     * Returns the stored array itself, not a copy, so changes the caller makes to it also alter
     * this object's artwork.
     */
    public byte[] getCategoryArtwork() {
        return categoryArtwork;
    }

    public String getCategoryArtworkMIME() {
        return categoryArtworkMIME;
    }

    public String getCategoryDisplayDriver() {
        return categoryDisplayDriver;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public DataList getCategoryItemList() {
        return categoryItemList;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public DataList getCategoryPriceList() {
        return categoryPriceList;
    }

    public String getCollectionType() {
        return collectionType;
    }

    public String getDuration() {
        return duration;
    }

    public DataList getGenreList() {
        return genreList;
    }

    /**
     * Only the exact, case-sensitive text "true" gives true; "TRUE", "yes" or "1" give false. The
     * null check has to come first, because calling equals on a null field would throw
     * NullPointerException, so a missing flag reads as false.
     */
    public boolean getIsExplicit() {
        return ((isExplicit == null) ? false : isExplicit.equals("true"));
    }

    public String getItemAlbumName() {
        return itemAlbumName;
    }

    public String getItemArtist() {
        return itemArtist;
    }

    /**
     * Like getCategoryArtwork, hands back the stored array itself.
     */
    public byte[] getItemArtwork() {
        return itemArtwork;
    }

    public String getItemArtworkMIME() {
        return itemArtworkMIME;
    }

    public DataList getItemCategoryList() {
        return itemCategoryList;
    }

    public String getItemContentRights() {
        return itemContentRights;
    }

    public String getItemContentSize() {
        return itemContentSize;
    }

    public String getItemContentType() {
        return itemContentType;
    }

    public String getItemContentTypeMIME() {
        return itemContentTypeMIME;
    }

    public String getItemID() {
        return itemID;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPreviewMIME() {
        return itemPreviewMIME;
    }

    public String getItemPreviewURL() {
        return itemPreviewURL;
    }

    public DataList getItemPriceList() {
        return itemPriceList;
    }

    public String getPhonoCopyrights() {
        return phonoCopyrights;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getServiceID() {
        return serviceID;
    }

    public String getServiceName() {
        return serviceName;
    }

    public DataList getServicePriceList() {
        return servicePriceList;
    }

    public String getServiceTermID() {
        return serviceTermID;
    }

    public String getTotalItemCount() {
        return totalItemCount;
    }

    public String getTotalTracks() {
        return totalTracks;
    }

    public DataList getTrackList() {
        return trackList;
    }

    public String getVisualCopyrights() {
        return visualCopyrights;
    }

    /**
     * Passing null is allowed and makes getArtistArtworkList return null again; no setter in this
     * class rejects null.
     */
    public void setArtistArtworkList(DataList dataList) {
        artistArtworkList = dataList;
    }

    public void setArtistBio(String bio) {
        artistBio = bio;
    }

    public void setArtistBioAuthor(String bioAuthor) {
        artistBioAuthor = bioAuthor;
    }

    public void setArtistBlurb(String blurb) {
        artistBlurb = blurb;
    }

    public void setArtistID(String id) {
        artistID = id;
    }

    public void setArtistName(String name) {
        artistName = name;
    }

    /**
     * Keeps the caller's array reference, so later edits the caller makes to that array show up
     * here; passing null clears the artwork.
     */
    public void setCategoryArtwork(byte[] artwork) {
        categoryArtwork = artwork;
    }

    public void setCategoryArtworkMIME(String mime) {
        categoryArtworkMIME = mime;
    }

    public void setCategoryDisplayDriver(String categoryDisplayDriver) {
        this.categoryDisplayDriver = categoryDisplayDriver;
    }

    public void setCategoryID(String id) {
        categoryID = id;
    }

    public void setCategoryItemList(DataList dataList) {
        categoryItemList = dataList;
    }

    public void setCategoryName(String name) {
        categoryName = name;
    }

    public void setCategoryPriceList(DataList dataList) {
        categoryPriceList = dataList;
    }

    public void setCollectionType(String type) {
        collectionType = type;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setGenreList(DataList genreList) {
        this.genreList = genreList;
    }

    /**
     * Accepts any text, including null. Only "true" later reads back as true from getIsExplicit,
     * so a value such as "True" is read as not explicit.
     */
    public void setIsExplicit(String isExplicit) {
        this.isExplicit = isExplicit;
    }

    public void setItemAlbumName(String name) {
        itemAlbumName = name;
    }

    public void setItemArtist(String itemArtist) {
        this.itemArtist = itemArtist;
    }

    /**
     * Stores the reference as is, like setCategoryArtwork.
     */
    public void setItemArtwork(byte[] artwork) {
        itemArtwork = artwork;
    }

    public void setItemArtworkMIME(String mime) {
        itemArtworkMIME = mime;
    }

    public void setItemCategoryList(DataList itemCategoryList) {
        this.itemCategoryList = itemCategoryList;
    }

    public void setItemContentRights(String rights) {
        itemContentRights = rights;
    }

    public void setItemContentSize(String size) {
        itemContentSize = size;
    }

    public void setItemContentType(String contentType) {
        itemContentType = contentType;
    }

    public void setItemContentTypeMIME(String mime) {
        itemContentTypeMIME = mime;
    }

    public void setItemID(String id) {
        itemID = id;
    }

    public void setItemName(String name) {
        itemName = name;
    }

    public void setItemPreviewMIME(String mime) {
        itemPreviewMIME = mime;
    }

    public void setItemPreviewURL(String url) {
        itemPreviewURL = url;
    }

    public void setItemPriceList(DataList itemPriceList) {
        this.itemPriceList = itemPriceList;
    }

    public void setPhonoCopyrights(String pcopyRights) {
        phonoCopyrights = pcopyRights;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setServiceID(String id) {
        serviceID = id;
    }

    public void setServiceName(String name) {
        serviceName = name;
    }

    public void setServicePriceList(DataList servicePriceList) {
        this.servicePriceList = servicePriceList;
    }

    public void setServiceTermID(String serviceTermID) {
        this.serviceTermID = serviceTermID;
    }

    public void setTotalItemCount(String count) {
        totalItemCount = count;
    }

    public void setTotalTracks(String totalTracks) {
        this.totalTracks = totalTracks;
    }

    public void setTrackList(DataList list) {
        trackList = list;
    }

    public void setVisualCopyrights(String vcopyRights) {
        visualCopyrights = vcopyRights;
    }

    /**
     * Builds one multi-line dump with four fixed sections in the order category, item, service,
     * artist. Each section is bracketed by ===Begin and ===End lines inside an outer ==Begin/==End
     * pair. Every field is printed even when null, appearing as name=null, so the output has the
     * same shape for any object.
     */
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer("==Begin getDetailsData:\n");

        b.append("===Begin CategoryDetails\n");
        b.append("categoryID=").append(categoryID).append('\n');
        b.append("categoryName=").append(categoryName).append('\n');
        b.append("categoryDisplayDriver=").append(categoryDisplayDriver).append('\n');
        // A DataList is appended through its own toString, so its format comes from DataList; a
        // null list prints as null.
        b.append("categoryPriceList=").append(categoryPriceList).append('\n');
        b.append("categoryItemList=").append(categoryItemList).append('\n');
        b.append("totalItemCount=").append(totalItemCount).append('\n');
        // Appending a byte array uses Object's default text, the array type and a hash code, so
        // the artwork bytes never appear in the dump.
        b.append("categoryArtwork=").append(categoryArtwork).append('\n');
        b.append("categoryArtworkMIME=").append(categoryArtworkMIME).append('\n');
        b.append("===End CategoryDetails\n");

        // The item section lists all 23 item fields in the order they are declared.
        b.append("===Begin ItemDetails\n");
        b.append("itemID=").append(itemID).append('\n');
        b.append("itemName=").append(itemName).append('\n');
        b.append("itemAlbumName=").append(itemAlbumName).append('\n');
        b.append("itemArtwork=").append(itemArtwork).append('\n');
        b.append("itemArtworkMIME=").append(itemArtworkMIME).append('\n');
        b.append("itemContentType=").append(itemContentType).append('\n');
        b.append("itemContentTypeMIME=").append(itemContentTypeMIME).append('\n');
        b.append("itemArtist=").append(itemArtist).append('\n');
        b.append("itemContentSize=").append(itemContentSize).append('\n');
        b.append("duration=").append(duration).append('\n');
        b.append("genreList=").append(genreList).append('\n');
        // Prints the raw stored text, not getIsExplicit's boolean, so "TRUE" shows here even
        // though the getter reports false.
        b.append("isExplicit=").append(isExplicit).append('\n');
        b.append("releaseDate=").append(releaseDate).append('\n');
        b.append("totalTracks=").append(totalTracks).append('\n');
        b.append("collectionType=").append(collectionType).append('\n');
        b.append("trackList=").append(trackList).append('\n');
        b.append("phonoCopyrights=").append(phonoCopyrights).append('\n');
        b.append("visualCopyrights=").append(visualCopyrights).append('\n');
        b.append("itemPreviewURL=").append(itemPreviewURL).append('\n');
        b.append("itemPreviewMIME=").append(itemPreviewMIME).append('\n');
        b.append("itemContentRights=").append(itemContentRights).append('\n');
        b.append("itemPriceList=").append(itemPriceList).append('\n');
        b.append("itemCategoryList=").append(itemCategoryList).append('\n');
        b.append("===End ItemDetails\n");

        b.append("===Begin ServiceDetails\n");
        b.append("serviceID=").append(serviceID).append('\n');
        b.append("serviceName=").append(serviceName).append('\n');
        b.append("serviceTermID=").append(serviceTermID).append('\n');
        b.append("servicePriceList=").append(servicePriceList).append('\n');
        b.append("===End ServiceDetails\n");

        b.append("===Begin ArtistDetails\n");
        b.append("artistID=").append(artistID).append('\n');
        b.append("artistName=").append(artistName).append('\n');
        b.append("artistBio=").append(artistBio).append('\n');
        b.append("artistBioAuthor=").append(artistBioAuthor).append('\n');
        b.append("artistBlurb=").append(artistBlurb).append('\n');
        b.append("artistArtworkList=").append(artistArtworkList).append('\n');
        b.append("===End ArtistDetails\n");

        // The outer end marker uses two equals signs, matching the opening line, while section
        // markers use three, so the nested sections can be told apart when scanning logs.
        b.append("==End getDetailsData\n");
        return b.toString();
    }
}
