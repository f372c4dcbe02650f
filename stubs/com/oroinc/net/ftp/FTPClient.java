package com.oroinc.net.ftp;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stands in for com.oroinc.net.ftp.FTPClient (ORO NetComponents), which no
 * registry serves: the members FTPUpload calls, each handed on to a commons-net
 * FTPClient. connect(host) uses the standard FTP port, 21.
 */
public class FTPClient extends FTP
{
  private final org.apache.commons.net.ftp.FTPClient client =
    new org.apache.commons.net.ftp.FTPClient();

  public void connect(String hostname) throws IOException
  {
    client.connect(hostname);
  }

  public void disconnect() throws IOException
  {
    client.disconnect();
  }

  public int getReplyCode()
  {
    return client.getReplyCode();
  }

  public boolean login(String username, String password) throws IOException
  {
    return client.login(username, password);
  }

  public boolean logout() throws IOException
  {
    return client.logout();
  }

  public boolean setFileType(int fileType) throws IOException
  {
    return client.setFileType(fileType);
  }

  public boolean makeDirectory(String pathname) throws IOException
  {
    return client.makeDirectory(pathname);
  }

  public boolean changeWorkingDirectory(String pathname) throws IOException
  {
    return client.changeWorkingDirectory(pathname);
  }

  public boolean storeFile(String remote, InputStream local) throws IOException
  {
    return client.storeFile(remote, local);
  }
}
