/*
 * Uploads one local file to an FTP server through the oroinc FTPClient. run creates a fresh client
 * and then calls connect, login and upload in that order, each needing the previous step's
 * session. Each step disconnects and throws FTPFailureException when it fails, wrapping any caught
 * cause. The remote name comes from the agent's getZipfileName, and progress goes to the agent's
 * Debug log.
 */
package com.cyvimex.gemini;

import com.oroinc.net.ftp.FTPClient;
import com.oroinc.net.ftp.FTPReply;

import java.io.FileInputStream;

class FTPUpload {
	
	private FTPLogEvent agent = null;
	private String fileToUpload = null;
	private FTPServer ftpServer = null;
	private FTPClient ftp = null;

	public FTPUpload(FTPServer ftpServer, String fileToUpload, FTPLogEvent agent) {
	  	
	  this.agent = agent;
	  this.fileToUpload = fileToUpload;
	  this.ftpServer = ftpServer;
	}

	public void disconnect() {
		// Swallows every exception, so it can be called again after a step has already
		// disconnected, as doTransfer's finally block does after run.
		try { ftp.disconnect(); } catch (Exception e) { } 
	}

	private void connect() throws FTPFailureException {
	  	
	  // Try to connect to the server
	  try {
	      ftp.connect(ftpServer.getServerName());
		  agent.Debug("FTPUpload::run Connected to "+ftpServer.getServerName());
		  if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
	        disconnect();
			throw new FTPFailureException("FTPUpload::run FTP server refused connection for " + fileToUpload);
		  }
	  	} 
	  catch (Exception e) { 
	    disconnect();
	    throw new FTPFailureException("FTPUpload::run FTP server refused connection for " + fileToUpload,e);
	  }

	}

	private void login() throws FTPFailureException {
		
	  // Try to log in.
	  try {
		if (!ftp.login(ftpServer.getUserName(), ftpServer.getPassword())) {
		  ftp.logout();
		  disconnect();
	      throw new FTPFailureException("FTPUpload::run FTP server refused connection for " + fileToUpload + "Couldn't log in.");
		  }
	  	} 
	  catch (Exception e) {
	    disconnect();	
		throw new FTPFailureException("FTPUpload::run FTP server refused connection for " + fileToUpload,e);
	  	}
	}

	private void upload() throws FTPFailureException {
		int reply = 0;

		try {
		  ftp.setFileType(com.oroinc.net.ftp.FTP.BINARY_FILE_TYPE);
		  // A false result is only logged, because the directory may already exist.
		  if (!ftp.makeDirectory(ftpServer.getStartDir()))
		     agent.Debug("FTPUpload::run Problem creating directory: "+ftpServer.getStartDir()+" or it already exists");
		  ftp.changeWorkingDirectory(ftpServer.getStartDir());
		
		  agent.Debug("FTPUpload::run Sending file: "+fileToUpload + " as " + agent.getZipfileName());
		  
		  try (FileInputStream in = new FileInputStream(fileToUpload)) { ftp.storeFile(agent.getZipfileName(), in); }
		  // The reply is read before logout, which would replace it with its own reply; it is
		  // checked after the try block.
		  reply = ftp.getReplyCode();
		  ftp.logout();
		  } 
		catch (Exception e) {
	      disconnect();
		  throw new FTPFailureException("FTPUpload::run FTP server refused connection for " + fileToUpload,e);
		  }
		if (!FTPReply.isPositiveCompletion(reply)) {
	      disconnect();
		  throw new FTPFailureException("FTPUpload::run didn't let us upload! "+fileToUpload + " " + ftp.getReplyCode());
		  }
	}

	public void run() throws FTPFailureException {
		if ((ftpServer != null) && (!ftpServer.equals(""))) {
	      // The client is created here, so connect, login and upload only work once run has
	      // reached them.
	      ftp = new FTPClient();
		  connect();
		  login();
		  upload();
		  disconnect();
	  	}
  	}
}
