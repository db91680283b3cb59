package com.pv.verizon.mod31.common.network.purchase;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.purchase.data.ViewCredits;
import com.pv.verizon.mod31.common.network.purchase.data.ViewCreditsData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class ViewCreditsJobWorker extends JobWorker
{    
    /**
     * The constructor for this class.
     *
     * @param commonJob CommonJob which internally calls this JobWorker.
     */
    public ViewCreditsJobWorker(CommonJob commonJob, int segmentSize)
    {
        super(commonJob);
        calculatePageIndices(segmentSize, true);
    }
    
    protected void createPostData()
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try
        {
            // "*" - Tag value for ViewCreditsCommand
            // '\u0001' - Version 1
            // '\0' - Object Status Byte
            baos.write(42);
            baos.write(1);
            baos.write(0);

            int value = getStartIndex();
            if(value == -1)
            {
                addPostData(baos, null);
            }
            else
            {
                addPostData(baos, Integer.toString(value));
            }

            value = getEndIndex();
            if(value == -1)
            {
                addPostData(baos, null);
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
        ViewCreditsData viewCreditsData = null;
        DataFactory dataFactory = DataFactory.getInstance();
        if (!jobIsCancelling())
        {
            viewCreditsData = dataFactory.newViewCreditsData();
            DataList viewCreditsList = dataFactory.newDataList();
            try
            {
                String viewCreditsCount = getFieldValue(dataInputStream);
                int viewCreditsCountInt = (viewCreditsCount != null) ? Integer.parseInt(viewCreditsCount.trim()) : 0;

                ViewCredits viewCredits;
                for (int itemCounter = 0; itemCounter < viewCreditsCountInt; itemCounter++)
                {
                    viewCredits = dataFactory.newViewCredits();
                    viewCredits.setCredits(getFieldValue(dataInputStream));
                    viewCredits.setContentType(getFieldValue(dataInputStream));
                    viewCreditsList.addData(viewCredits);
                }
                viewCreditsData.setValuePackData(viewCreditsList);
                viewCreditsData.setTotalCount(getFieldValue(dataInputStream));
                viewCreditsData.setSegmentSize(getSegmentSize());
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
        }
        return viewCreditsData;
    }
}
