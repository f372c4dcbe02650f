package com.oroinc.net.ftp;

/**
 * Stands in for com.oroinc.net.ftp.FTPReply (ORO NetComponents), which no
 * registry serves: hands on to commons-net's FTPReply.
 */
public final class FTPReply
{
  private FTPReply()
  {
  }

  /**
   * True for a 2xx reply code.
   */
  public static boolean isPositiveCompletion(int reply)
  {
    return org.apache.commons.net.ftp.FTPReply.isPositiveCompletion(reply);
  }
}
