/*
 * Holds a preview URL, its MIME type, an artist and a content-rights string; every field starts
 * null, and each setter stores whatever it is given.
 */
package com.pv.verizon.mod31.common.network.data;

public class Preview {
  private String previewURL = null;
  private String previewURLMIME = null;
  private String artist = null;
  private String contentRights = null;

  public Preview() {
  }

  public String getArtist() {
    return artist;
  }

  public String getContentRights() {
    return contentRights;
  }

  public String getPreviewURL() {
    return previewURL;
  }

  public String getPreviewURLMIME() {
    return previewURLMIME;
  }

  public void setArtist(String s) {
    artist = s;
  }

  public void setContentRights(String s) {
    contentRights = s;
  }

  public void setPreviewURL(String s) {
    previewURL = s;
  }

  public void setPreviewURLMIME(String s) {
    previewURLMIME = s;
  }

  public String toString() {
    StringBuffer sb = new StringBuffer("== Start Preview: ");
    // The URL is labelled nodePreview rather than previewURL, and no separators are added, so each
    // value runs straight into the next label, e.g. nodePreview=xpreviewURLMIME=y.
    sb.append("nodePreview=").append(previewURL);
    sb.append("previewURLMIME=").append(previewURLMIME);
    sb.append("artist=").append(artist);
    sb.append("contentRights=").append(contentRights);
    sb.append("== End Preview");
    return sb.toString();
  }

}
