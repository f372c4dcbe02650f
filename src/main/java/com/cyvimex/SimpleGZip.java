package com.cyvimex;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzips a file beside itself: the name's extension (such as ".log") is
 * replaced by ".zip.gz", so "ex020304.log" gives "ex020304.zip.gz".
 */
public class SimpleGZip
{
  public static final String ZIP_SUFFIX = ".zip.gz";

  /**
   * Returns the name of the gzipped file made from the named file.
   */
  private static String getZipName(String filename)
  {
    int dot = filename.lastIndexOf('.');
    int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
    if (dot > separator)
    {
      filename = filename.substring(0, dot);
    }
    return filename + ZIP_SUFFIX;
  }

  /**
   * Gzips the named file; returns false when it cannot be read or the
   * gzipped file cannot be written.
   */
  public static boolean zip(String filename)
  {
    try
    {
      InputStream in = new FileInputStream(filename);
      try
      {
        OutputStream out = new GZIPOutputStream(new FileOutputStream(getZipName(filename)));
        try
        {
          byte[] buffer = new byte[8192];
          int read;
          while ((read = in.read(buffer)) > 0)
          {
            out.write(buffer, 0, read);
          }
        }
        finally
        {
          out.close();
        }
      }
      finally
      {
        in.close();
      }
      return true;
    }
    catch (IOException ioe)
    {
      return false;
    }
  }
}
