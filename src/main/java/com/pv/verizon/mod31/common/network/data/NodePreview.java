/*
 * Holds a preview payload string and its MIME type exactly as the setters receive them; nothing
 * checks or converts either value.
 */
package com.pv.verizon.mod31.common.network.data;

public class NodePreview {

  private String nodePreview;
  private String nodePreviewMIME;

  public String getNodePreview() {
    return nodePreview;
  }

  public String getNodePreviewMIME() {
    return nodePreviewMIME;
  }

  public void setNodePreview(String s) {
    nodePreview = s;
  }

  public void setNodePreviewMIME(String s) {
    nodePreviewMIME = s;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("NodePreview: ");
    // The payload is appended with no label, unlike the MIME field after it.
    sb.append(nodePreview);
    sb.append(", nodePreviewMIME=").append(nodePreviewMIME);
    return sb.toString();
  }

}
