/*
 * Serializes the settings of a grouped content search into a request body and parses the grouped
 * reply into a ContentByGroup holding groups, artist initial letters and a total count. Subclasses
 * use the setters to fill the search fields, then initJob calls createPostData, which writes every
 * field in a fixed order as length-prefixed byte strings and hands the bytes to setPostData.
 * readData later consumes the response stream in the same positional way: counts are decimal
 * strings that say how many nested records follow. The page window comes from the inherited
 * getStartIndex and getEndIndex, and a non-empty result is passed to saveToCache.
 */
package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.network.data.ArtistInitialLetter;
import com.pv.verizon.mod31.common.network.data.ContentByGroup;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.Group;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeCountsType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.data.NodePreview;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class GetContentByGroupJobWorker extends JobWorker {

// SEARCH FILTER CONSTANTS
	protected static final String FILTER_BY_ALBUM = "ALBUM";
	protected static final String FILTER_BY_BUNDLE = "BUNDLE";
	protected static final String FILTER_BY_CATEGORY = "CATEGORY";
	protected static final String FILTER_BY_GENREPREFERENCE = "GENREPREFERENCE";
	protected static final String FILTER_BY_JUKEBOX = "JUKEBOX";
	protected static final String FILTER_BY_MUSIC = "MUSIC";
	protected static final String FILTER_BY_PLAYLIST = "PLAYLIST";
	protected static final String FILTER_BY_RINGBACKTONES = "RINGBACK";
	protected static final String FILTER_BY_RINGTONES = "VZWTONE";

// SEARCH GROUP CONSTANTS
	protected static final String GROUP_BY_TYPE = "Type";

// GROUP RETURN CONSTANTS
	protected static final String EXCLUSIVE_RETURN_RULE = "Exclusive";
	protected static final String INCLUSIVE_RETURN_RULE = "Inclusive";

// SEARCH SORT CONSTANTS
	protected static final String SORT_ASCENDING = "ASC";
	protected static final String SORT_BY_CATEGORYNAME = "CATEGORYNAME";

// SEARCH FIELD CONSTANTS
	protected static final String ARTIST_SEARCH_FIELD = "Artist";
	protected static final String SEARCH_FIELD_CONTENTTYPE = "ContentType";
	protected static final String SEARCH_FIELD_ITEMNAME = "ItemName";

// SEARCH MATCHING CONSTANTS
	protected static final String YES_EXACT_MATCH = "Y";

// SEARCH FIELDS
	private String categoryID = null;
	/**
	 * searchField and searchValue are parallel arrays read with the same index in createPostData,
	 * so a non-null searchValue needs at least as many entries as searchField.
	 */
	private String[] searchField = null;
	private String[] searchValue = null;
	private boolean artworkNeeded;
	/**
	 * When this is non-null it takes priority over the artworkNeeded flag in createPostData.
	 */
	private String artworkTypeNeeded = null;
	private String exactMatch = null;
	/**
	 * When false, readData treats the server's total count as the segment size, so the whole
	 * result counts as one page.
	 */
	private boolean resultsArePaged;

	protected String findRelatedItemID = null;
	protected String findRelatedContentID = null;
	protected String findRelatedContentType = null;
	protected String findRelatedReturnRule = null;

	protected static final String DEEP_LINK_ALIAS_DECK = "MP3OnMOD";
	private String deepLinkAlias = null;
	private String groupByCriteria = null;
	private String groupByValue = null;
	private String sortByField = null;
	private String sortByOrder = null;
	/**
	 * Parallel to filterByValue; each criterion is followed by the value at the same index, or by
	 * a zero marker when filterByValue is null.
	 */
	private String[] filterByCriteria = null;
	private String[] filterByValue = null;
	/**
	 * Holds either "Y" or null, as set by setLandscapeImages; null is sent as the zero marker.
	 */
	private String landscapeImages = null;
	
	protected GetContentByGroupJobWorker(CommonJob job) {
		super(job);
	}
	
	@Override
	protected void addPostData(ByteArrayOutputStream body, String data) {
		if ((data != null) && (data.length() > 0)) {
			int length = data.length();
			body.write(length);
			for (int idx = 0; idx < length; idx++) {
				body.write((byte) data.charAt(idx));
			}
		} else {
			// == 0 means the item is null
			body.write(0);
		}
	}

	/**
	 * Delegates to the inherited two-argument overload, always passing true.
	 */
	protected void calculatePageIndices(int segmentsAvailable) {
		calculatePageIndices(segmentsAvailable, true);
	}

	protected void createPostData() {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			// Three fixed leading bytes written directly, without a length prefix; every later
			// field goes through addPostData.
			body.write(38);
			body.write(1);
			body.write(0);
			// The fields must be written in exactly this order, because the body has no field
			// names and is read by position; a category ID of "12" is sent as 2, '1', '2'.
			addPostData(body, categoryID);

			
			// The pair count is sent as a decimal string before the field/value pairs. For
			// example, two search fields give "2" followed by four strings. With no search fields,
			// one zero marker stands in for the whole section.
			if (searchField != null) {
				addPostData(body, Integer.toString(searchField.length));
				for (int idx = 0; idx < searchField.length; idx++) {
					addPostData(body, searchField[idx]);
					if ((searchField != null) && (searchValue != null)) {
						addPostData(body, searchValue[idx]);
					} else {
						addPostData(body, null);
					}
				}
			} else {
				addPostData(body, null);
			}
			
			addPostData(body, exactMatch);
			addPostData(body, findRelatedItemID);
			addPostData(body, findRelatedContentID);
			addPostData(body, findRelatedContentType);
			addPostData(body, findRelatedReturnRule);
			addPostData(body, deepLinkAlias);
			addPostData(body, groupByCriteria);
			addPostData(body, groupByValue);
			addPostData(body, sortByField);
			addPostData(body, sortByOrder);

			if (filterByCriteria != null) {
				addPostData(body, Integer.toString(filterByCriteria.length));
				for (int idx = 0; idx < filterByCriteria.length; idx++) {
					addPostData(body, filterByCriteria[idx]);
					if ((filterByCriteria != null) && (filterByValue != null)) {
						addPostData(body, filterByValue[idx]);
					} else {
						addPostData(body, null);
					}
				}
			} else {
				addPostData(body, null);
			}
			addPostData(body, landscapeImages);

			// A specific artwork type wins over the boolean flag. Either way the section is a "1"
			// count followed by one value; with neither set, a single zero marker is written.
			if (artworkTypeNeeded != null) {
				addPostData(body, "1");
				addPostData(body, artworkTypeNeeded);
			} else if (artworkNeeded) {
				addPostData(body, "1");
				addPostData(body, "Y");
			} else {
				addPostData(body, null);
			}
			// -1 means no index is set and is sent as the zero marker; any other value is sent as
			// its decimal string, so a start index of 0 is sent as "0".
			int startIndex = getStartIndex();
			if (startIndex == -1) {
				addPostData(body, null);
			} else {
				addPostData(body, Integer.toString(startIndex));
			}

			int endIndex = getEndIndex();
			if (endIndex == -1) {
				addPostData(body, null);
			} else {
				addPostData(body, Integer.toString(endIndex));
			}

			setPostData(body.toByteArray());

		} catch (Exception err) {
			debugError("Exception " + err);
		} finally {
			// Closing a ByteArrayOutputStream has no effect on its contents, so the bytes already
			// passed to setPostData are unaffected.
			if (body != null) {
				try {
					body.close();
				} catch (IOException iex) {

				}
				body = null;
			}
		}
	}

	protected String getExactMatch() {
		return exactMatch;
	}

	protected String[] getSearchValue() {
		return searchValue;
	}

	@Override
	public void initJob() {
		// Post data is built once, here, so every setter must be called before initJob; later
		// changes are not sent.
		createPostData();
	}

	@Override
	public Object readData(DataInputStream dis) throws IOException {
		ContentByGroup output = null;
		DataFactory dataFactory = DataFactory.getInstance();
		// A cancelling job reads nothing and returns null, so callers must handle a null result.
		if (!jobIsCancelling()) {
			output = dataFactory.newContentByGroup();
			DataList list = dataFactory.newDataList();

			// Every count in the reply is a decimal string and a missing count means zero. A
			// non-numeric count makes Integer.parseInt throw NumberFormatException, which is not
			// caught here.
			String tempString = getFieldValue(dis);
			int groups = 0;

			if (tempString != null) {
				groups = Integer.parseInt(tempString.trim());
			}

			for (int i = 0; i < groups; i++) {
				Group group = dataFactory.newGroup();
				group.setGroupName(getFieldValue(dis));
				tempString = getFieldValue(dis);
				int nodesInGroup = 0;
				if (tempString != null) {
					nodesInGroup = Integer.parseInt(tempString.trim());
				}
				DataList nodes = dataFactory.newDataList();
				for (int j = 0; j < nodesInGroup; j++) {
					NodeDisplay node = dataFactory.newNodeDisplay();
					// Node fields are read strictly in server order; reading one field too many or
					// too few shifts every later value in the stream.
					node.setNodeDisplayName(getFieldValue(dis));
					node.setNodeType(getFieldValue(dis));

					tempString = getFieldValue(dis);
					int nodePPPTypes = 0;
					if (tempString != null) {
						nodePPPTypes = Integer.parseInt(tempString.trim());
					}

					DataList nodePPPList = dataFactory.newDataList();
					for (int k = 0; k < nodePPPTypes; k++) {
						NodePPP nodePPP = dataFactory.newNodePPP();
						nodePPP.setId(getFieldValue(dis));
						nodePPP.setPrice(getFieldValue(dis));
						nodePPPList.addData(nodePPP);
					}
					node.setNodePPP(nodePPPList);

					tempString = getFieldValue(dis);
					int nodeArtworks = 0;
					if (tempString != null) {
						nodeArtworks = Integer.parseInt(tempString.trim());
					}

					DataList nodeArtworkList = dataFactory.newDataList();
					for (int k = 0; k < nodeArtworks; k++) {
						NodeArtwork nodeArtwork = dataFactory
								.newNodeArtwork();
						// Artwork is read as raw bytes through readBytes, while its MIME type and
						// all other node values are read as strings.
						nodeArtwork.setNodeArtwork(readBytes(dis));
						nodeArtwork.setNodeArtworkMIME(getFieldValue(dis));
						nodeArtworkList.addData(nodeArtwork);
					}
					node.setNodeArtworkList(nodeArtworkList);

					tempString = getFieldValue(dis);
					int nodePreviews = 0;
					if (tempString != null) {
						nodePreviews = Integer.parseInt(tempString.trim());
					}

					DataList nodePreviewList = dataFactory.newDataList();
					for (int k = 0; k < nodePreviews; k++) {
						NodePreview nodePreview = dataFactory
								.newNodePreview();
						nodePreview.setNodePreview(getFieldValue(dis));
						nodePreview.setNodePreviewMIME(getFieldValue(dis));
						nodePreviewList.addData(nodePreview);
					}
					node.setNodePreview(nodePreviewList);

					// These fourteen scalar values have no count prefix and are always read, in
					// this fixed order, for each node.
					node.setArtist(getFieldValue(dis));
					node.setReleaseYear(getFieldValue(dis));
					node.setCategoryID(getFieldValue(dis));
					node.setCategoryName(getFieldValue(dis));
					node.setDisplayDriver(getFieldValue(dis));
					node.setCategoryIsLeaf(getFieldValue(dis));
					node.setCategorySelectionRule(getFieldValue(dis));
					node.setCategoryIsExplicit(getFieldValue(dis));
					node.setCategoryDescriptionOverwrite(getFieldValue(dis));
					node.setItemID(getFieldValue(dis));
					node.setItemContentType(getFieldValue(dis));
					node.setItemDuration(getFieldValue(dis));
					node.setItemContentRights(getFieldValue(dis));
					node.setItemIsExplicit(getFieldValue(dis));

					tempString = getFieldValue(dis);
					int nodeCountsTypes = 0;
					if (tempString != null) {
						nodeCountsTypes = Integer.parseInt(tempString.trim());
					}

					DataList nodeCountsTypeList = dataFactory.newDataList();
					for (int k = 0; k < nodeCountsTypes; k++) {
						NodeCountsType nodeCountType = dataFactory
								.newNodeCountsType();
						nodeCountType.setNodeCountstype(getFieldValue(dis));
						nodeCountType.setNodeCountsTotal(getFieldValue(dis));
						nodeCountsTypeList.addData(nodeCountType);
					}
					node.setNodeCountsType(nodeCountsTypeList);
					nodes.addData(node);
				}
				group.setNodeDisplayList(nodes);
				// The group's total count comes after all of its nodes, not before them.
				group.setGroupTotalCount(getFieldValue(dis));
				list.addData(group);
			}
			output.setGroups(list);

			// After the last group the reply holds a count of artist-letter pairs, each pair being
			// a letter and its count.
			tempString = getFieldValue(dis);
			int artistLetters = 0;

			if (tempString != null) {
				artistLetters = Integer.parseInt(tempString.trim());
			}

			DataList artistInitialLetterList = dataFactory.newDataList();
			for (int i = 0; i < artistLetters; i++) {
				ArtistInitialLetter artistInitialLetter = dataFactory
						.newArtistInitialLetter();
				artistInitialLetter.setArtistInitialLetter(getFieldValue(dis));
				artistInitialLetter.setArtistCount(getFieldValue(dis));
				artistInitialLetterList.addData(artistInitialLetter);
			}
			output.setArtistInitialLetter(artistInitialLetterList);

			// The total count is always stored as received. If results are not paged and the total
			// is present, it also replaces the segment size. For example, a total of "37" sets the
			// segment size to 37; otherwise the current segment size is kept.
			tempString = getFieldValue(dis);
			output.setTotalCount(tempString);
			int pageSize = getSegmentSize();
			if ((!resultsArePaged) && (tempString != null)) {
				pageSize = Integer.parseInt(tempString.trim());
				setSegmentSize(pageSize);
			}
			output.setSegmentSize(pageSize);

			// Replies with no groups are returned but never cached.
			if (groups > 0) {
				saveToCache(output);
			}
		}
		return output;
	}

	/**
	 * Sets the artwork type to send; a non-null value overrides setArtworkNeeded(boolean).
	 */
	protected void setArtworkNeeded(String type) {
		artworkTypeNeeded = type;
	}

	protected void setArtworkNeeded(boolean need) {
		artworkNeeded = need;
	}

	protected void setCategoryID(String category) {
		categoryID = category;
	}

	protected void setDeepLinkAlias(String deepLinkAlias) {
		this.deepLinkAlias = deepLinkAlias;
	}

	protected void setExactMatch(String match) {
		exactMatch = match;
	}

	protected void setFilterByCriteria(String filterByCriteria) {
		// Wraps a single criterion in a one-element array, so the count sent is "1".
		setFilterByCriteria(new String[] { filterByCriteria });
	}

	protected void setFilterByCriteria(String[] filterByCriteria) {
		this.filterByCriteria = filterByCriteria;
	}

	protected void setFindRelatedContentID(String findRelatedContentID) {
		this.findRelatedContentID = findRelatedContentID;
	}

	protected void setFindRelatedContentType(String findRelatedContentType) {
		this.findRelatedContentType = findRelatedContentType;
	}

	protected void setFindRelatedItemID(String findRelatedItemID) {
		this.findRelatedItemID = findRelatedItemID;
	}

	protected void setFindRelatedReturnRule(String findRelatedReturnRule) {
		this.findRelatedReturnRule = findRelatedReturnRule;
	}

	protected void setGroupByCriteria(String groupByCriteria) {
		this.groupByCriteria = groupByCriteria;
	}

	protected void setLandscapeImages(boolean landscapeImages) {
		this.landscapeImages = landscapeImages ? "Y" : null;
	}

	protected void setResultsArePaged(boolean resultsArePaged) {
		this.resultsArePaged = resultsArePaged;
	}

	protected void setSearchField(String[] searchField) {
		this.searchField = searchField;
	}

	protected void setSearchValue(String[] searchValue) {
		this.searchValue = searchValue;
	}

	protected void setSortByField(String sortByField) {
		this.sortByField = sortByField;
	}

	protected void setSortByOrder(String sortByOrder) {
		this.sortByOrder = sortByOrder;
	}

}
