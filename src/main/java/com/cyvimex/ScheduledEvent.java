package com.cyvimex;

/**
 * A ScheduledEvent is something the Scheduler runs at a set time: the event
 * says when, whether it needs a thread of its own, and what it does.
 */
public abstract class ScheduledEvent
{
  /**
   * The time, in milliseconds, the Scheduler last scheduled this event for.
   */
  protected long scheduledTime;

  /**
   * True from the moment the Scheduler starts the event until execute() returns.
   */
  protected boolean executing = false;

  /**
   * Returns the time the event is to run at when it is scheduled without a time.
   */
  public abstract long getDefaultScheduledTime();

  /**
   * Returns true if the event must run on its own EventRunnerThread rather than on
   * the Scheduler's thread.
   */
  public abstract boolean requiresOwnThread();

  /**
   * Runs the event; the scheduler is passed so that the event may schedule itself again.
   */
  public abstract void execute(Scheduler scheduler);

  /**
   * Returns the time, in milliseconds, the event is to run at.
   */
  public long getScheduledTime()
  {
    return scheduledTime;
  }

  public void setScheduledTime(long scheduledTime)
  {
    this.scheduledTime = scheduledTime;
  }

  public boolean isExecuting()
  {
    return executing;
  }

  public void setExecuting(boolean executing)
  {
    this.executing = executing;
  }
}
