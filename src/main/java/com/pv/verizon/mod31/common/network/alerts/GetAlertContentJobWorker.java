package com.pv.verizon.mod31.common.network.alerts;

import com.pv.verizon.mod31.common.network.alerts.data.AlertContentData;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.Group;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.data.NodeCountsType;
import com.pv.verizon.mod31.common.network.data.NodeDisplay;
import com.pv.verizon.mod31.common.network.data.NodePPP;
import com.pv.verizon.mod31.common.network.data.NodePreview;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Fetches alert content as groups of node displays for one page segment. Results are cached for
 * two minutes, but only when at least one group came back.
 */
public class GetAlertContentJobWorker extends JobWorker {

    protected String sortField = "DATEOFENTRY";
    protected String sortOrder = "DESC";
    protected boolean artworkNeeded = false;

    public GetAlertContentJobWorker(CommonJob job, boolean artworkNeeded, int currentSegment) {
        super(job);

        this.artworkNeeded = artworkNeeded;
        // cache results for two minutes
        setCacheTime(120000L);
        calculatePageIndices(currentSegment, artworkNeeded);
    }

    protected void createPostData() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            // Fixed three-byte header ahead of the fields. The fields that follow are read by
            // position, so their order must stay as written.
            baos.write(41);
            baos.write(1);
            baos.write(0);

            addPostData(baos, sortField);                               // sort field
            addPostData(baos, sortOrder);                               // sort order
            // readData still expects an artwork count for every node whichever value is sent here,
            // so this flag never changes the response layout the parser relies on.
            addPostData(baos, artworkNeeded);                           // artwork required

            int startIndex = getStartIndex();
            // -1 means no bound. A null field is sent in its place so the end index stays in the
            // same position.
            if (startIndex == -1) {
                addPostData(baos, null);
            } else {
                addPostData(baos, Integer.toString(startIndex));        // records start index
            }

            int endIndex = getEndIndex();
            if (endIndex == -1) {
                addPostData(baos, null);
            } else {
                addPostData(baos, Integer.toString(endIndex));          // records end index
            }

            // If anything above throws, setPostData is never called and the error is only printed.
            setPostData(baos.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    @Override
    public void initJob() {
        createPostData();
    }

    @Override
    public Object readData(DataInputStream dis) throws IOException {
        // Returns null when the job is cancelling. Otherwise every field is read in strict order,
        // even ones left unused, because skipping one shifts all later fields.
        Object objectList = null;
        DataFactory factory = DataFactory.getInstance();
        String str = null;
        int groupListCount = 0;

        if (!jobIsCancelling()) {
            // create an AlertContentData object
            AlertContentData alertContentData = factory.newAlertContentData();
            DataList groupDataList = factory.newDataList();

            // read in group count
            str = getFieldValue(dis);
            // A missing count is treated as zero groups. A non-numeric one throws
            // NumberFormatException out of readData.
            if (str != null) {
                groupListCount = Integer.parseInt(str.trim());
            }

            // Each group is its name, a node display count, the displays, then the group's total
            // count as a string.
            for (int groupListIndex = 0; groupListIndex < groupListCount; groupListIndex++) {
                // create a Group object
                Group group = factory.newGroup();

                // read in group name
                group.setGroupName(getFieldValue(dis));

                // read in node display
                str = getFieldValue(dis);
                int nodeDisplayListCount = 0;
                if (str != null) {
                    nodeDisplayListCount = Integer.parseInt(str.trim());
                }

                DataList nodeDisplayList = factory.newDataList();

                // Each node is its name and type, then counted price, artwork and preview lists,
                // then fixed item fields, then a counted counts-type list.
                for (int displayListIndex = 0; displayListIndex < nodeDisplayListCount; displayListIndex++) {
                    // create a NodeDisplay object
                    NodeDisplay nodeDisplay = factory.newNodeDisplay();

                    // read in node name
                    nodeDisplay.setNodeDisplayName(getFieldValue(dis));

                    // read in node type
                    nodeDisplay.setNodeType(getFieldValue(dis));

                    // read in node PPP
                    str = getFieldValue(dis);
                    int dataListCount = 0;
                    if (str != null) {
                        dataListCount = Integer.parseInt(str.trim());
                    }

                    // create a DataList object
                    DataList dataList = factory.newDataList();

                    for (int subListIndex = 0; subListIndex < dataListCount; subListIndex++) {
                        // create a NodePPP object
                        NodePPP nodePPP = factory.newNodePPP();

                        // read in node PPP
                        nodePPP.setId(getFieldValue(dis));
                        // Each price entry is an id field followed by a price field.
                        nodePPP.setPrice(getFieldValue(dis));

                        // add the NodePPP object to the DataList object
                        dataList.addData(nodePPP);
                    }

                    // add the DataList object to the NodeDisplay object
                    nodeDisplay.setNodePPP(dataList);

                    // read in node artwork
                    str = getFieldValue(dis);
                    dataListCount = 0;
                    if (str != null) {
                        dataListCount = Integer.parseInt(str.trim());
                    }

                    // create a DataList object
                    dataList = factory.newDataList();

                    // This count is read even when artwork was not requested; a zero count yields
                    // an empty list.
                    for (int subListIndex = 0; subListIndex < dataListCount; subListIndex++) {
                        // create a NodeArtwork object
                        NodeArtwork nodeArtwork = factory.newNodeArtwork();

                        // read in node artwork and node artwork mime
                        nodeArtwork.setNodeArtwork(readBytes(dis));
                        // The artwork is raw bytes read with readBytes rather than getFieldValue,
                        // followed by its MIME string.
                        nodeArtwork.setNodeArtworkMIME(getFieldValue(dis));

                        // add the NodeArtwork object to the DataList object
                        dataList.addData(nodeArtwork);
                    }

                    // add the DataList object to the NodeDisplay object
                    nodeDisplay.setNodeArtworkList(dataList);

                    // read in node preview
                    str = getFieldValue(dis);
                    dataListCount = 0;
                    if (str != null) {
                        dataListCount = Integer.parseInt(str.trim());
                    }

                    // create a DataList object
                    dataList = factory.newDataList();

                    for (int subListIndex = 0; subListIndex < dataListCount; subListIndex++) {
                        // create a NodePreview object
                        NodePreview nodePreview = factory.newNodePreview();

                        // read in node preview and node preview mime
                        nodePreview.setNodePreview(getFieldValue(dis));
                        nodePreview.setNodePreviewMIME(getFieldValue(dis));

                        // add the NodePreview object to the DataList object
                        dataList.addData(nodePreview);
                    }

                    // add the DataList object to the NodeDisplay object
                    nodeDisplay.setNodePreview(dataList);

                    // read in artist
                    nodeDisplay.setArtist(getFieldValue(dis));

                    // read in release year
                    nodeDisplay.setReleaseYear(getFieldValue(dis));

                    // read in category ID
                    nodeDisplay.setCategoryID(getFieldValue(dis));

                    // read in category name
                    nodeDisplay.setCategoryName(getFieldValue(dis));

                    // read in display driver
                    nodeDisplay.setDisplayDriver(getFieldValue(dis));

                    // read in category isLeaf
                    nodeDisplay.setCategoryIsLeaf(getFieldValue(dis));

                    // read in category selection rule
                    nodeDisplay.setCategorySelectionRule(getFieldValue(dis));

                    // read in category isExplicit
                    nodeDisplay.setCategoryIsExplicit(getFieldValue(dis));

                    // read in item ID
                    nodeDisplay.setItemID(getFieldValue(dis));

                    // read in item content type
                    nodeDisplay.setItemContentType(getFieldValue(dis));

                    // read in item duration
                    nodeDisplay.setItemDuration(getFieldValue(dis));

                    // read in item content rights
                    nodeDisplay.setItemContentRights(getFieldValue(dis));

                    // read in item isExplicit
                    nodeDisplay.setItemIsExplicit(getFieldValue(dis));

                    // read in node counts type
                    str = getFieldValue(dis);
                    dataListCount = 0;
                    if (str != null) {
                        dataListCount = Integer.parseInt(str.trim());
                    }

                    // create a DataList object
                    dataList = factory.newDataList();

                    // Each entry is a type field followed by a total field.
                    for (int subListIndex = 0; subListIndex < dataListCount; subListIndex++) {
                        // create a NodeCountsType object
                        NodeCountsType nodeCountsType = factory.newNodeCountsType();

                        // read in node counts type and node counts total
                        nodeCountsType.setNodeCountstype(getFieldValue(dis));
                        nodeCountsType.setNodeCountsTotal(getFieldValue(dis));

                        // add the NodeCountsType object to the DataList object
                        dataList.addData(nodeCountsType);
                    }

                    // add the DataList object to the NodeDisplay object
                    nodeDisplay.setNodeCountsType(dataList);

                    // add the NodeDisplay object to the DataList of node displays
                    nodeDisplayList.addData(nodeDisplay);
                }

                // add the DataList object to the group object
                group.setNodeDisplayList(nodeDisplayList);

                // read the node displays total count
                group.setGroupTotalCount(getFieldValue(dis));

                // add the group object to the DataList of groups
                groupDataList.addData(group);
            }

            // add the DataList object to the alert content data object
            alertContentData.setGroups(groupDataList);

            // read the alert total count
            alertContentData.setTotalCount(getFieldValue(dis));

            // set query segment size
            alertContentData.setSegmentSize(getSegmentSize());

            // set method return object
            objectList = alertContentData;

            // post processing operations
            if (groupListCount > 0) {
                // Empty results are not cached, so the next request with no groups goes back to
                // the server.
                saveToCache(objectList);
            }
        }

        return objectList;
    }
}
