/*
 * Fetches details for one category, item, service or artist. createPostData encodes the request
 * fields into the job's post body, and readData decodes a response stream into one GetDetailsData,
 * which is also saved to the job's cache. The response holds four sections in a fixed order.
 * Subclasses only preset the request fields in their constructors; initJob then snapshots them
 * into post data, so a setter called after initJob does not change the request. Every parse method
 * reads strictly in sequence through getFieldValue and readBytes, so each section must consume
 * exactly the fields the server wrote or every later field is misread; the result object is filled
 * by all four parse methods in turn.
 */
package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.network.data.CategoryItem;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.GetDetailsData;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.data.Track;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class GetDetailsJobWorker extends JobWorker {
    
    /**
     * Request parameters, preset by subclass constructors through the setters below.
     */
    protected String contentType = null;
    protected String categoryID = null;
    protected String categoryName = null;
    protected String itemID = null;
    protected String itemName = null;
    protected String serviceName = null;
    protected String artistID = null;
    protected String artistName = null;
    /**
     * Sent as "Y" or "N" through the boolean overload of addPostData.
     */
    protected boolean artworkNeeded = false;
	
    /**
     * Result built by readData: replaced with a fresh object on each read that is not cancelled,
     * and returned unchanged (null before the first read) while the job is cancelling.
     */
    private GetDetailsData getDetailsData = null;
	
    /**
     * Shared factory that creates every result, list and entry object the parse methods fill.
     */
    private DataFactory dataFactory = DataFactory.getInstance();
	
    public GetDetailsJobWorker(CommonJob job) {
        super(job);
        // Cache lifetime handed to the job so that a result stored by saveToCache can be reused;
        // the group workers below pass the same value.
        setCacheTime(1800000L);
    }
	
    /**
     * Reads the last section: five artist strings, then a count and that many artwork entries. A
     * null count means no entries, and a non-numeric one throws NumberFormatException out of
     * readData. Example: a count of " 2 " trims to 2, so a byte block, a MIME string, a byte block
     * and a MIME string are read in that order.
     */
    private void parseArtist(DataInputStream dis) throws IOException {
        DataList nodeArtworkList = dataFactory.newDataList();
        String artistID = getFieldValue(dis);
        getDetailsData.setArtistID(artistID);
        String artistName = getFieldValue(dis);
        getDetailsData.setArtistName(artistName);
        String artistBio = getFieldValue(dis);
        getDetailsData.setArtistBio(artistBio);
        String bioAuthor = getFieldValue(dis);
        getDetailsData.setArtistBioAuthor(bioAuthor);
        String artistBlurb = getFieldValue(dis);
        getDetailsData.setArtistBlurb(artistBlurb);
        String artworkCount = getFieldValue(dis);
        int artworkCount1 = (artworkCount != null) ? Integer.parseInt(artworkCount.trim()) : 0;
        for (int i = 0; i < artworkCount1; i++) {
            NodeArtwork nodeArtwork = dataFactory.newNodeArtwork();
            // Each artwork's bytes come before its MIME string, matching their order on the
            // stream.
            byte[] nodeArtworkData = readBytes(dis);
            nodeArtwork.setNodeArtwork(nodeArtworkData);
            String nodeArtworkMIME = getFieldValue(dis);
            nodeArtwork.setNodeArtworkMIME(nodeArtworkMIME);
            nodeArtworkList.addData(nodeArtwork);
        }
        getDetailsData.setArtistArtworkList(nodeArtworkList);
    }
    
    /**
     * Reads the first section: ID, name and display driver, then a counted list of (ID, price)
     * pairs, a counted list of (ID, name) items, the total item count, and finally artwork bytes
     * and MIME. Each count is read just before its entries, so a null count or a count of 0 skips
     * straight to the next field.
     */
    private void parseCategoryDetails(DataInputStream dis) throws IOException {
        DataList nodePPPList = dataFactory.newDataList();
        DataList categoryItemList = dataFactory.newDataList();
        String categoryID = getFieldValue(dis);
        getDetailsData.setCategoryID(categoryID);
        String categoryName = getFieldValue(dis);
        getDetailsData.setCategoryName(categoryName);
        String categoryDisplayDriver = getFieldValue(dis);
        getDetailsData.setCategoryDisplayDriver(categoryDisplayDriver);
        String nodePPPCount = getFieldValue(dis);
        int nodePPPCount1 = (nodePPPCount != null) ? Integer.parseInt(nodePPPCount.trim()) : 0;
        for (int i = 0; i < nodePPPCount1; i++) {
            NodePPP nodePPP = dataFactory.newNodePPP();
            String nodePPPContentID = getFieldValue(dis);
            nodePPP.setId(nodePPPContentID);
            String nodePPPValue = getFieldValue(dis);
            nodePPP.setPrice(nodePPPValue);
            nodePPPList.addData(nodePPP);
        }
        getDetailsData.setCategoryPriceList(nodePPPList);
        String categoryItemCount = getFieldValue(dis);
        int categoryItemCount1 = (categoryItemCount != null) ? Integer.parseInt(categoryItemCount.trim()) : 0;
        for (int j = 0; j < categoryItemCount1; j++) {
            CategoryItem categoryItem = dataFactory.newCategoryItem();
            String categoryItemID = getFieldValue(dis);
            categoryItem.setId(categoryItemID);
            String categoryItemName = getFieldValue(dis);
            categoryItem.setName(categoryItemName);
            categoryItemList.addData(categoryItem);
        }
        getDetailsData.setCategoryItemList(categoryItemList);
        // Kept as the raw string; unlike the list counts above it is never parsed, so it drives no
        // reads.
        String categoryTotalItems = getFieldValue(dis);
        getDetailsData.setTotalItemCount(categoryTotalItems);
        byte[] categoryArtwork = readBytes(dis);
        getDetailsData.setCategoryArtwork(categoryArtwork);
        String categoryArtworkMIME = getFieldValue(dis);
        getDetailsData.setCategoryArtworkMIME(categoryArtworkMIME);
    }
    
    private void parseItemDetails(DataInputStream dis) throws IOException {
        DataList trackList = dataFactory.newDataList();
        DataList itemPriceList = dataFactory.newDataList();
        DataList categoryItemList = dataFactory.newDataList();
        DataList genreList = dataFactory.newDataList();
        String itemID = getFieldValue(dis);
        getDetailsData.setItemID(itemID);
        String itemName = getFieldValue(dis);
        getDetailsData.setItemName(itemName);
        String itemAlbum = getFieldValue(dis);
        getDetailsData.setItemAlbumName(itemAlbum);
        byte[] itemArtwork = readBytes(dis);
        getDetailsData.setItemArtwork(itemArtwork);
        String itemArtworkMIME = getFieldValue(dis);
        getDetailsData.setItemArtworkMIME(itemArtworkMIME);
        String itemContentType = getFieldValue(dis);
        getDetailsData.setItemContentType(itemContentType);
        String itemContentTypeMIME = getFieldValue(dis);
        getDetailsData.setItemContentTypeMIME(itemContentTypeMIME);
        String itemArtist = getFieldValue(dis);
        getDetailsData.setItemArtist(itemArtist);
        String itemContentSize = getFieldValue(dis);
        getDetailsData.setItemContentSize(itemContentSize);
        String itemDuration = getFieldValue(dis);
        getDetailsData.setDuration(itemDuration);
        String genreCount = getFieldValue(dis);
        int genreCount1 = (genreCount != null) ? Integer.parseInt(genreCount.trim()) : 0;
        for (int i = 0; i < genreCount1; i++) {
            String genre = getFieldValue(dis);
            // Genres are trimmed, but a null genre stays as a null entry, so the list length
            // matches the count.
            genre = (genre != null) ? genre.trim() : null;
            genreList.addData(genre);
        }
        getDetailsData.setGenreList(genreList);
        String isExplicit = getFieldValue(dis);
        getDetailsData.setIsExplicit(isExplicit);
        String releaseDate = getFieldValue(dis);
        getDetailsData.setReleaseDate(releaseDate);
        String totalTracks = getFieldValue(dis);
        getDetailsData.setTotalTracks(totalTracks);
        String collectionType = getFieldValue(dis);
        getDetailsData.setCollectionType(collectionType);
        String trackCount = getFieldValue(dis);
        int trackCount1 = (trackCount != null) ? Integer.parseInt(trackCount.trim()) : 0;
        // Each track reads four strings, its own counted price pairs and then four more strings.
        // Example: a track whose price count is "1" consumes 4 + 1 + 2 + 4 = 11 fields, and one
        // whose count is "0" consumes 9.
        for (int j = 0; j < trackCount1; j++) {
            Track track = dataFactory.newTrack();
            String trackID = getFieldValue(dis);
            track.setTrackID(trackID);
            String trackName = getFieldValue(dis);
            track.setTrackName(trackName);
            String trackItemID = getFieldValue(dis);
            track.setItemID(trackItemID);
            String trackContentType = getFieldValue(dis);
            track.setContentType(trackContentType);
            String trackPriceCount = getFieldValue(dis);
            int trackPriceCount1 = (trackPriceCount != null) ? Integer.parseInt(trackPriceCount.trim()) : 0;
            // A new list for each track keeps its prices apart from other tracks and from the
            // item's own price list.
            DataList trackPriceList = dataFactory.newDataList();
            for (int k = 0; k < trackPriceCount1; k++) {
                NodePPP nodePPP = dataFactory.newNodePPP();
                String trackPriceID = getFieldValue(dis);
                nodePPP.setId(trackPriceID);
                String trackPrice = getFieldValue(dis);
                nodePPP.setPrice(trackPrice);
                trackPriceList.addData(nodePPP);
            }
            track.setTrackPriceList(trackPriceList);
            String previewURL = getFieldValue(dis);
            track.setPreviewURL(previewURL);
            String previewURLMIME = getFieldValue(dis);
            track.setPreviewURLMIME(previewURLMIME);
            String trackArtist = getFieldValue(dis);
            track.setArtist(trackArtist);
            String contentRights = getFieldValue(dis);
            track.setContentRights(contentRights);
            trackList.addData(track);
        }
        getDetailsData.setTrackList(trackList);
        String phonoCopyrights = getFieldValue(dis);
        getDetailsData.setPhonoCopyrights(phonoCopyrights);
        String visualCopyrights = getFieldValue(dis);
        getDetailsData.setVisualCopyrights(visualCopyrights);
        String itemPreviewURL = getFieldValue(dis);
        getDetailsData.setItemPreviewURL(itemPreviewURL);
        String itemPreviewMIME = getFieldValue(dis);
        getDetailsData.setItemPreviewMIME(itemPreviewMIME);
        String itemContentRights = getFieldValue(dis);
        getDetailsData.setItemContentRights(itemContentRights);
        String itemPriceCount = getFieldValue(dis);
        int itemPriceCount1 = (itemPriceCount != null) ? Integer.parseInt(itemPriceCount.trim()) : 0;
        for (int l = 0; l < itemPriceCount1; l++) {
            NodePPP nodePPP = dataFactory.newNodePPP();
            String itemPriceID = getFieldValue(dis);
            nodePPP.setId(itemPriceID);
            String itemPrice = getFieldValue(dis);
            nodePPP.setPrice(itemPrice);
            itemPriceList.addData(nodePPP);
        }
        getDetailsData.setItemPriceList(itemPriceList);
        // These categories go to the item category list, which is separate from the category
        // section's item list parsed earlier.
        String categoryCount = getFieldValue(dis);
        int categoryCount1 = (categoryCount != null) ? Integer.parseInt(categoryCount.trim()) : 0;
        for (int m = 0; m < categoryCount1; m++) {
            CategoryItem categoryItem = dataFactory.newCategoryItem();
            String categoryID = getFieldValue(dis);
            categoryItem.setId(categoryID);
            String categoryName = getFieldValue(dis);
            categoryItem.setName(categoryName);
            categoryItemList.addData(categoryItem);
        }
        getDetailsData.setItemCategoryList(categoryItemList);
    }
    
    /**
     * Reads the third section: service ID, name and term ID, then a counted list of (ID, price)
     * pairs.
     */
    private void parseServiceDetails(DataInputStream dis) throws IOException {
        DataList servicePriceList = dataFactory.newDataList();
        String serviceID = getFieldValue(dis);
        getDetailsData.setServiceID(serviceID);
        String serviceName = getFieldValue(dis);
        getDetailsData.setServiceName(serviceName);
        String serviceTermID = getFieldValue(dis);
        getDetailsData.setServiceTermID(serviceTermID);
        String servicePriceCount = getFieldValue(dis);
        int servicePriceCount1 = (servicePriceCount != null) ? Integer.parseInt(servicePriceCount.trim()) : 0;
        for (int i = 0; i < servicePriceCount1; i++) {
            NodePPP nodePPP = dataFactory.newNodePPP();
            String servicePriceID = getFieldValue(dis);
            nodePPP.setId(servicePriceID);
            String servicePrice = getFieldValue(dis);
            nodePPP.setPrice(servicePrice);
            servicePriceList.addData(nodePPP);
        }
        getDetailsData.setServicePriceList(servicePriceList);
    }
    
    /**
     * Writes three fixed leading bytes, then eight request fields in a fixed order so they can be
     * read by position, with artworkNeeded last as "Y" or "N". Any exception is printed, and in
     * that case setPostData is not called.
     */
    protected void createPostData() {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            bos.write((int) 9);
            bos.write((int) 1);
            bos.write((int) 0);
            addPostData(bos, categoryID);
            addPostData(bos, categoryName);
            addPostData(bos, itemID);
            addPostData(bos, itemName);
            addPostData(bos, serviceName);
            addPostData(bos, artistID);
            addPostData(bos, artistName);
            addPostData(bos, artworkNeeded);
			setPostData(bos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream has no effect on data already copied out by
            // toByteArray.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
    }
	
    public String getArtistID() {
        return artistID;
    }
	
    public String getArtistName() {
        return artistName;
    }
	
    public boolean getArtworkNeeded() {
        return artworkNeeded;
    }
	
    public String getCategoryID() {
        return categoryID;
    }
	
    public String getCategoryName() {
        return categoryName;
    }
	
    public String getContentType() {
        return contentType;
    }
	
    public String getItemID() {
        return itemID;
    }
	
    public String getItemName() {
        return itemName;
    }
	
    public String getServiceName() {
        return serviceName;
    }
    
    /**
     * Builds the post body from the current field values, so every setter must be called before
     * this; later changes are not re-encoded.
     */
    public void initJob() {
        createPostData();
    }
    
    /**
     * Parses the four sections in the order the response carries them: category, item, service,
     * artist. Swapping any two calls would send every field to the wrong setter. While the job is
     * cancelling, nothing is read or cached and the previous result is returned, which is null on
     * a first read.
     */
    public Object readData(DataInputStream dis) throws IOException {
        if (!jobIsCancelling()) {
            getDetailsData = dataFactory.newGetDetailsData();
			
            parseCategoryDetails(dis);
            parseItemDetails(dis);
            parseServiceDetails(dis);
            parseArtist(dis);
			
            // Caching happens only after all four sections parse; an exception partway through
            // leaves the partial object uncached.
            saveToCache(getDetailsData);
        }
        return getDetailsData;
    }
	
    public void setArtistID(String artistID) {
        this.artistID = artistID;
    }
	
    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }
	
    public void setArtworkNeeded(boolean artworkNeeded) {
        this.artworkNeeded = artworkNeeded;
    }
	
    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }
	
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }
	
    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
	
    public void setItemID(String itemID) {
        this.itemID = itemID;
    }
	
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
	
    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
