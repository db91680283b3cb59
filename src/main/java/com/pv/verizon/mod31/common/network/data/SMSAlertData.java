/*
 * Carries one alert record, an int id plus alert type, MDN and message strings, filled in through
 * setters after the no-argument constructor.
 */
package com.pv.verizon.mod31.common.network.data;

public class SMSAlertData {

  /**
   * As a primitive int, id reads 0 until setId is called, while the string fields read null.
   */
  private int id;
  private String alertType = null;
  private String mdn = null;
  private String message = null;

  public SMSAlertData() {
  }

  public String getAlertType() {
    return alertType;
  }

  public int getId() {
    return id;
  }

  public String getMdn() {
    return mdn;
  }

  public String getMessage() {
    return message;
  }

  public void setAlertType(String s) {
    alertType = s;
  }

  public void setId(int i) {
    id = i;
  }

  public void setMdn(String s) {
    mdn = s;
  }

  public void setMessage(String s) {
    message = s;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("== Start SMSAlertData: ");
    // Fields are joined with no separators, so an id of 7 and an alert type of a print as
    // id=7alertType=a.
    sb.append("id=").append(id);
    sb.append("alertType=").append(alertType);
    sb.append("mdn=").append(mdn);
    sb.append("message=").append(message);
    sb.append("== End SMSAlertData");
    return sb.toString();
  }

}
