package com.cyvimex.gemini;

import com.cyvimex.ComponentLog;
import com.cyvimex.EnhancedProperties;
import com.cyvimex.ScheduledEvent;
import com.cyvimex.Scheduler;
import com.cyvimex.SimpleDate;
import com.cyvimex.SimpleGZip;
import com.cyvimex.gemini.email.EmailPackage;
import com.cyvimex.gemini.email.outbound.EmailServicer;

import java.util.Calendar;
import java.util.Date;
import java.util.StringTokenizer;

/**
 * FTPLogEvent is responsible for managing the 
 * transfering of weblogs from their location on a web server
 * to a location on an FTP server.
 * 	<p>
 * The log file of the previous day is compressed and sent to the
 * designated FTP server; a notification email reports the result.
 * <p>
 */

public class FTPLogEvent extends ScheduledEvent
   	{

	public static final String COMPONENT_CODE = "eFTP";
  	
  	public static final String DEFAULT_USERNAME = "anonymous";
	public static final String DEFAULT_PASSWORD = "";
	public static final String DEFAULT_STARTDIR = "/";
	public static final String DEFAULT_LOCALDIR = "C:\\";
	public static final String DEFAULT_TRANSFERTIME = "01:00:00";
	public static final String DEFAULT_WEBLOGADDRESS = "weblogs@mail.example";
	public static final String DEFAULT_WEBLOGFROMADDRESS = "weblogs@mail.example";
   
	public static final String RLOG_PREFIX = "ex";	// Prefix for the recordLog.
	
  	// Component code and providers.
  	protected static ComponentLog          log          = null;
    /**
     * These statics are shared by every instance and are filled only by configure.
     */
    protected static BasicInfrastructure   inf          = null;
    protected static GeminiApplication     application  = null;
    protected static Scheduler             scheduler    = null;
  		
  	
   	/*
    * /////////////////////////////////////////////////////////////////////////
   	* Static Vars
   	* /////////////////////////////////////////////////////////////////////////
   	*/
   	private static String  ftpTimeStr             = null;   
   	private static SimpleDate ftpTime    		  = null;
   	private static FTPServer ftpServer            = null;   
   	private static String weblogDir				  = null;
   	private static String weblogAddress           = null;
   	private static String weblogFromAddress       = null;
   
   	// A reference to the server component for sending emails.
   	private static EmailServicer mailserver       = null;
  
  	/*
   	* /////////////////////////////////////////////////////////////////////////
   	* Static Methods
   	* /////////////////////////////////////////////////////////////////////////
   	*/
   
   	/**
    * Configure method -- Configuration for the FTPLogEvent object is acquired
    * at startup.
    */
   	public static void configure(EnhancedProperties properties, 
   									GeminiApplication application)
		{
		// configure must run before any event executes, since execute, Debug and doTransfer read
		// these statics.
		log = application.getLog(COMPONENT_CODE);
		log.debug("CONFIGURE eFTP");	
		inf = application.getInfrastructure();
		mailserver = application.getEmailServicer();

		// Instantiates new FTP Server -- all of the config stuff.
		// Conveniently stored in an FTPServer
		String server = properties.getProperty("WebLogFTPServer");
		String username    = properties.getProperty("WebLogFTPUsername",
	 		DEFAULT_USERNAME);
		String password    = properties.getProperty("WebLogFTPPassword",
	  		DEFAULT_PASSWORD);
		String startDir    = properties.getProperty("WebLogFTPDir",
                DEFAULT_STARTDIR);
		// File names are appended straight to this string, so it must end with a path separator,
		// as the default does.
		weblogDir          = properties.getProperty("WebLogLocalDir",
                DEFAULT_LOCALDIR);
	  	ftpServer = new FTPServer(server, username, password, startDir);
	  	
	  	// String with starting time of the day to execute this event.
	  	ftpTimeStr = properties.getProperty("WebLogTransferTime",
	  		DEFAULT_TRANSFERTIME);
	  	
	  	// Sending email addresses
	  	weblogAddress        = properties.getProperty("WebLogAddress",
                DEFAULT_WEBLOGADDRESS);
	  	weblogFromAddress    = properties.getProperty("WebLogFromAddress",
                DEFAULT_WEBLOGFROMADDRESS);
		}

	/*
	 * /////////////////////////////////////////////////////////////////////////
	 * Public Methods
	 * /////////////////////////////////////////////////////////////////////////
	 */

	/**
	 * Computes the SimpleDate contained within ftpTime.
	 * If no date is set or the date is invalid, 
	 * DEFAULT_TRANSFERTIME is used.
	 */
	private SimpleDate computeDate()
		{
		SimpleDate temp = new SimpleDate();
		Calendar currentTime = temp.calendar;	
		StringTokenizer tokens = null;
		int count = 0;
	
		// Try parsing time string out as startTime.The underlying
		// framework expects it to be in an int format hour:minute:second,
		// so we throw an exception when it sees something it doesn't like,
		// and it will read out the default time! No need for any other extra
		// checking besides what happens as it parses the time.
		try
			{
			// Tokens are hour, minute and second in that order. Extra tokens are still parsed, so
			// a non-numeric fourth token also falls back to the default.
			tokens = new StringTokenizer(ftpTimeStr, ":");
			while (tokens.hasMoreTokens())
				{
				int tok = Integer.parseInt(tokens.nextToken());
				if (count == 0)
					{
					temp.adjust(Calendar.HOUR_OF_DAY, tok);
					} 
				else if (count == 1) 
					{
					temp.adjust(Calendar.MINUTE, tok);
					} 
				else if (count == 2) 
					{
					temp.adjust(Calendar.SECOND, tok);
					}
				count++;
				} // end while
			}
		catch (Exception e)
	    	{
	    	// Use the Default time in the case of an error while
	    	// parsing the String
	    	count=0;
			tokens = new StringTokenizer(DEFAULT_TRANSFERTIME, ":");
			while (tokens.hasMoreTokens())
				{
				int tok = Integer.parseInt(tokens.nextToken());
				if (count == 0)
					{
					temp.adjust(Calendar.HOUR_OF_DAY, tok);
					} 
				else if (count == 1) 
					{
					temp.adjust(Calendar.MINUTE, tok);
					} 
				else if (count == 2) 
					{
					temp.adjust(Calendar.SECOND, tok);
					}
				count++;
				}
	    	}
		return temp;
		}
	 
	/**
	 * Return SheduledTime as a long -- part of ScheduledEvent interface.
	 */
	public long getDefaultScheduledTime()
		{
	    return getScheduledTime();
	    }

	/**
	 * This will return the scheduledTime.  If ftpTime is invalid,
	 * the default scheduledTime will be used. 
	 */
	public long getScheduledTime()
		{
		// Computed once and kept in a static. Later calls return the time as doTransfer has
		// advanced it, not a fresh value.
		if (ftpTime == null) { ftpTime = computeDate(); }
		return ftpTime.getAsLong();
		}

	/**
	 * Part of ScheduledEvent interface
	 */
	public boolean requiresOwnThread() 
		{
		return true;
	  	}

	/** 
	 * Utility method to log messages.
	 */
	protected void Debug(String message)
		{
		Debug(message, null);
		}

	/**
	 * Utility method to log exceptions and background processing status.
	 * Just logs a message to the log if exception e is null.
	 */
	private void Debug(String message, Exception e)
		{
	  	// The message is always logged. With an exception, its stack trace goes to standard error
	  	// and its toString is logged as well.
	  	log.debug(message);
	  	if (e!=null) 
	    	{
		  	e.printStackTrace();
	   	  	message = e.toString();
	    	log.debug(message);
	    	}
		}  

	/**
	 * Returns the path to the weblog file.
	 */
	public String getFilePath()
		{
		return weblogDir;
		}

	/** 
	 * Convenience method which builds the base log file name
	 * from yesterday's date.
	 */
	private String getBaseFileName()
		{
		// Get Yesterday's date
	  	Date d = new Date();
	  	// Yesterday is now minus 86,400,000 ms, that is, 24 hours.
	  	Date d2 = new Date (d.getTime()  - (1000l * 60 * 60 * 24));
	  	Calendar c = Calendar.getInstance();
	  	c.setTime(d2);
	  
	  	StringBuffer baseFile = new StringBuffer();
	  	// Padding to 2 leaves a four-digit year unchanged, and the substring keeps its last two
	  	// digits.
	  	String year = zeroPad( c.get(Calendar.YEAR), 2 );
	  	//...only want the last 2 digits of the year
	  	year = year.substring(2,year.length());
	  	// Name is RLOG_PREFIX, two-digit year, month and day. Month 3 and day 5 give "0305" after
	  	// the year.
	  	baseFile.append(RLOG_PREFIX);
		baseFile.append(year);
		baseFile.append(zeroPad( c.get(Calendar.MONTH) +1, 2 )); // 0-based ! 
		baseFile.append(zeroPad( c.get(Calendar.DATE), 2 ));
		
		return baseFile.toString();
		}
		
	/**
	 * Returns the name of the weblog of yesterday's date.
	 */
	private String getLogfileName()
		{
		StringBuffer logfileName = new StringBuffer(getBaseFileName());
		logfileName.append(".log");
		return logfileName.toString();
		}
  
	/**
	 * Return the end name of the zipped file -- without a path.
	 */
	public String getZipfileName()
		{
		StringBuffer zipfileName = new StringBuffer(getBaseFileName());
	  	// doTransfer uploads the file at this name after compressing the .log file, so it must
	  	// match what the compression writes.
	  	zipfileName.append(".zip.gz");	// Zipfile name.
		return zipfileName.toString();
		}
  
  	/**
   * pads out the number given to the number of intended digits by adding
   * zeros
   */
  	private static String zeroPad(int number, 
        	int amount_of_digits )
		{
		// Only pads and never truncates: zeroPad(7, 2) is "07", while zeroPad(123, 2) stays "123".
		StringBuffer str = new StringBuffer( amount_of_digits );
		str.append( number );
		while (str.length() < amount_of_digits)
	  		str.insert(0,"0");
		return str.toString();
		}
  
	/**
	 * Part of the ScheduledEvent interface -- execute the event
	 * and then reschedule it for the next day.
	 */
	public void execute(Scheduler scheduler)
		{
		// Kept so doTransfer can reschedule this event through the same scheduler.
		FTPLogEvent.scheduler = scheduler;
	  	doTransfer(ftpServer);
		}
  
	/**
	 * Handles the transferring of files across the network.
	 */
	private boolean doTransfer(FTPServer ftpServer)
		{
		boolean success = true;
		FTPUpload upload = null;
	  	// Yesterday's .log is compressed first, and the upload then reads the compressed file from
	  	// the same directory.
	  	zipFile( getFilePath() + getLogfileName() );
	  	
	  	upload = new FTPUpload(ftpServer, getFilePath() + getZipfileName(), this);
	  	try {
			// run performs connect, login, upload and disconnect. A failure in any step arrives as
			// FTPFailureException and only sets success to false.
			upload.run();
	  		} 
		catch (FTPFailureException ex1)
			{
		  	ex1.printStackTrace();
		  	if (ex1.getWrappedException() != null)
		    	ex1.getWrappedException().printStackTrace();
		  	success = false;
			} 
		finally
			{
	    	// disconnect swallows its own errors, so this finally cannot replace the outcome.
	    	upload.disconnect();
		 	} 
	    // Rescheduling happens whether or not the upload succeeded. ftpTime is set only by
	    // getScheduledTime, and advancing it also changes what that method returns.
	    ftpTime.add(Calendar.DATE,1);  // Schedule a new event for tomorrow
	    scheduler.scheduleEvent(this, ftpTime);

		// Send email about the transfer and its status.
	  	String emailSubject = "";
	  	String emailMessage = "";
	  	if (success)
	    	{
	    	Debug("::doTransfer successfully transferrred " + getFilePath() +
	      		getZipfileName());
	    	emailSubject = "Weblog successfully transferred";
	    	emailMessage = "Weblog successfully transferred " +  
	      		getFilePath() + getZipfileName() + " as of " + (new Date());
	    	}
	  	else
	    	{
	    	Debug("::doTransfer failed to transfer " + getFilePath() +
	      		getZipfileName());
	    	emailSubject = "Weblog transfer failed";
	    	emailMessage = "Weblog transfer failed for " +  
	      		getFilePath() + getZipfileName() + " as of " + (new Date());
	    	}
	  	// A notification goes out for both outcomes.
	  	EmailPackage ep = new EmailPackage(emailSubject, emailMessage,
	  		weblogFromAddress, weblogAddress); 
	  	mailserver.sendMail(ep);
	  	return success;
		}

	/**
	 * Convenience method which will zip the files
	 */
	private void zipFile(String inputFile)
		{
	  	SimpleGZip.zip(inputFile);
		}
		
  	}
