package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.data.ItemDetails;
import com.pv.verizon.mod31.common.network.purchase.data.SubmitPurchaseData;
import com.pv.verizon.mod31.common.network.purchase.data.ViewCredits;
import com.pv.verizon.mod31.common.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class SubmitPurchaseJobWorker extends JobWorker
{
    protected String confirmationID = null;
    protected String type = null;

    /**
     * The constructor for this class.
     *
     * @param commonJob CommonJob which internally calls this JobWorker.
     */
    public SubmitPurchaseJobWorker(CommonJob commonJob)
    {
        super(commonJob);
    }

    protected void createPostData()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            // "'" - Tag value for SubmitPurchaseCommand
            // '\u0001' - Version 1
            // '\0' - Object Status Byte
            baos.write(39);
            baos.write(1);
            baos.write(0);
            
            addPostData(baos, confirmationID);
            addPostData(baos, type);
            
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

    public String getConfirmationID()
    {
        return confirmationID;
    }

    public String getType()
    {
        return type;
    }

    /**
     * Initialization method of this class. Overridden method from JobWorker.
     */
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
        SubmitPurchaseData submitPurchaseData = null;
        DataFactory dataFactory = DataFactory.getInstance();
        if (!jobIsCancelling())
        {
            submitPurchaseData = dataFactory.newSubmitPurchaseData();
            //set response code and message
            if(getResponseCode() == 262 || getResponseCode() == 20098)
            {
                submitPurchaseData.setResponseCode(getResponseCode());
                submitPurchaseData.setResponseMessage(getResponseMessage());
            }
            DataList itemDetailsList = dataFactory.newDataList();
            DataList viewCreditsList = dataFactory.newDataList();
            
            try
            {
                String itemDetailsCount = getFieldValue(dataInputStream);
                int itemDetailsCountInt = (itemDetailsCount != null) ? Integer.parseInt(itemDetailsCount.trim()) : 0;
                
                for (int itemCounter = 0; itemCounter < itemDetailsCountInt; itemCounter++)
                {
                    ItemDetails itemDetails = dataFactory.newItemDetails();
                    
                    itemDetails.setItemID(getFieldValue(dataInputStream));
                    itemDetails.setItemName(getFieldValue(dataInputStream));
                    itemDetails.setContentType(getFieldValue(dataInputStream));
                    itemDetails.setDownloadURL(getFieldValue(dataInputStream));
                    itemDetails.setLicenseURL(getFieldValue(dataInputStream));
                    itemDetails.setFulfilmentID(getFieldValue(dataInputStream));
                    itemDetails.setContentMIMEType(getFieldValue(dataInputStream));
                    itemDetails.setContentSize(getFieldValue(dataInputStream));
                    itemDetailsList.addData(itemDetails);                    
                }
                submitPurchaseData.setItemDetailsList(itemDetailsList);
                
                //Add the endUserMessage to the data object
                submitPurchaseData.setEndUserMessage(getFieldValue(dataInputStream));
                
                String viewCreditsCount = getFieldValue(dataInputStream);
                int viewCreditsCountInt = (viewCreditsCount != null) ? Integer.parseInt(viewCreditsCount.trim()) : 0;
                
                for (int itemCounter = 0; itemCounter < viewCreditsCountInt; itemCounter++)
                {
                    ViewCredits viewCredits = dataFactory.newViewCredits();
                    viewCredits.setCredits(getFieldValue(dataInputStream));
                    viewCredits.setContentType(getFieldValue(dataInputStream));
                    viewCreditsList.addData(viewCredits);
                }
                submitPurchaseData.setValuePakCreditsList(viewCreditsList);                
            }
            catch (IOException ioe)
            {
                debugError("IOException ioe " + ioe);
            }
            catch (Exception e)
            {
                debugError("Exception " + e);
            }
            finally
            {
                if (dataInputStream != null)
                {
                    try
                    {
                        dataInputStream.close();
                    }
                    catch (IOException e)
                    {
                    }
                }
            }
            
            Cache.getInstance().removeFromCache("getPendingDownloads");
            Cache.getInstance().removeFromCache("viewMyJukebox");
            Cache.getInstance().removeFromCache("viewMyJukeboxWithoutRBT");
            Cache.getInstance().removeFromCache("viewMyRBT");
            Cache.getInstance().removeFromCache("viewMyRBTAndJukebox");
            Cache.getInstance().removeFromCache("getWishlist");
            Cache.getInstance().removeFromCache("getVZWRcmds");
            Cache.getInstance().removeFromCache("findOtherArtist");
            Cache.getInstance().removeFromCache("findOtherCategory");
            Cache.getInstance().removeFromCache("findOtherItem");
        }
        return submitPurchaseData;        
    }

    public void setConfirmationID(String confirmationID)
    {
        this.confirmationID = confirmationID;
    }

    public void setType(String type)
    {
        this.type = type;
    }
}
