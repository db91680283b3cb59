/*
 * Base for network jobs that send a request to a URL and report results to a JobListener.
 * executeJob calls run, which either serves a cached CacheData entry or starts the connection and
 * its watcher on two new threads, then blocks on runningSem until done is set. The watcher is
 * given this job as its ConnectionListener, and the outcome arrives through handleGotInputStream
 * or handleConnectError; both end in completeTransaction, which closes the connection and calls
 * jobComplete to wake executeJob. Response bodies are length-prefixed fields decoded by
 * getFieldValue and readBytes, while the payload itself is parsed by the subclass's JobWorker.
 * Once cancel or kill is set, every listener update is suppressed.
 */
package com.pv.verizon.mod31.common.network.job;

import com.pv.verizon.mod31.common.ApplicationSettings;
import com.pv.verizon.mod31.common.network.CacheItem;
import com.pv.verizon.mod31.common.network.data.CacheData;
import com.pv.verizon.mod31.common.network.data.DataFactory;
import com.pv.verizon.mod31.common.network.data.URLDetails;
import com.pv.verizon.mod31.common.util.Cache;
import com.pv.verizon.mod31.common.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public abstract class CommonJob extends Job
    implements Runnable, ConnectionListener
{

  protected final static String HTTP = "http://";

  public static final boolean DEBUG = false;

  protected static final int MAX_JUKEBOX_NAME_LENGTH = 64;

  /**
   * Page sizes used by calculatePageIndices: 10 items per page when artwork is requested, 25
   * otherwise.
   */
  public static final int SEGMENT_SIZE_WITH_ART = 10;

  public static final int SEGMENT_SIZE_WITHOUT_ART = 25;

  protected final static String HTTPS = "https://";

  /**
   * Together with the HTTP OK status, this and the three codes below are accepted by
   * handleGotInputStream as responses whose payload is read.
   */
  protected static final int RESPONSE_MAX_JUKEBOX = 262;

  protected static final int RESPONSE_JB_SAME_NAME = 20098;

  protected static final int RESPONSE_INSUFFICIENT_FUNDS = 0x108;

  protected static final int RESPONSE_INDIVIDUAL_ERROR = 0x130;

  public static final boolean DEBUG_POST_DATA = false;

  protected boolean noData;

  protected byte[] postData = null;

  /**
   * One-based inclusive item range for paged requests, -1 until calculatePageIndices or the
   * setters assign it.
   */
  protected int startIndex = -1;

  protected int endIndex = -1;

  /**
   * Set by jobComplete, or directly by run when no connection is started; executeJob waits on
   * runningSem until it is true.
   */
  private boolean done;

  private Object runningSem;

  /**
   * Cleared again by completeTransaction, so it only silences the current transaction.
   */
  protected boolean cancel;

  /**
   * Never cleared, so a killed job stays silent for good.
   */
  protected boolean kill;

  protected int segmentSize;

  /**
   * Lock guarding segmentSize in calculatePageIndices, getSegmentSize and setSegmentSize.
   */
  private Object segment;

  protected URLDetails urlDetails;

  protected JobListener jobListener;

  protected int responseCode;

  protected String responseMessage;

  protected StringBuffer urlLog;

  protected boolean useCache;

  /**
   * Lifetime stored with each entry by saveToCache; stays 0 unless set from settings, by a
   * CacheItem or through setCacheTime.
   */
  protected long cacheTime;

  protected MODHttpConnection httpConnection;

  private BaseConnectionWatcher connectionWatcher;

  protected final boolean USE_TEST_CONNECTION = false;

  /**
   * Sentinel that a worker returns to mean the read succeeded but nothing should reach the
   * listener; readData compares it by identity.
   */
  public final static Object NO_DATA_RETURNED = new Object();

  public CommonJob( JobListener jobListener, String name, String url,
      byte[] postData )
  {
    super( name );

    noData = false;

    this.postData = null;

    startIndex = -1;

    endIndex = -1;

    done = false;

    runningSem = new Object();

    cancel = false;

    kill = false;

    segmentSize = -1;

    segment = new Object();

    useCache = false;

    responseCode = 0;

    responseMessage = null;

    urlLog = new StringBuffer();

    httpConnection = null;

    this.jobListener = jobListener;
    this.postData = postData;
    // The flag given to URLDetails is false only for the job named "startup".
    urlDetails = new URLDetails( url,
        ( !name.equals( "startup" ) ) );
  }

  public CommonJob( JobListener jobListener, String name, String url,
      boolean useCache )
  {
    super( name );

    noData = false;

    postData = null;

    startIndex = -1;

    endIndex = -1;

    done = false;

    runningSem = new Object();

    cancel = false;

    kill = false;

    segmentSize = -1;

    segment = new Object();

    this.useCache = false;

    responseCode = 0;

    responseMessage = null;

    urlLog = new StringBuffer();

    httpConnection = null;

    this.jobListener = jobListener;
    this.useCache = useCache;

    // Here the flag is false for both "startup" and "getSong".
    urlDetails = new URLDetails( url,
        ( ( !name.equals( "startup" ) ) && ( !name
            .equals( "getSong" ) ) ) );

    // A positive cache life from ApplicationSettings takes precedence; otherwise a job that
    // implements CacheItem sets its own time, and any other job keeps cacheTime at 0.
    if ( useCache )
    {
      int defaultCacheTime = ApplicationSettings.getInstance().getCacheLife();

      if ( defaultCacheTime > 0 )
      {
        cacheTime = defaultCacheTime;
      }
      else if ( this instanceof CacheItem )
      {
        ( ( CacheItem ) ( this ) ).setCacheTime();
      }
    }
  }

  /**
   * Unlike kill, this only raises the flag and neither closes the connection nor releases
   * executeJob.
   */
  public synchronized void aboutToKill()
  {
    kill = true;
  }

  /**
   * Writes one length byte, then the low byte of each char, so "ab" becomes 2, 'a', 'b'; null or
   * empty writes a single 0, which getFieldValue reads back as null.
   */
  protected void addPostData( ByteArrayOutputStream os, String field )
  {
    int length = 0;

    if ( ( field != null ) && ( field.length() > 0 ) )
    {
      length = field.length();
      os.write( (byte) ( length ) );
      for ( int index = 0; index < length; index++ )
      {
        os.write( (byte) ( field.charAt( index ) ) );
      }
    }
    else
    {
      os.write( 0 );
    }
  }

  public void appendUrlLog( String str )
  {
    urlLog.append( str );
  }

  protected boolean assureRequiredConnectivity()
  {
    return true;
  }

  /**
   * Example: page 3 with artwork gives segmentSize 10, startIndex 10*2+1 = 21 and endIndex 30;
   * page 1 without artwork gives items 1 to 25.
   */
  protected void calculatePageIndices( int pageNumber, boolean isArtworkJob )
  {
    if ( pageNumber <= 0 )
    {
      throw new IllegalArgumentException(
          "Invalid argument" + " page can take only integer values greater than zero" );
    }

    synchronized ( segment )
    {
      if ( isArtworkJob )
      {
        segmentSize = SEGMENT_SIZE_WITH_ART;
      }
      else
      {
        segmentSize = SEGMENT_SIZE_WITHOUT_ART;
      }
      startIndex = ( ( segmentSize * ( pageNumber - 1 ) ) + 1 );
      endIndex = startIndex + segmentSize - 1;
    }
  }

  public synchronized void cancel()
  {
    cancel = true;
  }

  public void clearUrlLog()
  {
    urlLog.delete( 0, urlLog.length() );
  }

  /**
   * The connection is closed before the watcher, and each reference is nulled so a repeated call
   * does nothing; an exception is only logged.
   */
  public void closeConnection()
  {
    try
    {
      if ( httpConnection != null )
      {
        httpConnection.close( true );
        httpConnection = null;
      }

      if ( connectionWatcher != null )
      {
        connectionWatcher.close();
        connectionWatcher = null;
      }
    }
    catch ( Exception e1 )
    {
      debugError( "closeConnection - error closing: " + e1 );
    }
  }

  /**
   * The connection is closed before jobComplete releases executeJob, and cancel is reset last so
   * an earlier cancel does not silence a later run; kill stays set.
   */
  protected void completeTransaction()
  {
    closeConnection();
    jobComplete();
    synchronized ( this )
    {
      cancel = false;
    }
  }

  public void debug( String debugStr )
  {
    Logger.logInfo( "[" + name + "] " + debugStr );
  }

  public void debugError( String debugStr )
  {
    Logger.logError( "[" + name + "] " + debugStr );
  }

  /**
   * Logs the job name and accumulated URL log, then empties the log.
   */
  public void debugPostData()
  {
    Logger.logInfo( "PV API : " + name );
    Logger.logInfo( "URL : " + urlLog.toString() );
    urlLog.delete( 0, urlLog.length() );
  }

  public void executeJob()
  {
    onStartJob();
    synchronized ( runningSem )
    {
      try
      {
        done = false;
        // run only starts threads or sets done itself, so the loop is skipped on a cache hit, a
        // cancellation, or a synchronous handleConnectError, which re-enters runningSem on this
        // same thread.
        run();
        while ( !done )
        {
          try
          {
            // wait releases runningSem so jobComplete on a connection thread can get in and set
            // done; an interrupt is ignored and the wait resumes.
            runningSem.wait();
          }
          catch ( InterruptedException ie )
          {
          }
        }
      }
      catch ( Exception e )
      {
        debugError( "executeJob - exception " + e );
        e.printStackTrace();
        // Marks the job finished so executeJob still reaches onEndJob after run throws.
        done = true;
      }
    }
    onEndJob();
  }

  public CacheData getCachedData( String jobName, String url )
  {
    CacheData cachedData = (CacheData) Cache.getInstance().getCachedObject(
        jobName, url );
    return cachedData;
  }

  protected abstract BaseConnectionWatcher getConnectionWatcher(
      MODHttpConnection connection,
      ConnectionListener connectionListener );

  public int getEndIndex()
  {
    return endIndex;
  }

  /**
   * Holds the length prefix most recently read by getFieldValue or readBytes.
   */
  int length;

  protected String getFieldValue( DataInputStream is )
      throws EOFException, IOException
  {

    String fieldValue = null;
    try
    {
      length = is.readUnsignedByte();
      // A first byte of 255 is an escape: the real length follows as a 4-byte big-endian int, so
      // 0x05 means five bytes while 0xFF 0x00 0x00 0x01 0x2C means 300.
      if ( length >= 255 )
      {
        length = is.readInt();
      }

      // -1 can only come from the int form and is treated as end of data.
      if ( length == -1 )
      {
        debugError( "length == -1 breaking from loop" );
        throw new EOFException( "Length is -1" );
      }
      else if ( length < 0 )
      {
        throw new IOException( "Invalid field length " + length );
      }
      else if ( length == 0 )
      {
        // an empty field is returned as null
      }
      else
      {
        byte[] byteArray = readFieldBytes( is, length );
        // ISO-8859-1 maps each byte to exactly one char, mirroring how addPostData writes the low
        // byte of each char.
        fieldValue = new String( byteArray, "ISO-8859-1" );
      }
    }
    catch ( EOFException e )
    {

      // EOFException passes through unchanged so callers can tell end of data from other I/O
      // errors, which are rethrown as plain IOException with the same message.
      throw e;
    }
    catch ( IOException ie )
    {

      throw new IOException( ie.getMessage() );
    }
    return fieldValue;
  }

  public Hashtable getHeaders()
  {
    return urlDetails.getHeaders();
  }

  /**
   * Pads to two uppercase hex digits, so 10 gives "0A" and 255 gives "FF"; values above 255 give
   * more digits.
   */
  protected String getHexValue( int value )
  {

    String hex = Integer.toHexString( value );

    if ( hex.length() < 2 )
    {
      hex = "0" + hex;
    }

    return hex.toUpperCase();
  }

  protected abstract MODHttpConnection getHttpConnection( String url,
      Hashtable headers, byte[] postData );

  protected abstract int getHttpOkStatus();

  protected abstract JobWorker getJobWorker();

  public int getSegmentSize()
  {
    synchronized ( segment )
    {
      return segmentSize;
    }
  }

  public int getStartIndex()
  {
    return startIndex;
  }

  public String getURL()
  {
    return urlDetails.getURL();
  }

  public String getUrlLog()
  {
    return urlLog.toString();
  }

  /**
   * The listener hears the error only if the job is not cancelled or killed, but the transaction
   * is completed in every case so executeJob is released.
   */
  public void handleConnectError( int errorCode, String message )
  {
    if ( ( !cancel ) && ( !kill ) )
    {
      jobListener.update( "error",
          DataFactory.getInstance().newErrorData( errorCode, message, name ) );
    }
    completeTransaction();
  }

  public void handleGotInputStream( InputStream inputStream )
  {
    DataInputStream dataInputStream = null;
    try
    {
      if ( ( !cancel ) && ( !kill ) )
      {
        dataInputStream = new DataInputStream( inputStream );

        /* Read the response code, and the respose message */
        responseCode = Integer.parseInt( getFieldValue( dataInputStream )
            .trim() );

        responseMessage = getFieldValue( dataInputStream );
        if ( ( responseCode == getHttpOkStatus() )
            || ( responseCode == RESPONSE_MAX_JUKEBOX )
            || ( responseCode == RESPONSE_JB_SAME_NAME )
            || ( responseCode == RESPONSE_INSUFFICIENT_FUNDS )
            || ( responseCode == RESPONSE_INDIVIDUAL_ERROR ) )
        {
          // cancel or kill may have been raised while the header was read; a non-OK code then
          // still goes through handleConnectError, whose listener update is suppressed, leaving
          // only the cleanup.
          if ( cancel || kill )
          {
            /*
             * On a cancel request the data is not passed on to the listeners.
             */
            if ( responseCode != getHttpOkStatus() )
            {
              handleConnectError( responseCode, responseMessage );
            }
          }
          else
          {
            readData( dataInputStream );
          }
        }
        else
        {
          handleConnectError( responseCode, responseMessage );
        }

      }
    }
    catch ( IOException e )
    {
      debug( "Got IOException " + e );
      if ( ( !cancel ) && ( !kill ) )
      {
        // I/O failures are reported with code -3 and the exception message.
        handleConnectError( -3, e.getMessage() );
      }
    }
    catch ( Exception e )
    {
      debug( "Got Exception " + e );
      if ( ( !cancel ) && ( !kill ) )
      {
        jobListener.update( "error",
            DataFactory.getInstance().newErrorData(
                -2, "Error accessing the server" ) );
      }
    }
    finally
    {
      if ( dataInputStream != null )
      {
        try
        {
          dataInputStream.close();

        }
        catch ( Exception e1 )
        {
        }
      }
    }

    // Reached after success and after either caught failure, closing the connection and waking
    // executeJob.
    completeTransaction();
    return;

  }

  public synchronized boolean isCancelling()
  {
    return cancel || kill;
  }

  public void jobComplete()
  {
    synchronized ( runningSem )
    {
      done = true;
      runningSem.notify();
    }
  }

  /**
   * Unlike aboutToKill, this also completes the transaction at once, releasing a waiting
   * executeJob.
   */
  public synchronized void kill()
  {
    kill = true;
    completeTransaction();
  }

  protected void onEndJob()
  {

  }

  protected void onStartJob()
  {

  }

  /**
   * read may return fewer bytes than asked, so the loop continues until remaining is zero; an end
   * of stream before that throws EOFException, and chunks are capped at 8192 bytes.
   */
  private byte[] readFieldBytes( DataInputStream is, int fieldLength )
      throws IOException
  {
    int chunkSize = Math.min( fieldLength, 8192 );
    ByteArrayOutputStream buffer = new ByteArrayOutputStream( chunkSize );
    byte[] chunk = new byte[chunkSize];
    int remaining = fieldLength;
    while ( remaining > 0 )
    {
      int bytesRead = is.read( chunk, 0, Math.min( remaining, chunk.length ) );
      if ( bytesRead == -1 )
      {
        throw new EOFException( "Unexpected end of stream" );
      }
      buffer.write( chunk, 0, bytesRead );
      remaining -= bytesRead;
    }
    return buffer.toByteArray();
  }

  /**
   * Same length prefix as getFieldValue, but a zero length returns an empty array rather than
   * null.
   */
  public byte[] readBytes( DataInputStream is ) throws IOException
  {

    length = is.readUnsignedByte();

    if ( length >= 255 )
    {
      length = is.readInt();
    }

    if ( length == -1 )
    {
      debugError( "length == -1 breaking from loop" );
      throw new EOFException( "Length is -1" );
    }
    if ( length < 0 )
    {
      throw new IOException( "Invalid field length " + length );
    }
    byte[] byteArray = readFieldBytes( is, length );

    return byteArray;
  }

  /**
   * A null result from the worker is reported as error -2, the NO_DATA_RETURNED sentinel is
   * dropped, and anything else goes to the listener under the job name.
   */
  protected void readData( DataInputStream is ) throws IOException
  {
    Object dataObject = getJobWorker().readData( is );
    if ( dataObject != null )
    {
      if ( dataObject != NO_DATA_RETURNED )
      {
        updateListener( dataObject );
      }
    }
    else
    {
      updateListener( "error", DataFactory.getInstance()
          .newErrorData( -2, "Null data return" ) );
    }
  }

  public void run()
  {
    CacheData cachedData = null;
    String url = getURL();
    if ( useCache )
    {
      // The cache key is the URL, "?" and the post body as text, the same key saveToCache builds.
      String postDataStr = new String( postData );
      cachedData = getCachedData( name, url + "?" + postDataStr );
    }

    if ( cachedData != null )
    {
      Object dataObject = cachedData.getData();
      if ( ( !cancel ) && ( !kill ) )
      {
        jobListener.update( name, dataObject );
      }
      // Cache hit: done is set directly and no connection is opened.
      done = true;
    }
    else
    {
      if ( assureRequiredConnectivity() )
      {
        if ( !cancel && !kill )
        {
          httpConnection = getHttpConnection( url, getHeaders(), postData );
          connectionWatcher = getConnectionWatcher( httpConnection, this );

          // Called on the executing thread before the network threads start.
          if ( jobListener instanceof OnJobThreadStartListener )
          {
            ( (OnJobThreadStartListener) jobListener ).onJobThreadStart();
          }
          // The connection and its watcher run on separate threads; run returns immediately and
          // executeJob waits for their callback.
          new Thread( httpConnection ).start();
          new Thread( connectionWatcher ).start();
        }
        else
        {
          done = true;
        }
      }
      else
      {
        // Missing connectivity is reported as code -5 with no message.
        handleConnectError( -5, null );
      }
    }
  }

  /**
   * Stores the object with the current time and cacheTime under the job name and the same
   * URL-plus-body key that run looks up.
   */
  protected void saveToCache( Object dataObject )
  {

    CacheData data = new CacheData( dataObject, System.currentTimeMillis(),
        cacheTime );
    Cache.getInstance().addToCache( name,
        urlDetails.getURL() + "?" + new String( postData ), data );
  }

  public void setCacheTime( long time )
  {
    cacheTime = time;
  }

  public void setEndIndex( int endIndex )
  {
    this.endIndex = endIndex;
  }

  public void setHeaders( Hashtable headers )
  {
    urlDetails.setHeaders( headers );
  }

  public void setPostData( byte[] data )
  {
    postData = data;
  }

  public void setSegmentSize( int size )
  {
    synchronized ( segment )
    {
      segmentSize = size;
    }
  }

  public void setStartIndex( int startIndex )
  {
    this.startIndex = startIndex;
  }

  public void updateListener( Object data )
  {
    updateListener( name, data );
  }

  /**
   * Silently dropped once the job is cancelled or killed.
   */
  public void updateListener( String jobName, Object data )
  {
    if ( ( !cancel ) && ( !kill ) )
    {
      jobListener.update( jobName, data );
    }
  }

}
