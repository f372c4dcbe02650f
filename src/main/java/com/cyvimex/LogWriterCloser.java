package com.cyvimex;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * One background thread that closes each LogWriter left idle for longer than the
 * timeout. The writer reopens its file with the next entry.
 */
public class LogWriterCloser extends Thread
{
  public static final long DEFAULT_TIMEOUT = 60000L;

  private static LogWriterCloser instance = null;

  protected Hashtable lastAccess = new Hashtable();
  protected long timeout = DEFAULT_TIMEOUT;

  protected LogWriterCloser()
  {
    super("Log Writer Closer");
    setDaemon(true);
    setPriority(Thread.MIN_PRIORITY);
  }

  public static synchronized LogWriterCloser getInstance()
  {
    if (instance == null)
    {
      instance = new LogWriterCloser();
      instance.start();
    }
    return instance;
  }

  /**
   * Notes that the writer is in use now.
   */
  public void access(LogWriter writer)
  {
    lastAccess.put(writer, new Long(System.currentTimeMillis()));
  }

  public void setTimeout(long timeout)
  {
    this.timeout = timeout;
  }

  /**
   * Closes the open writers idle for longer than the timeout.
   */
  public void closeIdleWriters()
  {
    long now = System.currentTimeMillis();
    synchronized (lastAccess)
    {
      Iterator iterator = lastAccess.entrySet().iterator();
      while (iterator.hasNext())
      {
        Map.Entry entry = (Map.Entry)iterator.next();
        LogWriter writer = (LogWriter)entry.getKey();
        if (now - ((Long)entry.getValue()).longValue() >= timeout && writer.isOpen())
        {
          writer.closeFile();
        }
      }
    }
  }

  public void run()
  {
    while (true)
    {
      try
      {
        Thread.sleep(Math.max(10L, Math.min(timeout / 2, 1000L)));
      }
      catch (InterruptedException ie)
      {
        return;
      }
      closeIdleWriters();
    }
  }
}
