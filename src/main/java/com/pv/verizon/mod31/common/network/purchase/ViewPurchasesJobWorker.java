package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.NodeArtwork;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.data.PurchaseCategoryItem;
import com.pv.verizon.mod31.common.network.purchase.data.PurchaseInfo;
import com.pv.verizon.mod31.common.network.purchase.data.ViewPurchaseData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ViewPurchasesJobWorker extends JobWorker
{
    protected boolean artworkNeeded;
    
    /**
     * The constructor for this class.
     *
     * @param commonJob CommonJob which internally calls this JobWorker
     */
    public ViewPurchasesJobWorker(CommonJob commonJob, boolean artworkNeeded, int segmentSize)
    {
        super(commonJob);    
        this.artworkNeeded = artworkNeeded;
        calculatePageIndices(segmentSize, artworkNeeded);
    }

    protected void createPostData()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            // '\027' - Tag value for ViewPurchasesCommand
            // '\u0001' - Version 1
            // '\0' - Object Status Byte
            baos.write(23);
            baos.write(1);
            baos.write(0);
            addPostData(baos, artworkNeeded);

            int value = getStartIndex();
            if(value == -1)
            {
                addPostData(baos, (String)null);
            }
            else
            {
                addPostData(baos, Integer.toString(value));
            }

            value = getEndIndex();
            if(value == -1)
            {
                addPostData(baos, (String)null);
            }
            else
            {
                addPostData(baos, Integer.toString(value));
            }
            setPostData(baos.toByteArray());
        }
        catch(Exception e)
        {
            debugError("Exception " + e);
        }
        finally
        {
            if (baos != null)
            {
                try
                {
                    baos.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

    public void initJob()
    {
        createPostData();
    }

    /**
     * Worker method for this class, which does the parsing of data and returning object.
     *
     * @param dataInputStream
     * @return Object Returns an Object parsed from the DataInputStream.
     * @throws IOException
     */
    public Object readData(DataInputStream dataInputStream) throws IOException
    {
        ViewPurchaseData viewPurchaseData = null;
        DataFactory dataFactory = DataFactory.getInstance();
        if (!jobIsCancelling()) 
        {
            viewPurchaseData = dataFactory.newViewPurchaseData();
            DataList purchaseInfoList = dataFactory.newDataList();

            String purchaseInfoCount = getFieldValue(dataInputStream);
            int purchaseInfoCountInt = (purchaseInfoCount != null) ? Integer.parseInt(purchaseInfoCount.trim()) : 0;

            PurchaseInfo purchaseInfo = null;
            DataList categoryItemList = null;
            DataList itemArtworkList = null;
            DataList categoryArtworkList = null;
            int itemCount = 0;
            for (int itemCounter = 0; itemCounter < purchaseInfoCountInt; itemCounter++)
            {
                purchaseInfo = dataFactory.newPurchaseInfo();
                purchaseInfo.setPurchaseDate(getFieldValue(dataInputStream));
                purchaseInfo.setCategoryID(getFieldValue(dataInputStream));
                purchaseInfo.setCategoryName(getFieldValue(dataInputStream));
                purchaseInfo.setCategoryPurchasePrice(getFieldValue(dataInputStream));
                String categoryItemListCount = getFieldValue(dataInputStream);
                itemCount = categoryItemListCount != null ? Integer.parseInt(categoryItemListCount.trim()) : 0;
                categoryItemList = (itemCount > 0) ? dataFactory.newDataList() : null;
                for (int menuitem = 0; menuitem < itemCount; menuitem++)
                {
                    PurchaseCategoryItem purchaseCategoryItem = dataFactory.newPurchaseCategoryItem();
                    purchaseCategoryItem.setId(getFieldValue(dataInputStream));
                    purchaseCategoryItem.setName(getFieldValue(dataInputStream));
                    purchaseCategoryItem.setContentType(getFieldValue(dataInputStream));
                    categoryItemList.addData(purchaseCategoryItem);
                }
                purchaseInfo.setCategoryItemList(categoryItemList);  
                
                String categoryTotalItemCount = getFieldValue(dataInputStream);
                int categoryTotalItemCountInt = (categoryTotalItemCount != null)?Integer.parseInt(categoryTotalItemCount.trim()):0;
                purchaseInfo.setCategoryTotalItemCount(categoryTotalItemCountInt);

                String categoryArtworkListCount = getFieldValue(dataInputStream);
                itemCount = categoryArtworkListCount != null ? Integer.parseInt(categoryArtworkListCount.trim()) : 0;
                categoryArtworkList = (itemCount > 0) ? dataFactory.newDataList() : null;
                for (int menuitem = 0; menuitem < itemCount; menuitem++)
                {
                    NodeArtwork nodeArtwork = dataFactory.newNodeArtwork();
                    nodeArtwork.setNodeArtwork(readBytes(dataInputStream));
                    nodeArtwork.setNodeArtworkMIME(getFieldValue(dataInputStream));
                    categoryArtworkList.addData(nodeArtwork);
                }
                purchaseInfo.setCategoryArtworkList(categoryArtworkList); 

                String categoryReleaseYear = getFieldValue(dataInputStream);                    
                long categoryReleaseYearLong = categoryReleaseYear!=null?Long.parseLong(categoryReleaseYear.trim()):0;                    
                purchaseInfo.setCategoryReleaseYear(categoryReleaseYearLong);                    

                String categoryIsExplicit = getFieldValue(dataInputStream);
                boolean categoryIsExplicitBool = categoryIsExplicit!=null?(categoryIsExplicit.toLowerCase().equals("true")?true:false):false;
                purchaseInfo.setCategoryIsExplicit(categoryIsExplicitBool);
                
                purchaseInfo.setCategoryCollectionType(getFieldValue(dataInputStream));
                
                purchaseInfo.setItemID(getFieldValue(dataInputStream));                    
                purchaseInfo.setItemName(getFieldValue(dataInputStream));  
                purchaseInfo.setItemContentType(getFieldValue(dataInputStream));  
                purchaseInfo.setItemPurchasePrice(getFieldValue(dataInputStream));                    

                String itemArtworkListCount = getFieldValue(dataInputStream);
                itemCount = itemArtworkListCount != null ? Integer.parseInt(itemArtworkListCount.trim()) : 0;
                itemArtworkList = (itemCount > 0) ? dataFactory.newDataList() : null;
                for (int menuitem = 0; menuitem < itemCount; menuitem++)
                {
                    NodeArtwork nodeArtwork = dataFactory.newNodeArtwork();
                    nodeArtwork.setNodeArtwork(readBytes(dataInputStream));
                    nodeArtwork.setNodeArtworkMIME(getFieldValue(dataInputStream));
                    itemArtworkList.addData(nodeArtwork);
                }
                purchaseInfo.setItemArtworkList(itemArtworkList);  

                purchaseInfo.setItemArtistName(getFieldValue(dataInputStream));   
                String itemReleaseYear = getFieldValue(dataInputStream);
                long itemReleaseYearLong = itemReleaseYear!=null?Long.parseLong(itemReleaseYear.trim()):0;
                purchaseInfo.setItemReleaseYear(itemReleaseYearLong);
                
                String itemIsExplicit = getFieldValue(dataInputStream);
                boolean itemIsExplicitBoolean = itemIsExplicit!=null?(itemIsExplicit.trim().toLowerCase().equals("true")?true:false):false;
                purchaseInfo.setItemIsExplicit(itemIsExplicitBoolean);  
               
                purchaseInfo.setItemCollectionType(getFieldValue(dataInputStream));                    
                
                purchaseInfoList.addData(purchaseInfo);
            }
            viewPurchaseData.setPurchaseInfoList(purchaseInfoList);
            String totCntVal = getFieldValue(dataInputStream);
            viewPurchaseData.setTotalCount(totCntVal != null ? Integer.parseInt(totCntVal.trim()) : 0);
            viewPurchaseData.setSegmentSize(getSegmentSize());
        }
        return viewPurchaseData;
    }
}
