package com.cyvimex;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Calendar;

/**
 * A FileLogListener is a LogListener that will store log messages in the log folder with one
 * log file per day. Access to the log file is synchronized.
 * You can configure a prefix and/or suffix for the logs.
 */
public class FileLogListener extends AbstractLogListener implements 
        LogWriter, LogListener
{

  // Constants
  // TODO consider changing logfile format to include product code abbreviation
  public static final String  DEFAULT_LOGFILE_DIR        = "logs";
  public static final String  DEFAULT_LOGFILE_EXT        = ".log";
  public static final String  DEFAULT_LOGFILE            = "log.log";
  public static final String  DEFAULT_LOGFILE_PREFIX     = "";
  public static final String  DEFAULT_LOGFILE_SUFFIX     = "";

  /**
   * The log file prefix is prepended (before the date) to each log file name.
   */
  protected String            logFilenamePre             = DEFAULT_LOGFILE_PREFIX;

  /**
   * The log file suffix is appended (after the date) to each log file name.
   */
  protected String            logFilenameSuf             = DEFAULT_LOGFILE_SUFFIX;

  /**
   * The actual log file currently being used.
   */
  protected String            logFilename                = DEFAULT_LOGFILE;

  /**
   * The log file directory is a path to put logs into.  Each day
   * a new log file is generated in the path. The log files have the date
   * as part of the log file name.
   */
  protected String            logDirectory               = DEFAULT_LOGFILE_DIR + File.separator;

  /**
   * The current log file writer.
   */
  protected FileWriter        fileWriter                 = null;

  /**
   * A thread that will automatically close the FileWriter.
   */
  protected LogWriterCloser   closer                     = LogWriterCloser.getInstance();
  protected Object            lockObject                 = new Object(); // For synchronizing FileWriter access.

  /**
   * Creates a new implementation of a FileLogWriter. A log file is configured in the log folder, 
   * in the format prefix + yyyy-mm-dd + suffix + DEFAULT_LOGFILE_EXT.
   */
  public FileLogListener(String logfileDir, String logFilenamePrefix, 
		  String logFilenameSuffix, int debugLevel, Version version)
  {
    // Configure this writer
	setLogfileDirectory(logfileDir);
	setLogFilenamePrefix(logFilenamePrefix);
	setLogFilenameSuffix(logFilenameSuffix);
    setDebugThreshold(debugLevel);
    this.setVersion(version);
  }

  /**
   * Log the specified message and category to the log file if the
   * specified threshold is greater than or equal to the debug threshold.
   */
  public void log(String category, String message, int threshold)
  {
    // If we're bigger or equal to our debug threshold, log debug messages...
    if (threshold >= getDebugThreshold())
    {
      // Strip out all carriage returns and line feeds in the string.
      message = message.replace('\r', ' ').replace('\n', ' ');

      // needNewFile() and generateFilename() both read this one Calendar, so the day checked and
      // the day in the file name always agree.
      cal = Calendar.getInstance();

      // Check to see if we need a new log file, possibly because the
      // day has changed since the last time we logged a message.
      if (needNewFile())
      {
        // Renaming and closing under one lock means no write reaches the old writer after the name
        // changes. The next writeLogEntry opens the new file.
        synchronized(lockObject)
        {
          logFilename = generateFilename();
          closeFile();
        }
        debug("logf", "New log file: " + logFilename);
      }

      // Entries are single-line, since CR and LF were replaced above, and always end in CRLF:
      // product code, timestamp, category, then message.
      StringBuffer buffer = new StringBuffer(80);
      buffer.append(version.getProductCode());
      buffer.append(' ');
      buffer.append(generateTimestamp());
      buffer.append(' ');
      buffer.append(category);
      buffer.append(": ");
      buffer.append(message);
      buffer.append("\r\n");
      
      // Finally, add the log entry.
      try
      {
        // A write failure drops only this entry; the exception goes to standard output.
        this.writeLogEntry(logDirectory + logFilename, buffer.toString());
      }
      catch(IOException ioe)
      {
        System.out.println(ioe);
      }
    
    }
  }

  /**
   * Closes the log file, if open.
   */
  public void closeFile()
  {
    synchronized(lockObject)
    {
      try
      {
        if (fileWriter != null)
        {
          fileWriter.close();
        }
      }
      catch (IOException ioe)
      {
        debug("logf", "IOException while closing log file!");
      }
      // Nulled even when close() throws, so the next write always reopens instead of reusing the
      // old writer.
      fileWriter = null;
    }
  }

  /**
   * Convenience method to log a message to the logf category and then 
   * close the log file.
   */
  public void closeFile(String reason)
  {
    // Logging first lets the reason reach the file being closed.
    log("logf", reason);
    closeFile();
  }

  /* (non-Javadoc)
   * @see com.cyvimex.LogWriter#isOpen()
   */
  public boolean isOpen()
  {
    return (fileWriter != null);
  }

  /**
   * Sets the log filename prefix.  Logs are generated using the yyyy-mm-dd
   * format and appended to the filename.
   */
  private void setLogFilenamePrefix(String prefix)
  {
    logFilenamePre = prefix;
  }

  /**
   * Sets the log filename suffix.  Logs are generated using the yyyy-mm-dd
   * format and appended to the filename.
   */
  private void setLogFilenameSuffix(String suffix)
  {
    logFilenameSuf = suffix;
  }

  /**
   * Sets the log file directory, or prefix.
   */
  private void setLogfileDirectory(String dir)
  {
    // Keeps exactly one trailing separator: "logs" becomes "logs/" on Unix, and a value already
    // ending in the separator is kept as is.
    if (dir.endsWith(File.separator))
    {
      logDirectory = dir;
    }
    else
    {
      logDirectory = dir + File.separator;
    }
  }

  /**
   * Returns true if the day has changed since the last check.
   */
  private boolean needNewFile()
  {
    // Only the day of month is compared, and lastDay is updated here, so this returns true once
    // per change.
    int day = cal.get(Calendar.DATE);
    // If we detect a new day, save it and note to switch files.
    if (day != lastDay)
    {
      lastDay = day;
      return (true);
    }
    return (false);
  }

  /**
   * Writes debug output into the log file.
   * @return true if the entry was written; false if the log file could
   * not be opened.
   */
  private boolean writeLogEntry(String filename, String text)
    throws IOException
  {
    // Reset FileWriter deactivation timer if available.
    closer.access(this);

    synchronized(lockObject)
    {
      // Open the log file if necessary.
      if (fileWriter == null)
      {
        openFile(filename);
      }
      // If the open request fails, ignore the log entry.
      if (fileWriter == null)
      {
        return(false);
      }
      fileWriter.write(text);
      // Flushed per entry so the file holds every entry even if the writer is never closed.
      fileWriter.flush();
    }
    return(true);
  }

  /**
   * Open a FileWriter from the specified filename. File does not overwrite if exisiting.
   */
  private void openFile(String filename)
  {
    try
    {
      // Append mode keeps earlier entries when the same day's file is reopened. On failure
      // fileWriter stays null, so the entry is skipped and the next call retries.
      fileWriter = new FileWriter(filename, true);
    }
    catch (IOException ioe)
    {
      System.out.println("logfCannot open log: " + filename);
    }
  }

  /**
   * Generate the logFilename, using a prefix, a suffix, and a date format
   * of yyyy-mm-dd.
   */
  private String generateFilename()
  {
    StringBuffer buffer = new StringBuffer(30);

    buffer.append(logFilenamePre);
    buffer.append(zeroPad(cal.get(Calendar.YEAR), 4));
    buffer.append('-');
    // Calendar.MONTH counts from 0, so March (2) becomes 3. The name reads prefix + year-month-day
    // + suffix + ".log".
    buffer.append(zeroPad(cal.get(Calendar.MONTH) + 1, 2));
    buffer.append('-');
    buffer.append(zeroPad(cal.get(Calendar.DATE), 2));
    buffer.append(logFilenameSuf);
    buffer.append(DEFAULT_LOGFILE_EXT);
    return (buffer.toString());
  }
  
}
