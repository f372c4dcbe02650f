package com.oroinc.net.ftp;

/**
 * Stands in for com.oroinc.net.ftp.FTP (ORO NetComponents), which no registry
 * serves: only the constant FTPUpload uses, taken from commons-net.
 */
public class FTP
{
  public static final int BINARY_FILE_TYPE = org.apache.commons.net.ftp.FTP.BINARY_FILE_TYPE;
}
