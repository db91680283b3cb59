package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.network.startup.data.Counts;
import com.pv.verizon.mod31.common.network.startup.data.ProfileDetails;
import com.pv.verizon.mod31.common.network.startup.data.StartupData;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;

/**
 * The StartupJobWorker class is responsible for contacting the server via HTTP Post
 * with the startup request and reading the startup data it returns.
 */
public class StartupJobWorker extends JobWorker {

    /** this is object that holds the result from the server in POJO format.*/
    protected StartupData startupData;
    /** the factory used to create the various data elements */
    private DataFactory dataFactory = DataFactory.getInstance();

    /**
     * This is the default constructor for this class. Job initialization
     * is done when initJob() is called.
     */
    public StartupJobWorker( CommonJob common ) {
        super( common );
    }

    /**
     * This creates the POST request strings. All data members MUST be initialized
     * prior.
     */
    private void createPostData() {

        ByteArrayOutputStream memStream = new ByteArrayOutputStream();
        final String MDN = "mdn";
        final String DEVICEID = "deviceID";
        final String FIRMVERS = "firmwareVersion";
        final String CLIVERS = "clientVers";
        final String PROTOVERS = "protocolVers";
        final String COMPLEVEL = "compressLevel";
        final String RAL_ID = "referralID";
        int messageType = 0x0E;

        try {
            ApplicationSettings settings = ApplicationSettings.getInstance();
            String mdn = settings.getMdn();
            String deviceId = settings.getDeviceId();
            String firmwareVersion = settings.getFirmwareVersion();
            String clientVersion = settings.getClientVersion();
            String protocolVersion = settings.getProtocolVersion();
            String compressLevel = settings.getCompressLevel();
            String referralId = settings.getReferralId();

            memStream.write( messageType ); // Output Status Request message

            write( memStream, mdn, MDN );

            write( memStream, deviceId, DEVICEID );

            write( memStream, firmwareVersion, FIRMVERS );

            write( memStream, clientVersion, CLIVERS );

            write( memStream, protocolVersion, PROTOVERS );

            write( memStream, compressLevel, COMPLEVEL );

            // With no referral ID, the single byte 0x01 is written in place of the length-prefixed
            // field.
            if (referralId != null && referralId.length() > 0) {
                write( memStream, referralId, RAL_ID );
            } else // Output Null ReferralID
            {
                memStream.write( 0x01 );
            }

            setPostData( memStream.toByteArray() );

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
     * This is a helper method to set the data elements on the POJO
     * @param index the n-th row received from the server
     * @param value the value in the row
     */
    private void setStartupData( int index, String value ) {
        // The index is the position of the field in the response. Indexes 0–9 map to fields in
        // this fixed order, and any other index is ignored.
        switch (index) {
        case 0:
            startupData.setRBTServiceName( value );
            break;

        case 1:
            startupData.setRingbackService( value );
            break;

        case 2:
            startupData.setIsPrePay( value );
            break;

        case 3:
            startupData.setHandsetClientVers( value );
            break;

        case 4:
            startupData.setDownloadRequired( value );
            break;

        case 5:
            startupData.setDownloadMessage( value );
            break;

        case 6:
            startupData.setDownloadURL( value );
            break;

        case 7:
            startupData.setNewTsAndCsID( value );
            break;

        case 8:
            startupData.setNewTsAndCsMandatory( value );
            break;

        case 9:
            // A null text leaves the current value unchanged. All other fields are set even when
            // null.
            if (value != null) {
                startupData.setNewTsAndCsText( value );
            }
            break;

        default:
            break;
        }
    }

    /**
     * This is a helper method to write to the POST stream.
     * @param memStream the stream to write to
     * @param str the string to write
     * @param label the name to debug out
     */
    private void write( ByteArrayOutputStream memStream, String str, String label ) {

        // The length goes out as one byte, and each char as its low 8 bits. Strings must therefore
        // be at most 255 chars, each below 256. Null or empty is written as a single 0 byte.
        int len;

        if (str != null) {
            len = str.length();
        } else {
            len = 0;
        }

        memStream.write( (byte) len );

        if (len == 0) {
            debug( "Null value for " + label );
        } else {
            for (int i = 0; i < len; i++) {
                memStream.write( (byte) str.charAt( i ) );
            }
        }
    }

    /**
     * Inherited from JobWorker.
     *
     * @see com.pv.verizon.mod31.common.network.job.JobWorker#initJob()
     */
    @Override
    public void initJob() {

        // A fresh StartupData is made before each run, so readData never adds to an earlier
        // result.
        startupData = dataFactory.newStartupData();

        Hashtable<String, String> headers = new Hashtable<String, String>();

        headers.put( "User-Agent", ApplicationSettings.getInstance().getUserAgent() );
        headers.put( "Connection", "Keep-Alive" );
        headers.put( "Host", ApplicationSettings.getInstance().getHost() );

        //add these three headers only if LTESupport is enabled and LTEToken has some value 
        if (ApplicationSettings.getInstance().getLTESupport() && ApplicationSettings.getInstance().getLTEToken() != null) {
            headers.put( "MSISDN", ApplicationSettings.getInstance().getMdn() );
            headers.put( "Connection-Type", ApplicationSettings.getInstance().getConnectionType() );
            headers.put( "SSO-APP-TOKEN", ApplicationSettings.getInstance().getLTEToken() );
        }

        createPostData();
        setHeaders( headers );
    }

    /**
     * Inherited from JobWorker.
     *
     * @see com.pv.verizon.mod31.common.network.job.JobWorker#readData(java.io.DataInputStream)
     */
    @Override
    public Object readData( DataInputStream dataIn ) throws IOException {

        DataList hashTable = dataFactory.newDataList();
        DataList profileDetailsList = dataFactory.newDataList();

        String data = null;
        int numberOfItems = 0;
        int dataCount = 0;
        // The loop reads one field per pass until EOF, an IOException or cancellation. On cancel,
        // the partly filled startupData is returned.
        boolean stream_read = false;

        // First loop is to read the STARTUP strings
        while (!stream_read) {
            if (jobIsCancelling()) {
                break;
            }
            try {
                data = getFieldValue( dataIn );
                // Fields 0–9 are the fixed startup values, field 10 counts the profile pairs,
                // field 11 counts the counts pairs, and field 12 is the search list date. Later
                // fields are read and discarded.
                if (dataCount < 10) /// handle the STARTUP response
                {
                    setStartupData( dataCount, data );
                }
                // handle the profileDetails array
                else if (dataCount == 10) {
                    if (data != null) {
                        numberOfItems = Integer.parseInt( data.trim() );
                    } else {
                        numberOfItems = 0;
                    }
                    // Each profile entry reads two more fields: type, then value. For example, a
                    // count of 3 consumes six fields before field 11 is read.
                    for (int a = 0; a < numberOfItems; a++) {

                        ProfileDetails profileDetails = dataFactory.newProfileDetails();
                        String profileDetailsType = getFieldValue( dataIn );
                        String profileDetailsValue = getFieldValue( dataIn );

                        profileDetails.setProfileDetailsType( profileDetailsType );
                        profileDetails.setProfileDetailsValue( profileDetailsValue );
                        profileDetailsList.addData( profileDetails );
                    }
                    startupData.setProfileDetailsList( profileDetailsList );
                } else if (dataCount == 11) {
                    if (data != null) {
                        // The count is parsed without trim. Non-numeric text throws
                        // NumberFormatException, which escapes this method.
                        numberOfItems = Integer.parseInt( data );
                    } else {
                        numberOfItems = 0;
                    }
                    // Second loop is to read the numberOfItems, 
                    // itemName:itemValue string
                    for (int i = 0; i < numberOfItems; i++) {

                        Counts counts = dataFactory.newCounts();
                        String counts_Name = getFieldValue( dataIn );
                        String counts_Value = getFieldValue( dataIn );

                        counts.setCountsName( counts_Name );
                        counts.setCountsValue( counts_Value );
                        hashTable.addData( counts );
                    }
                    startupData.setCountsList( hashTable );
                } else if (dataCount == 12) {
                    startupData.setPSearchListDate( data );
                }
            } catch (EOFException eof) {
                // Done with reading GetStartupData response
                stream_read = true;
            } catch (IOException ioe) {
                debugError( ioe.getClass().getName() + ": " + ioe.getMessage() );
                stream_read = true;
            }
            dataCount++;
        }
        return startupData;
    }
}
