/*
 * Describes one track: identifiers, name, content type, artist, content rights, a preview URL with
 * its MIME type, and a DataList of prices. Values arrive only through setters after the empty
 * constructor, and every field starts null, so callers must allow for any getter returning null.
 */
package com.pv.verizon.mod31.common.network.data;

public class Track {

  private String trackID = null;
  private String trackName = null;
  private String itemID = null;
  private String contentType = null;
  /**
   * The price list is stored and returned as the same DataList reference, so changes made through
   * the getter's result are seen by this Track.
   */
  private DataList trackPriceList = null;
  /**
   * These preview fields repeat those of Preview but are held directly on the track rather than
   * through a Preview object.
   */
  private String previewURL = null;
  private String previewURLMIME = null;
  private String artist = null;
  private String contentRights = null;

  public Track() {
  }

  public String getArtist() {
    return artist;
  }

  public String getContentRights() {
    return contentRights;
  }

  public String getContentType() {
    return contentType;
  }

  public String getItemID() {
    return itemID;
  }

  public String getPreviewURL() {
    return previewURL;
  }

  public String getPreviewURLMIME() {
    return previewURLMIME;
  }

  public String getTrackID() {
    return trackID;
  }

  public String getTrackName() {
    return trackName;
  }

  public DataList getTrackPriceList() {
    return trackPriceList;
  }

  public void setArtist(String s) {
    artist = s;
  }

  public void setContentRights(String s) {
    contentRights = s;
  }

  public void setContentType(String s) {
    contentType = s;
  }

  public void setItemID(String s) {
    itemID = s;
  }

  public void setPreviewURL(String s) {
    previewURL = s;
  }

  public void setPreviewURLMIME(String s) {
    previewURLMIME = s;
  }

  public void setTrackID(String s) {
    trackID = s;
  }

  public void setTrackName(String s) {
    trackName = s;
  }

  public void setTrackPriceList(DataList dl) {
    trackPriceList = dl;
  }

}
