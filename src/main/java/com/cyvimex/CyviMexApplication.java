package com.cyvimex;

/**
 * An application: its Version and its Log, from which each component takes a
 * ComponentLog under its own code.
 */
public class CyviMexApplication
{
  protected Version version;
  protected Log log = new Log();

  public CyviMexApplication(Version version)
  {
    this.version = version;
  }

  public Version getVersion()
  {
    return version;
  }

  public Log getLog()
  {
    return log;
  }

  public ComponentLog getLog(String componentCode)
  {
    return new ComponentLog(log, componentCode);
  }
}
