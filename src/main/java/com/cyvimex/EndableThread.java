package com.cyvimex;

/**
 * A Thread whose run loop goes on while isRunning() and stops once
 * setKeepRunning(false) is called. simpleSleep() pauses for the current sleep
 * period, which incrementSleep() raises by a step up to a maximum and
 * setMinimumSleep() drops to the minimum. EndableThreads are daemon threads.
 */
public class EndableThread extends Thread
{
  public static final int DEFAULT_SLEEP_PERIOD = 1000;

  protected volatile boolean keepRunning = true;
  protected int sleepPeriod;
  protected int maximumSleep;
  protected int minimumSleep;
  protected int sleepIncrement;

  public EndableThread(String name)
  {
    this(name, DEFAULT_SLEEP_PERIOD);
  }

  public EndableThread(String name, int sleepPeriod)
  {
    this(name, sleepPeriod, sleepPeriod, sleepPeriod, 0);
  }

  public EndableThread(String name, int sleepPeriod, int maximumSleep,
    int minimumSleep, int sleepIncrement)
  {
    super(name);
    this.sleepPeriod = sleepPeriod;
    this.maximumSleep = maximumSleep;
    this.minimumSleep = minimumSleep;
    this.sleepIncrement = sleepIncrement;
    setDaemon(true);
  }

  public boolean isRunning()
  {
    return keepRunning;
  }

  public void setKeepRunning(boolean keepRunning)
  {
    this.keepRunning = keepRunning;
  }

  /**
   * Sleeps for the current sleep period; an interrupt ends the sleep early.
   */
  public void simpleSleep()
  {
    try
    {
      Thread.sleep(sleepPeriod);
    }
    catch (InterruptedException ie)
    {
      // Woken early: the run loop checks isRunning() again.
    }
  }

  /**
   * Lengthens the sleep period by the increment, up to the maximum.
   */
  public void incrementSleep()
  {
    sleepPeriod = Math.min(sleepPeriod + sleepIncrement, maximumSleep);
  }

  public void setMinimumSleep()
  {
    sleepPeriod = minimumSleep;
  }
}
