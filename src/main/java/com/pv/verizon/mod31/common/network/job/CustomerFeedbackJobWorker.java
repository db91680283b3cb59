/*
 * Builds a customer feedback request: the setters collect category, item, track, artist and
 * rating, and initJob packs them into the request body through createPostData. The body starts
 * with three fixed bytes followed by seven length-prefixed fields in a fixed order, each written
 * by addPostData. readData returns the string "OK" without reading the response stream.
 */
package com.pv.verizon.mod31.common.network.job;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class CustomerFeedbackJobWorker extends JobWorker
{

  private String artistName = null;

  private String catId = null;

  private String catName = null;

  private String itemId = null;

  private String itemName = null;

  private String trackName = null;

  /**
   * -1 until setRating is called and is then sent as the text "-1".
   */
  private int rating = -1;

  public CustomerFeedbackJobWorker( CommonJob commonJob )
  {
    super( commonJob );
  }

  /**
   * The leading bytes 1, 1, 0 come before the fields; a null or empty field becomes a single zero
   * byte. If an exception occurs, it is logged and setPostData is not reached.
   */
  protected void createPostData()
  {
    ByteArrayOutputStream os = new ByteArrayOutputStream();
    try
    {
      os.write( 1 );
      os.write( 1 );
      os.write( 0 );
      addPostData( os, catId );
      addPostData( os, catName );
      addPostData( os, itemId );
      addPostData( os, itemName );
      addPostData( os, trackName );
      addPostData( os, artistName );
      // The rating travels as decimal text, so 4 is written as length 1 followed by '4'.
      addPostData( os, Integer.toString( rating ) );
      setPostData( os.toByteArray() );
    }
    catch ( Exception e )
    {
      debugError( "Exception: " + e );
    }
    finally
    {
      try
      {
        if ( os != null )
        {
          os.close();
        }
      }
      catch ( IOException e )
      {
        debugError( "IOException: " + e );
      }
    }
  }

  public String getArtistName()
  {
    return artistName;
  }

  public String getCatId()
  {
    return catId;
  }

  public String getCatName()
  {
    return catName;
  }

  public String getItemId()
  {
    return itemId;
  }

  public String getItemName()
  {
    return itemName;
  }

  public int getRating()
  {
    return rating;
  }

  public String getTrackName()
  {
    return trackName;
  }

  public void initJob()
  {
    createPostData();
  }

  public Object readData( DataInputStream dis ) throws IOException
  {
    // Any response with an accepted status counts as success; the body is left unread.
    return "OK";
  }

  public void setArtistName( String artistName )
  {
    this.artistName = artistName;
  }

  public void setCatId( String catId )
  {
    this.catId = catId;
  }

  public void setCatName( String catName )
  {
    this.catName = catName;
  }

  public void setItemId( String itemId )
  {
    this.itemId = itemId;
  }

  public void setItemName( String itemName )
  {
    this.itemName = itemName;
  }

  public void setRating( int rating )
  {
    this.rating = rating;
  }

  public void setTrackName( String trackName )
  {
    this.trackName = trackName;
  }

}
