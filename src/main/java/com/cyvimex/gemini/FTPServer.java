package com.cyvimex.gemini;

/**
 * This class stores all of the connection information that is needed by 
 *	the FTP agent to connect to a data dump server via FTP
 */

public class FTPServer {
  
  /**
   * Holds connection settings with no setters. FTPUpload reads the server, the credentials and
   * startDir, which it tries to create before changing into it.
   */
  private String server;
  private String userName;
  private String password;
  private String startDir;
  
  /**
   * Constructor which takes all of the FTP connection parameters
   */
  public FTPServer(String server,
        String userName,
        String password,
        String startDir)  {
    this.server = server;
    this.userName = userName;
    this.password = password;
    this.startDir = startDir;
  }
  
  public String getServerName() {
    return server;
  }
  
  public String getUserName() {
    return userName;
  }
  
  public String getPassword() {
    return password;
  }
  
  public String getStartDir() {
    return startDir;
  }
}
