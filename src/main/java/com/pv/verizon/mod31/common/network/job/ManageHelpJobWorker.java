package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.data.HelpData;
import com.pv.verizon.mod31.common.network.data.ManageHelpData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Sends a help request made of hlpVer and hlpAct. When hlpAct is "GetText", it parses the returned
 * list of help entries.
 */
public class ManageHelpJobWorker extends JobWorker {

    /** the hlpVer is used to specify the version of the help text. */
    protected String hlpVer = null;

    /**  hlpAct is used to create the action string for the help text 
     * Valid Values: GetText (download Help Text)
     */
    protected String hlpAct = null;

    /* Holds the help text list returned by the server. */
    private ManageHelpData manageHelpData = null;

    /**
     * This is the constructor used to initialize this instance.
     */
    public ManageHelpJobWorker( CommonJob common, String hlpVer, String hlpAct ) {
        super( common );
        this.hlpVer = hlpVer;
        this.hlpAct = hlpAct;
    }

    /**
     * Builds the POST request body.
     */
    protected void createPostData() {

        // The message type byte for a help request (0x11 = 17). It must be the first byte of the
        // body.
        final int TYPE_MANAGE_HELP = 0x11; //17

        ByteArrayOutputStream memStream = new ByteArrayOutputStream();

        try {
            // Output data type and Data version# fields first
            memStream.write( TYPE_MANAGE_HELP );
            // The data version byte follows the type. The deviceID byte is always 0, and then the
            // two strings follow. The server reads these fields in this fixed order, so they must
            // not be reordered.
            memStream.write( 1 );
            // //Output a deviceID - Not Used, so 0
            memStream.write( 0x00 );
            //Output hlpVer#
            addPostData( memStream, hlpVer );
            //Output hlpAct
            addPostData( memStream, hlpAct );

            setPostData( memStream.toByteArray() );

        } catch (Exception ex) {
            ex.printStackTrace();

        } finally {

            if (memStream != null) {
                try {
                    memStream.close();
                } catch (IOException io) {
                }
            }

        }

    }

    /**
     * 
     * Inherited from JobWorker.
     */
    @Override
    public void initJob() {
        // The body is built once, from the values given to the constructor. Changing hlpVer or
        // hlpAct after this has no effect on the request.
        createPostData();

    }

    /**
     * 
     * Inherited from JobWorker.
     *
     * @throws IOException 
     */
    @Override
    public Object readData( DataInputStream dataIn ) throws IOException {

        DataFactory factory = DataFactory.getInstance();
        Object object;
        String hlpTxtLength = null;
        int intHlpTxtLength = 0;

        // A job being cancelled yields null rather than a partial result.
        if (jobIsCancelling()) {
            return null;
        }
        // Only "GetText" responses carry a body to parse. Any other action returns "OK" without
        // reading the stream. A null hlpAct throws here.
        if (hlpAct.equals( "GetText" )) {
            DataList dataList = factory.newDataList();

            manageHelpData = factory.newManageHelpData();

            hlpTxtLength = getFieldValue( dataIn );

            // A missing count field leaves the count at 0, giving an empty list. A non-numeric
            // count throws NumberFormatException, which is not caught here.
            if (hlpTxtLength != null) {
                intHlpTxtLength = Integer.parseInt( hlpTxtLength.trim() );
            }

            // Each entry is two fields in order: text, then type. For example, a count of 2 reads
            // four fields.
            for (int i = 0; i < intHlpTxtLength; i++) {

                HelpData helpData = factory.newHelpData();

                String helpText = getFieldValue( dataIn );
                helpData.setHlpTxt( helpText );

                String helpType = getFieldValue( dataIn );
                helpData.setHlpTyp( helpType );

                dataList.addData( helpData );

            }
            manageHelpData.setHlpList( dataList );
            object = manageHelpData;

        } else
        // handle OK response
        {
            object = "OK";
        }
        return object;
    }
}
