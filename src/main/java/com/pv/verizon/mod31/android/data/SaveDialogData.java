package com.pv.verizon.mod31.android.data;

import com.pv.verizon.mod31.android.activity.DialogUtils;

import java.io.Serializable;

/**
 * this class holds the state of a dialog so that it can be shown again later
 */
public class SaveDialogData implements Serializable {
  
  private String title;
  private String message;
  /**
   * Non-transient fields are written with this object, so any non-null item, data or listener
   * descriptor must be Serializable or writing fails.
   */
  private ListableItem item;
  private DialogUtils.InternalListenerDescriptor okListenerDescriptor;
  private DialogUtils.InternalListenerDescriptor cancelListenerDescriptor;
  private DialogData data;
  /**
   * Stays 0 until it is set; the unit is whatever the caller stores.
   */
  private long dialogRemainingTime;
  
  /**
   * @param data 
   */
  public SaveDialogData(DialogData data){
    // Only the dialog data is kept; the title, message, item and listeners stay null.
    this.data = data;
  }

  /**
   * @param data 
   * @param item 
   */
  public SaveDialogData(DialogData data,ListableItem item){
    this.data = data;
    this.item = item;
  }
  
  /**
   * @param data 
   * @param title 
   * @param listItem the message
   * 
   */
  public SaveDialogData(DialogData data, String title, String listItem) {
    // The third argument is stored as the message, not as a list item.
    this.data = data;
    this.title = title;
    this.message = listItem;
  }

  /**
   * @return
   * @see #cancelListenerDescriptor
   */
  public DialogUtils.InternalListenerDescriptor getCancelListenerDescriptor() {
    return cancelListenerDescriptor;
  }
  
  /**
   * @return
   * @see #data
   */
  public DialogData getData() {
    return data;
  }
  
  /**
   * @return the dialogRemainingTime
   */
  public long getDialogRemainingTime() {
    return dialogRemainingTime;
  }
  
  /**
   * @return
   * @see #item
   */
  public ListableItem getItem() {
    return item;
  }

  /**
   * @return
   * @see #message
   */
  public String getMessage() {
    return message;
  }
  
  /**
   * @return
   * @see #okListenerDescriptor
   */
  public DialogUtils.InternalListenerDescriptor getOkListenerDescriptor() {
    return okListenerDescriptor;
  }

  /**
   * @return
   * @see #title
   */
  public String getTitle() {
    return title;
  }
  
  /**
   * @param cancelListenerDescriptor the cancelListenerDescriptor to set
   */
  public void setCancelListenerDescriptor(DialogUtils.InternalListenerDescriptor cancelListenerDescriptor) {
    this.cancelListenerDescriptor = cancelListenerDescriptor;
  }

  /**
   * @param dialogRemainingTime the dialogRemainingTime to set
   */
  public void setDialogRemainingTime(long dialogRemainingTime) {
    this.dialogRemainingTime = dialogRemainingTime;
  }

  /**
   * @param okListenerDescriptor the okListenerDescriptor to set
   */
  public void setOkListenerDescriptor(DialogUtils.InternalListenerDescriptor okListenerDescriptor) {
    this.okListenerDescriptor = okListenerDescriptor;
  }
}
