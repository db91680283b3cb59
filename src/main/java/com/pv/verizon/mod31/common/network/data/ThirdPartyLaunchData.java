/*
 * Holds four strings for a third-party launch: item, referral and content IDs plus the content
 * itself. Each stays null until its setter runs.
 */
package com.pv.verizon.mod31.common.network.data;

public class ThirdPartyLaunchData {

  private String itemID = null;
  private String referralID = null;
  private String contentID = null;
  private String content = null;

  public ThirdPartyLaunchData() {
  }

  public String getContent() {
    return content;
  }

  public String getContentID() {
    return contentID;
  }

  public String getItemID() {
    return itemID;
  }

  public String getReferralID() {
    return referralID;
  }

  public void setContent(String s) {
    content = s;
  }

  public void setContentID(String s) {
    contentID = s;
  }

  public void setItemID(String s) {
    itemID = s;
  }

  public void setReferralID(String s) {
    referralID = s;
  }

  public String toString() {
    // The text form is framed with SMSAlertData start and end markers, so log lines from this
    // class carry that name; the itemID= label is what tells them apart.
    StringBuffer sb = new StringBuffer("== Start SMSAlertData: ");
    sb.append("itemID=").append(itemID);
    sb.append("referralID=").append(referralID);
    sb.append("contentID=").append(contentID);
    sb.append("content=").append(content);
    sb.append("== End SMSAlertData");
    return sb.toString();
  }
}
