package com.cyvimex;

/**
 * The EventRunnerThread calls the execute() method on the provided
 * ScheduledEvent.
 */
public class EventRunnerThread extends Thread
{

  protected ScheduledEvent event;
  protected Scheduler scheduler;

  /**
   * Creates a new implementation of EventRunnerThread.
   */
  public EventRunnerThread(ScheduledEvent event, Scheduler scheduler)
  {
    super("Event Runner Thread");
    setPriority(Thread.MIN_PRIORITY);
    this.event = event;
    this.scheduler = scheduler;
  }

  /**
   * Provides the thread execution.
   */
  public void run()
  {
    try
    {
      event.execute(scheduler);
    }
    finally
    {
      // The flag is cleared once execute() ends, normally or by an exception, so the event counts
      // as executing for the whole run.
      event.setExecuting(false);
    }
  }
}
