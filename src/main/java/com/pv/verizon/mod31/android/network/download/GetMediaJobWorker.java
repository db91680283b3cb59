package com.pv.verizon.mod31.android.network.download;

import android.os.Environment;

import com.pv.verizon.mod31.android.ContentType;
import com.pv.verizon.mod31.android.network.job.NativeJob;
import com.pv.verizon.mod31.android.util.DevSpecificUtils;
import com.pv.verizon.mod31.common.network.job.CommonJob;
import com.pv.verizon.mod31.common.network.job.JobWorker;
import com.pv.verizon.mod31.common.network.startup.data.Headers;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

/**
 * This is the JobWorker that gets media from the server and stores it either on
 * the phone or on the memory card.
 *
 */
public class GetMediaJobWorker extends JobWorker
{
   private static final boolean DEBUG = false;

   /**
    * Each read asks for at most this many bytes, or fewer when less than this remains.
    */
   private static final int BUFFER_SIZE = 4096;

   private static final String FILE_EXTENSION = ".mp3";

   private static final String MUSIC_PATH = "/music";

   private static final String RINGTONE_PATH = "/ringtones";

   private static final String PREVIEW_FILE_NAME = "preview.mp3";

   private CommonJob job;

   // downloadJob: This will hold the current number of bytes we've read so far.
   private long bytesRead = 0;

   /**
    * Set from the job before the read loop. A download only counts as complete when bytesRead
    * equals this and it is not zero.
    */
   private long contentLength = -1;

   private String fileName = null;

   private String pathPrefix = null;

   private String recommendedFilename = null;

   private String host = null;

   private String applicationDir = null;

   private boolean storeInternal = false;

   private boolean isPreview = false;

   private String contentType = null;

   // used to indicate to the background thread that download of data should be
   // interrupted
   private boolean cancel = false;

   private OutputStream containerOutputStream = null;

   /**
    * Progress reports are limited to one per second, except the report sent at completion.
    */
   private long nextAllowedGuiUpdateTime;

   public GetMediaJobWorker(CommonJob job, String method,
         String recommendedFilename, String contentType, boolean storeInternal,
         String applicationDir)
   {
      super(job);
      this.job = job;

      // Set the flag if we're downloading a preview.
      isPreview = "getPreview".equals(method);

      this.recommendedFilename = recommendedFilename;

      this.contentType = contentType;
      this.storeInternal = storeInternal;

      this.applicationDir = applicationDir;
   }

   private Hashtable createHeaders()
   {
      Headers headers = Headers.getInstance();

      String random = headers.getRandomFiller();
      headers.calculateSecureSignature(random);

      Hashtable headerHash = new Hashtable();
      headerHash.put("Accept", "*/*");
      headerHash.put("Host", host);
      headerHash.put("Cache-Control", "no-cache");
      headerHash.put("User-Agent", "PVWEB_USERAGENT");
      headerHash.put("Connection", "Keep-Alive");
      headerHash.put("Accept-Encoding", "gzip,deflate,identity;q=0.9");
      return headerHash;
   }

   private String getFilePathPrefix()
   {
      // Previews always go to the music directory, even when the content type is a ringtone or
      // ringback tone.
      boolean isPortableRingtone = contentType.equals(ContentType.RINGBACK_TONE.getServerText())
            || contentType.equals(ContentType.RINGTONE.getServerText());
      // Download ringtones to a different directory than other tunes.
      return getFilePathPrefix(storeInternal, isPreview?false:isPortableRingtone);
   }

   private String getFilePathPrefix(boolean storeInternal,
         boolean isPortableRingtone)
   {
      String tmpPrefix;
      if (isPortableRingtone)
      {
         tmpPrefix = (storeInternal ? applicationDir : Environment.getExternalStorageDirectory().toString()) + RINGTONE_PATH;
      }
      else
      {
         tmpPrefix = (storeInternal ? applicationDir : Environment.getExternalStorageDirectory().toString()) + MUSIC_PATH;
      }

      // Create the directory if it does not exist yet.
      File tmpFile = new File(tmpPrefix);
      // mkdir creates only the last path level, so the parent directory must already exist.
      if (!tmpFile.exists())
      {
         tmpFile.mkdir();
      }

      // The trailing slash lets getDownloadedFilePath join the prefix and the file name directly.
      tmpPrefix += '/';

      return tmpPrefix;
   }

   private void setFileName(int retry)
   {
      StringBuffer buffer;
      char tmpChar;
      // If download is for preview set the filename to PREVIEW_FILE_NAME.
      if (isPreview)
      {
         fileName = PREVIEW_FILE_NAME;
      }
      else if (recommendedFilename != null && recommendedFilename.length() > 0)
      {
         buffer = new StringBuffer(recommendedFilename);

         // Replace characters that are not allowed in file names.
         for (int i = 0; i < buffer.length(); i++)
         {
            tmpChar = buffer.charAt(i);
            if (!validate(tmpChar))
            {
               buffer.setCharAt(i, '_');
            }
         }

         // Retries add a two-digit suffix: retry 3 gives "Song_03" and retry 12 gives "Song_12".
         // The extension is checked afterwards, so "Song.mp3" on retry 1 becomes
         // "Song.mp3_01.mp3".
         if (retry > 0)
         {
            buffer.append('_');
            if (retry < 10)
               buffer.append('0');
            buffer.append(retry);
         }

         fileName = buffer.toString();
      }
      else
      {
         // Retry numbers are not used here, so a name clash repeats until the clock value changes.
         fileName = "MOD" + System.currentTimeMillis();
      }

      if (!fileName.endsWith(FILE_EXTENSION))
      {
         fileName += FILE_EXTENSION;
      }
   }

   private boolean validate(char tmpChar)
   {
      boolean nameOK = true;

      // Control characters below 32 are never allowed.
      if (tmpChar < 32)
      {
         nameOK = false;
      }
      else
      {
         switch (tmpChar) {
            case '<':
            case '>':
            case ':':
            case '"':
            case '/':
            case '\\':
            case '|':
            case '?':
            case '*':
               nameOK = false;
               break;
            case '\'':
               // Apostrophes are rejected when the media is inserted into the database.
               if (DevSpecificUtils.shouldInsertMediaIntoDatabase())
               {
                  nameOK = false;
               }
               break;
         }
      }

      return nameOK;
   }

   public void cancel()
   {
      cancel = true;
   }

   /**
    * Closes any open stream, then removes the file at the current path whether or not it was
    * finished.
    */
   public void closeReadData()
   {
      try
      {
         if (containerOutputStream != null)
         {
            containerOutputStream.flush();
            containerOutputStream.close();
            containerOutputStream = null;
         }

         // Clean up if failed.
         File incompleteFile = new File(getDownloadedFilePath());
         if (incompleteFile.exists())
         {
            incompleteFile.delete();
         }
      }
      catch (IOException ioe)
      {
         debugError("Exception closing output stream: " + ioe);
      }
   }

   public String getDownloadedFilePath()
   {
      return pathPrefix + fileName;
   }

   public void initJob()
   {
      job.setHeaders(createHeaders());
   }

   public Object readData(DataInputStream dataIn) throws IOException
   {
      // Streams the response body into the media file.
      Object retValue = null;
      int retry = 0;
      boolean foundFileName = false;
      FileOutputStream realOutputStream = null;

      File realFile = null;

      byte[] tmpBytes;
      int bytesReadThisTime;

      // The prefix is fixed once per call. Only the file name changes between attempts.
      pathPrefix = getFilePathPrefix();

      while (!foundFileName)
      {
         // Retry 0 gives the plain name. Later attempts get the numbered suffix.
         setFileName(retry++);

         realFile = new File(pathPrefix, fileName);

         // Try numbered names until a free one is found; previews always
         // reuse the same file.
         if (isPreview || !realFile.exists())
         {
            foundFileName = true;
         }
         else
         {
            realFile = null;
         }
      }

      try
      {
         // delete old file if downloading previews or ringtones
         if (isPreview || contentType.equals(ContentType.RINGTONE.getServerText()))
         {
            // Previews always reuse preview.mp3, so the earlier copy is removed before writing.
            if (realFile.exists() && realFile.isFile())
            {
               realFile.delete();
            }
         }

         realOutputStream = new FileOutputStream(realFile);
         containerOutputStream = realOutputStream;

         // If for some reason we couldn't create a stream, we need to stop,
         // we won't have done anything anyway.
         if (realOutputStream != null)
         {
            // Create a new buffer for reading data.
            tmpBytes = new byte[BUFFER_SIZE];

            // Find out how many bytes need to be downloaded.
            // We'll keep reading bytes until bytesRead reaches this length.
            contentLength = ((NativeJob) job).getContentLength();

            // Keep track of the # of times we can't read any data.
            // This counter keeps us from getting stuck downloading data
            // forever.
            int readCounter = 0;
            // Make sure we get all of the data.
            // We don't allow more than a few read attempts that end up with
            // no data, to prevent us from getting stuck in a infinite loop
            // should we get no data back.
            // Also, don't keep downloading data if we need to cancel!
            while ((bytesRead < contentLength) && (!cancel))
            {
               // Never ask for more than what remains, so the stream is not read past
               // contentLength.
               if ((contentLength - bytesRead) >= BUFFER_SIZE)
               {
                  bytesReadThisTime = dataIn.read(tmpBytes, 0, BUFFER_SIZE);
               }
               else
               {
                  bytesReadThisTime = dataIn.read(tmpBytes, 0,
                        (int) (contentLength - bytesRead));
               }

               if (bytesReadThisTime > 0)
               {
                  bytesRead += bytesReadThisTime;

                  realOutputStream.write(tmpBytes, 0, bytesReadThisTime);

                  updateDownloadListener();

                  // Reset the counter because we read something.
                  readCounter = 0;
               }
               else
               {
                  readCounter++;
                  // Six empty reads in a row end the loop. With a 200 ms pause after each of the
                  // first five, that is about one second without data. A -1 at end of stream
                  // counts as an empty read.
                  if (readCounter > 5)
                  {
                     break;
                  }

                  try
                  {
                     Thread.sleep(200);
                  }
                  catch (InterruptedException ex)
                  {
                     // Ignored; the read loop simply continues.
                  }
               }
            }

            // A cancelled download ends with bytesRead short of contentLength, so the finally
            // block deletes the partial file.
            if (cancel)
            {
               // Notify the listener that we cancelled the download.
               job.updateListener(getJobName(), "CANCEL");
            }
         }
      }
      finally
      {
         // Finally the user might of stopped the download, cleanup and
         // delete the partially downloaded file!
         if (realOutputStream != null)
         {
            try
            {
               // Flush and close here so we know we flush it regardless
               containerOutputStream.flush();
               realOutputStream.close();
            }
            catch (IOException ioe)
            {
               debugError("Exception closing output stream: " + ioe);
            }

            containerOutputStream = null;
         }


         // Did we really get all of the data?
         // The content length might be 0, but we still weren't finished...
         // if we don't download all the data, we might get a corrupted file.
         if (bytesRead == contentLength && contentLength != 0)
         {
            String postValue = null;

            // Let the listener know we're done. If this is a preview, we
            // need to send the file path back, so the preview can be
            // played.
            if (!isPreview)
            {
               postValue = new String("DONE");
            }
            else
            {
               // Preview listeners get the absolute path so the file can be played. Other
               // listeners get "DONE".
               postValue = new String(realFile.getAbsolutePath());
            }

            job.updateListener(getJobName(), postValue);
         }
         else if (realFile != null)
         {
            // We started downloading the real file, but failed!
            // Delete the real file -- we don't want a corrupted file!
            try
            {
               realFile.delete();
            }
            catch (Exception ioe)
            {
               debugError("Exception deleting file: " + ioe);
            }
         }
      }

      // Send something here!
      retValue = new Object();
      // The result is always a non-null placeholder. The outcome only reaches callers through the
      // listener.
      return retValue;
   }

   public void setHost(String host)
   {
      this.host = host;
   }

   public void updateDownloadListener()
   {
      long curTime = System.currentTimeMillis();
      // Previews never report progress.
      if ((job != null) && ((!isPreview)
            && ((nextAllowedGuiUpdateTime < curTime) || (bytesRead == contentLength))))
      {
         nextAllowedGuiUpdateTime = curTime + 1000;  // update once a second

         try
         {
            // This gives percent done: 2048 of 8192 bytes gives 25. A zero contentLength throws
            // here and is caught below.
            long progress = ((bytesRead * 100) / contentLength);

            job.updateListener("getSongStatus", new Long(progress));
         }
         catch (Exception e)
         {
            debugError("Error in updateDownloadListener");
         }
      }
   }
}
