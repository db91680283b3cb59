package com.pv.verizon.mod31.common.network.startup.data;

import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.DataList;
import com.pv.verizon.mod31.common.util.Logger;

import java.util.Calendar;

/**
 * Represents the data from the Startup API. Anything linked to the data should
 * live in here.
 * 
 */
public class StartupData {

    /**
     * Flag used to switch off useless debug code.
     */
    private static final boolean DEBUG = false;

    /**
     * constants used to locate sections of the terms and conditions text.
     */
    private static final String OPEN_HEADER     = "<header>",   CLOSE_HEADER     = "</header>";
    /**
     * Tags are matched as literal text with indexOf, including the space inside the body tags, so
     * a tag with attributes or extra spaces is not found.
     */
    private static final String OPEN_TITLE      = "<body title>", CLOSE_TITLE      = "</body title>";
    private static final String OPEN_BODY_TEXT  = "<body text>",  CLOSE_BODY_TEXT  = "</body text>";
    private static final String OPEN_FOOTER     = "<footer>",   CLOSE_FOOTER     = "</footer>";
    private static final String OPEN_LEGAL      = "<legal>",    CLOSE_LEGAL      = "</legal>";
    
    /**
     * Parses and returns the pSearchListDate string as a long value.
     * 
     * @return the modified date in milliseconds (long).
     */
    public static long pSearchListDateToLong(String pSearchListDate) {
        
        // This 0 is returned when the date is null, shorter than 15 characters, or has a
        // non-numeric field. Callers cannot tell these cases from a real value of 0.
        long milliseconds = 0;
        
        if (pSearchListDate != null) {
            
            try {
                // The fields sit at fixed positions: year at 0-3, month at 5-6, day at 8-9, hour
                // at 11-12, and minute from 14 to the end. The characters at 4, 7, 10 and 13 are
                // never checked. Anything after the minutes, such as seconds, makes the minute
                // parse fail.
                int     year    = Integer.parseInt(pSearchListDate.substring(0, 4)),
                        month   = Integer.parseInt(pSearchListDate.substring(5, 7)),
                        day     = Integer.parseInt(pSearchListDate.substring(8, 10)),
                        hour    = Integer.parseInt(pSearchListDate.substring(11, 13)),
                        min     = Integer.parseInt(pSearchListDate.substring(14));
                
                // Calendar.getInstance() uses the default time zone, so the same string can give
                // different milliseconds on different devices. Fields not set below keep their
                // values from the current time.
                Calendar calendar = Calendar.getInstance();
                
                calendar.set(Calendar.YEAR, year);
                // Calendar months start at 0, so "03" is stored as 2. Calendar is lenient by
                // default, so an out-of-range value such as month 13 rolls into the next year
                // instead of failing.
                calendar.set(Calendar.MONTH, month - 1);
                calendar.set(Calendar.DATE, day);
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, min);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                
                return calendar.getTime().getTime();
            }
            catch (StringIndexOutOfBoundsException e) {
                ; // no error is logged for a date in an unexpected format.
            }
            catch (NumberFormatException nfe) {
                Logger.logError("NumberFormatException " + nfe);
            }
            
        }
        
        return milliseconds;
    }
    
    private DataList countsList;
    private String downloadMessage;
    private String downloadRequired;
    private String downloadUrl;
    private String handsetClientVers;
    private String isPrePay;
    private String newTsAndCsID;
    private String newTsAndCsMandatory;
    private String newTsAndCsText;
    private DataList profileDetailsList;
    private String pSearchListDate;
    private String rbtServiceName;
    private String ringbackService;
    private String textLegal;
    private String textFooter;
    private DataList textList;
    private DataList titleList;
    
    /**
     * Every field starts null. titleList and textList stay null until setNewTsAndCsText runs.
     */
    public StartupData() {
        // set default values
        rbtServiceName = null;
        ringbackService = null;
        isPrePay = null;
        handsetClientVers = null;
        downloadMessage = null;
        downloadRequired = null;
        downloadUrl = null;
        newTsAndCsID = null;
        newTsAndCsMandatory = null;
        newTsAndCsText = null;
        countsList = null;
        profileDetailsList = null;
        pSearchListDate = null;
        textLegal = null;
        textFooter = null;
    }
    
    /**
     * @return the countsList
     */
    public DataList getCountsList() {
        return countsList;
    }
    
    /**
     * @return the downloadMessage
     */
    public String getDownloadMessage() {
        return downloadMessage;
    }
    
    /**
     * @return the downloadRequired
     */
    public String getDownloadRequired() {
        return downloadRequired;
    }
    
    /**
     * @return the downloadUrl
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }
    
    /**
     * @return the handsetClientVers
     */
    public String getHandsetClientVers() {
        return handsetClientVers;
    }
    
    /**
     * @return the isPrePay
     */
    public String getIsPrePay() {
        return isPrePay;
    }
    
    /**
     * @return the newTsAndCsID
     */
    public String getNewTsAndCsID() {
        return newTsAndCsID;
    }
    
    /**
     * @return the newTsAndCsMandatory
     */
    public String getNewTsAndCsMandatory() {
        return newTsAndCsMandatory;
    }
    
    /**
     * @return the newTsAndCsText
     */
    public String getNewTsAndCsText() {
        return newTsAndCsText;
    }
    
    /**
     * @return the pSearchListDate
     */
    public String getPSearchListDate() {
        return pSearchListDate;
    }
    
    /**
     * @return the profileDetailsList
     */
    public DataList getProfileDetailsList() {
        return profileDetailsList;
    }
    
    /**
     * @return the rbtServiceName
     */
    public String getRbtServiceName() {
        return rbtServiceName;
    }
    
    /**
     * @return the ringbackService
     */
    public String getRingbackService() {
        return ringbackService;
    }
    
    /**
     * @return the textFooter
     */
    public String getTextFooter() {
        return textFooter;
    }
    
    /**
     * @return the textLegal
     */
    public String getTextLegal() {
        return textLegal;
    }
    
    /**
     * @return the textList
     */
    public DataList getTextList() {
        return textList;
    }
    
    /**
     * @return the titleList
     */
    public DataList getTitleList() {
        return titleList;
    }
    
    /**
     * @param countsList the countsList to set
     */
    public void setCountsList(DataList countsList) {
        this.countsList = countsList;
    }
    
    /**
     * @param downloadMessage the downloadMessage to set
     */
    public void setDownloadMessage(String downloadMessage) {
        this.downloadMessage = downloadMessage;
    }
    
    /**
     * @param downloadRequired the downloadRequired to set
     */
    public void setDownloadRequired(String downloadRequired) {
        this.downloadRequired = downloadRequired;
    }
    
    /**
     * @param url the downloadUrl to set
     */
    public void setDownloadURL(String url) {
        this.downloadUrl = url;
    }
    
    /**
     * @param handsetClientVers the handsetClientVers to set
     */
    public void setHandsetClientVers(String handsetClientVers) {
        this.handsetClientVers = handsetClientVers;
    }
    
    /**
     * @param isPrePay the isPrePay to set
     */
    public void setIsPrePay(String isPrePay) {
        this.isPrePay = isPrePay;
    }
    
    /**
     * @param newTsAndCsID the newTsAndCsID to set
     */
    public void setNewTsAndCsID(String newTsAndCsID) {
        this.newTsAndCsID = newTsAndCsID;
    }
    
    /**
     * @param newTsAndCsMandatory the newTsAndCsMandatory to set
     */
    public void setNewTsAndCsMandatory(String newTsAndCsMandatory) {
        this.newTsAndCsMandatory = newTsAndCsMandatory;
    }
    
    /**
     * @param newTsAndCsText the newTsAndCsText to set
     */
    public void setNewTsAndCsText(String newTsAndCsText) {
        
    	 // Parsing deletes as it goes: each section found is removed from the front of this buffer
    	 // up to its close tag, so later searches only see what follows. StringBuffer.append(null)
    	 // adds the text "null", so a null argument finds no tags.
    	 StringBuffer tempBuffer = new StringBuffer();
         // With DEBUG set, a fixed sample replaces the argument. It has header, footer and legal
         // sections but no body title or body text, so both lists come out empty.
         if (!DEBUG) {
             tempBuffer.append(newTsAndCsText);
         }
         else {
        	 tempBuffer.append("<header>YOU WILL BE BILLED ON A PER-MEGABYTE BASIS FOR USE OF THIS SERVICE ( \"SERVICE\" ), INCLUDING MUSIC DOWNLOADS, BROWSING THE CATALOG AND LISTENING TO PREVIEWS, UNLESS YOU SUBSCRIBE TO A DATA PLAN THAT INCLUDES UNLIMITED SENDING AND RECEIVING OF DATA.\n\nUse of this service indicates your acceptance of (i) The V CAST Music with Rhapsody license and use agreement and (ii) Ringtones and Ringback Tones service terms and conditions. The complete versions of which can be viewed at http://support.carrier.example/terms/products/index.html. If you do not accept the complete terms and conditions, do not use this service.\n\n");
        	 tempBuffer.append("LICENSE\nAcme Mobile (\"We\" or \"Us\") grants you a limited, non-exclusive, non-transferable license to use content (\"Content\") made available through this Service solely for your personal, noncommercial, entertainment use. Your rights to Content are limited by copyright law. All rights not expressly granted are reserved by Us and/or our licensors. You represent and warrant that you: (i) are the account owner for the wireless telephone number used to access the Service or are authorized to use the Service by the account owner; (ii) are using the Service and all Content for your own personal, noncommercial entertainment use; (iii) will not redistribute, rebroadcast, transfer copies of, publicly perform, or publicly display Content or otherwise use Content in an infringing manner.\n\n");
        	 tempBuffer.append("DIGITAL RIGHTS MANAGEMENT\nCertain Content offered through the Service is protected by Windows Media(R) or other digital rights management technology (\"DRM Content\"), so that the intellectual property rights, including copyright, of our licensors are not misappropriated. Your rights regarding such DRM Content are limited by copyright law and by certain usage rules that are viewable in the complete versions of these terms and conditions at the URL listed above (\"Usage Rules\"). Usage Rules may be changed at any time without prior notice.\n\n");
        	 tempBuffer.append("RINGBACK TONES & RINGTONES\nVoice-mail and Ringback Tones subscription required for Ringback Tone purchases. Ringback Tones valid for one year. We may assign you voice-mail at no charge if you don't have it when subscribing or if dropped during subscription. Subscription may be terminated at any time and subscription fee is not prorated. Subscription includes default ringback tone and caller greeting, designated by Us and subject to change at any time. Ringtones may be valid for use only on the phone to which it is delivered.</header>\n");
        	 tempBuffer.append("<footer>Press ACCEPT to continue, or DECLINE to exit.</footer>\n");
        	 tempBuffer.append("<legal>You will be billed on a per-megabyte basis for use of this app, including music downloads, catalog browsing and listening to previews, unless you subscribe to an unlimited data plan. You are encouraged to subscribe to an unlimited data plan before using this app.\n\nPress OK to proceed to the Terms and Conditions.</legal>" );
         }
         
         // create new containers
         DataFactory factory = DataFactory.getInstance();
         // Both lists are replaced on every call, so titles and texts from an earlier call are
         // dropped.
         titleList = factory.newDataList();
         textList = factory.newDataList();
         
         // add the header section
         int first = tempBuffer.toString().indexOf(OPEN_HEADER);
         // Sections are expected in this order: header, then title/body text pairs, then footer,
         // then legal. Each deletion starts at the buffer start, so anything before a found close
         // tag is discarded with it. A missing tag is only logged.
         if (first == -1) {
             Logger.logInfo("\n\n---Missing <header>---\n\n");
         }
         
         int len = CLOSE_HEADER.length();
         int last = tempBuffer.toString().indexOf(CLOSE_HEADER);
         if (last == -1) {
             Logger.logInfo("\n\n---Matching </header> missing---\n\n");
         }
         
         // now read the data in between the tags if we can locate them
         if (first != -1 && last != -1) {
             // The field is set to the trimmed header content only, not the full argument. If
             // either header tag is missing, it is not assigned and keeps its earlier value. Each
             // close tag must come after its open tag, or substring throws
             // StringIndexOutOfBoundsException.
             this.newTsAndCsText = tempBuffer.toString().substring(first + OPEN_HEADER.length(), last).trim();
             // now delete it including the tag
             tempBuffer = tempBuffer.delete(0, last + len);
         }
         
         // This loop ends when no <body title> is left, or when a pass deletes nothing. Titles and
         // body texts are read as pairs but stored separately, so
         // the two lists can differ in length.
         while (true) {
             
             /*
              * Add the body title details to one list and the body text
              * details to the other list. There can be many of each so we have
              * to handle this with an indeterminate loop.
              */
             
             int before = tempBuffer.length();
             first = tempBuffer.toString().indexOf(OPEN_TITLE);
             if (first == -1) {
                 break;
             }
             
             len = CLOSE_TITLE.length();
             last = tempBuffer.toString().indexOf(CLOSE_TITLE);
             if (last == -1) {
                 Logger.logInfo("\n\n---Matching </body title> missing---\n\n");
             }
             else {
                 String s = tempBuffer.toString().substring(first + OPEN_TITLE.length(), last).trim();
                 titleList.addData(s);
                 tempBuffer = tempBuffer.delete(0, last + len);
             }
             
             // This search still runs when the title's close tag was missing. In that case,
             // deleting up to </body text> also removes that title.
             first = tempBuffer.toString().indexOf(OPEN_BODY_TEXT);
             if (first == -1) {
                 Logger.logInfo("\n\n---<body text> missing---\n\n");
             }
             
             len = CLOSE_BODY_TEXT.length();
             last = tempBuffer.toString().indexOf(CLOSE_BODY_TEXT);
             if (last == -1) {
                 Logger.logInfo("\n\n---Matching </body text> missing---\n\n");
             }
             
             // now read the data in between the tags if we can locate them
             if (first != -1 && last != -1) {
                 String s = tempBuffer.toString().substring(first + OPEN_BODY_TEXT.length(), last).trim();
                 textList.addData(s);
                 tempBuffer = tempBuffer.delete(0, last + len);
             }
             if (tempBuffer.length() == before) {
                 break;
             }
         }
         
         // add the footer section
         first = tempBuffer.toString().indexOf(OPEN_FOOTER);
         if (first == -1) {
             Logger.logInfo("\n\n---Missing <footer>---\n\n");
         }
         
         len = CLOSE_FOOTER.length();
         last = tempBuffer.toString().indexOf(CLOSE_FOOTER);
         if (last == -1) {
             Logger.logInfo("\n\n---Matching </footer> missing---\n\n");
         }
         
         // now read the data in between the tags if we can locate them
         if (first != -1 && last != -1) {
             // Unlike textLegal, an empty footer is kept as an empty string. If either footer tag
             // is missing, textFooter keeps its earlier value.
             textFooter = tempBuffer.toString().substring(first + OPEN_FOOTER.length(), last).trim();
             tempBuffer = tempBuffer.delete(0, last + len);
         }
         
         // add the legal section
         first = tempBuffer.toString().indexOf(OPEN_LEGAL);
         if (first == -1) {
             Logger.logInfo("\n\n---Missing <legal>---\n\n");
         }
         
         len = CLOSE_LEGAL.length();
         last = tempBuffer.toString().indexOf(CLOSE_LEGAL);
         if (last == -1) {
             Logger.logInfo("\n\n---Matching </legal> missing---\n\n");
         }
         
         // now read the data in between the tags if we can locate them
         if (first != -1 && last != -1) {
             // Only text left after the footer was removed is searched, so a legal section placed
             // before the footer is lost.
             textLegal = tempBuffer.toString().substring(first + OPEN_LEGAL.length(), last).trim();
             
             // throw the entry away if no legal text was found.
             if (textLegal.length() == 0) {
                 textLegal = null;
             }
             
             tempBuffer.delete(0, last + len);
         }
    }
    
    /**
     * @param pSearchListDate the pSearchListDate to set
     */
    public void setPSearchListDate(String pSearchListDate) {
        this.pSearchListDate = pSearchListDate;
    }
    
    /**
     * @param profileDetailsList the profileDetailsList to set
     */
    public void setProfileDetailsList(DataList profileDetailsList) {
        this.profileDetailsList = profileDetailsList;
    }
    
    /**
     * @param rbtServiceName the rbtServiceName to set
     */
    public void setRBTServiceName(String rbtServiceName) {
        this.rbtServiceName = rbtServiceName;
    }
    
    /**
     * @param ringbackService the ringbackService to set
     */
    public void setRingbackService(String ringbackService) {
        this.ringbackService = ringbackService;
    }
    
    @Override
    /**
     * Returns all the data that has been collected by this object.
     */
    public String toString() {
        
        StringBuffer sb = new StringBuffer();
        
        sb.append("\nrbtServiceName=" + rbtServiceName);
        sb.append("\nringbackService=" + ringbackService);
        sb.append("\nisPrePay=" + isPrePay);
        sb.append("\nhandsetClientVers=" + handsetClientVers);
        sb.append("\ndownloadMessage=" + downloadMessage);
        sb.append("\ndownloadRequired=" + downloadRequired);
        sb.append("\ndownloadUrl=" + downloadUrl);
        sb.append("\nnewTsAndCsID=" + newTsAndCsID);
        sb.append("\nnewTsAndCsMandatory=" + newTsAndCsMandatory);
        // countsList and profileDetailsList are dereferenced directly, so both must be set before
        // toString is called. The terms text fields and both text lists are not included.
        sb.append("\ncountsList:\n==begin==\n" + countsList.toString() + "\n==end==");
        sb.append("\nprofileDetailsList:\n==begin==\n" + profileDetailsList.toString() + "\n==end==");
        sb.append("\npSearchListDate=" + pSearchListDate);
        
        return sb.toString();
    }
}
