/*
 * Describes one node with shared node fields plus optional category and item fields, all nullable
 * strings or DataList references set through plain setters. The explicit flags are stored as text
 * and read back as booleans that are true only for the exact text "true"; every other field is
 * returned as stored. Several getters are aliases that read the same field. toString logs only the
 * fields that are set and wraps multi-element lists in begin and end markers.
 */
package com.pv.verizon.mod31.common.network.data;

public class NodeDisplay
{
    // MediaNodeNodePPP param
    private DataList  nodePPP           = null;
    /**
     * Read by both getDisplayName and getNodeDisplayName, so either accessor sees the same value.
     */
    private String  nodeDisplayName   = null;
    private String  nodeType          = null;
    private DataList  nodePreview       = null;
    private DataList  nodeArtworkList   = null;
    private String  artist            = null;
    private String  releaseYear       = null;
    /**
     * Reached through getNodeCountsType and setNodeCountsType; the accessor names drop the
     * DataList suffix of the field.
     */
    private DataList nodeCountsTypeDataList = null;

    // MediaCategory params
    private String  categoryID                  = null;
    private String  categoryName                = null;
    private String  displayDriver               = null;
    /**
     * Kept as text and returned as is, unlike the explicit flags below, so callers compare the
     * string themselves.
     */
    private String  categoryIsLeaf              = null;
    private String  categorySelectionRule       = null;
    /**
     * Read as a boolean through getCategoryIsExplicit, while toString prints this raw text.
     */
    private String  categoryIsExplicit          = null;
    private String  categoryArtistName          = null;
    private String  categoryDescriptionOverwrite= null;


    // MediaItem params
    private String  itemID              = null;
    private String  itemContentType     = null;
    private String  itemDuration        = null;
    private String  itemContentRights   = null;
    /**
     * Handled the same way as categoryIsExplicit, through getItemIsExplicit.
     */
    private String  itemIsExplicit      = null;

    /**
     * The no-argument constructor leaves every field null, so each getter returns null, and each
     * explicit getter returns false, until a setter runs.
     */
    public NodeDisplay() {
    }

    public String getArtist() {
        return artist;
    }

    public String getCategoryArtistName() {
        return categoryArtistName;
    }

    public String getCategoryDescriptionOverwrite() {
        return categoryDescriptionOverwrite;
    }

    // MediaCategory Getters
    public String getCategoryID() {
        return categoryID;
    }

    /**
     * The null check runs first, so a missing flag yields false instead of a NullPointerException;
     * "true" gives true, while "True" or "1" give false.
     */
    public boolean getCategoryIsExplicit() {
        return ((categoryIsExplicit == null) ? false : categoryIsExplicit.equals("true"));
    }

    public String getCategoryIsLeaf() {
        return categoryIsLeaf;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategorySelectionRule() {
        return categorySelectionRule;
    }

    public String getDisplayDriver() {
        return displayDriver;
    }

    /**
     * Alias of getNodeDisplayName; both return nodeDisplayName.
     */
    public String getDisplayName() {
        return nodeDisplayName;
    }

    // MediaItem Getters
    public String getItemContentRights() {
        return itemContentRights;
    }

    public String getItemContentType() {
        return itemContentType;
    }

    public String getItemDuration() {
        return itemDuration;
    }

    public String getItemID() {
        return itemID;
    }

    public boolean getItemIsExplicit() {
        return ((itemIsExplicit == null) ? false : itemIsExplicit.equals("true"));
    }

    public DataList getNodeArtworkList() {
        return nodeArtworkList;
    }

    /**
     * Returns the DataList held in nodeCountsTypeDataList, not a single NodeCountsType.
     */
    public DataList getNodeCountsType() {
        return nodeCountsTypeDataList;
    }

    // MediaNodeNodePPP Getters
    public String getNodeDisplayName() {
        return nodeDisplayName;
    }

    public DataList getNodePPP() {
        return nodePPP;
    }

    /**
     * Returns the same reference as getNodePPP.
     */
    public DataList getNodePPPList() {
        return nodePPP;
    }

    public DataList getNodePreview() {
        return nodePreview;
    }

    public String getNodeType() {
        return nodeType;
    }

    public String getReleaseYear() {
        return releaseYear;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setCategoryArtistName(String categoryArtistName) {
        this.categoryArtistName = categoryArtistName;
    }

    public void setCategoryDescriptionOverwrite(String categoryDescriptionOverwrite) {
        this.categoryDescriptionOverwrite = categoryDescriptionOverwrite;
    }

    // MediaCategory Setters
    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    /**
     * Any text is stored; only the exact text "true" reads back as true.
     */
    public void setCategoryIsExplicit(String isExplicit) {
        categoryIsExplicit = isExplicit;
    }

    public void setCategoryIsLeaf(String categoryIsLeaf) {
        this.categoryIsLeaf = categoryIsLeaf;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategorySelectionRule(String categorySelectionRule) {
        this.categorySelectionRule = categorySelectionRule;
    }

    public void setDisplayDriver(String displayDriver) {
        this.displayDriver = displayDriver;
    }

    // MediaItem Setters
    public void setItemContentRights(String itemContentRights) {
        this.itemContentRights = itemContentRights;
    }

    public void setItemContentType(String itemContentType) {
        this.itemContentType = itemContentType;
    }

    public void setItemDuration(String itemDuration) {
        this.itemDuration = itemDuration;
    }

    public void setItemID(String itemID) {
        this.itemID = itemID;
    }

    public void setItemIsExplicit(String isExplicit) {
        itemIsExplicit = isExplicit;
    }

    public void setNodeArtworkList(DataList nodeArtworkList) {
        this.nodeArtworkList = nodeArtworkList;
    }

    /**
     * Stores the list in nodeCountsTypeDataList; null or an empty list makes toString skip the
     * counts section.
     */
    public void setNodeCountsType(DataList nodeCountsType) {
        nodeCountsTypeDataList = nodeCountsType;
    }

    // MediaNodeNodePPP Setters
    public void setNodeDisplayName(String nodeName) {
        // Also changes what getDisplayName returns, since both getters read this field.
        nodeDisplayName = nodeName;
    }

    public void setNodePPP(DataList nodePPP) {
        this.nodePPP = nodePPP;
    }

    public void setNodePreview(DataList nodePreview) {
        this.nodePreview = nodePreview;
    }

    public void setNodeType(String nodeType) {
        this.nodeType = nodeType;
    }

    public void setReleaseYear(String releaseYear) {
        this.releaseYear = releaseYear;
    }

    /**
     * Unlike GetDetailsData, only non-null strings and non-empty lists are written, so an unset
     * field leaves no line at all. Fields appear in a fixed order: node fields, category fields,
     * item fields, then the counts list.
     */
    @Override
    public String toString() {
        StringBuffer b = new StringBuffer("==Begin NodeDisplay:\n");
        // MediaNodeNodePPP param
        if (nodeDisplayName != null) {
            b.append("nodeDisplayName=").append(nodeDisplayName).append('\n');
        }
        if (nodeType != null) {
            b.append("nodeType=").append(nodeType).append('\n');
        }
        // The null check has to precede size(), which would otherwise throw on an unset list; a
        // list of size 0 is skipped entirely.
        if ((nodePPP != null) && (nodePPP.size() > 0)) {
            // Markers are added only for two or more elements. A one-element list prints just its
            // own text, while a three-element list prints ==Begin nodePPP:, the list text, then
            // ==End nodePPP.
            if (nodePPP.size() > 1) {
                b.append("==Begin nodePPP:\n");
            }
            b.append(nodePPP.toString());
            if (nodePPP.size() > 1) {
                b.append("==End nodePPP\n");
            }
        }
        // The artwork and preview lists follow the same null, empty and single-element rules as
        // nodePPP.
        if ((nodeArtworkList != null) && (nodeArtworkList.size() > 0)) {
            if (nodeArtworkList.size() > 1) {
                b.append("==Begin nodeArtwork:\n");
            }
            b.append(nodeArtworkList.toString());
            if (nodeArtworkList.size() > 1) {
                b.append("==End nodeArtwork\n");
            }
        }
        if ((nodePreview != null) && (nodePreview.size() > 0)) {
            if (nodePreview.size() > 1) {
                b.append("==Begin nodePreview:\n");
            }
            b.append(nodePreview.toString());
            if (nodePreview.size() > 1) {
                b.append("==End nodePreview\n");
            }
        }
        // Plain strings are printed as name=value lines only when non-null.
        if (artist != null) {
            b.append("artist=").append(artist).append('\n');
        }
        if (releaseYear != null) {
            b.append("releaseYear=").append(releaseYear).append('\n');
        }
        // MediaCategory param
        if (categoryID != null) {
            b.append("categoryID=").append(categoryID).append('\n');
        }
        if (categoryName != null) {
            b.append("categoryName=").append(categoryName).append('\n');
        }
        if (displayDriver != null) {
            b.append("displayDriver=").append(displayDriver).append('\n');
        }
        if (categoryIsLeaf != null) {
            b.append("categoryIsLeaf=").append(categoryIsLeaf).append('\n');
        }
        if (categorySelectionRule != null) {
            b.append("categorySelectionRule=").append(categorySelectionRule).append('\n');
        }
        // Prints the stored text rather than the boolean from getCategoryIsExplicit.
        if (categoryIsExplicit != null) {
            b.append("categoryIsExplicit=").append(categoryIsExplicit).append('\n');
        }
        if (categoryArtistName != null) {
            b.append("categoryArtistName=").append(categoryArtistName).append('\n');
        }
        if (categoryDescriptionOverwrite != null) {
            b.append("categoryDescriptionOverwrite=").append(categoryDescriptionOverwrite).append('\n');
        }
        if (categoryArtistName != null) {
            b.append("categoryArtistName=").append(categoryArtistName).append('\n');
        }
        // MediaItem param
        if (itemID != null) {
            b.append("itemID=").append(itemID).append('\n');
        }
        if (itemContentType != null) {
            b.append("itemContentType=").append(itemContentType).append('\n');
        }
        if (itemDuration != null) {
            b.append("itemDuration=").append(itemDuration).append('\n');
        }
        if (itemContentRights != null) {
            b.append("itemContentRights=").append(itemContentRights).append('\n');
        }
        if (itemIsExplicit != null) {
            b.append("itemIsExplicit=").append(itemIsExplicit).append('\n');
        }
        // The counts list uses the same null, empty and one-element rules as the lists above, and
        // it comes last, after the item fields.
        if ((nodeCountsTypeDataList != null) && (nodeCountsTypeDataList.size() > 0)) {
            if (nodeCountsTypeDataList.size() > 1) {
                b.append("== Begin nodeCountsType:\n");
            }
            b.append(nodeCountsTypeDataList.toString());
            if (nodeCountsTypeDataList.size() > 1) {
                b.append("==End nodeCountsType\n");
            }
        }
        // The closing marker has no trailing newline, so text a caller appends next continues on
        // the same line.
        b.append("==End NodeDisplay");
        return b.toString();
    }
}
