package com.cyvimex;

/**
 * A LogWriter holds an open file that the LogWriterCloser may close when it is left idle.
 */
public interface LogWriter
{
  public void closeFile();

  public void closeFile(String reason);

  public boolean isOpen();
}
