package com.cyvimex;

import java.util.Vector;

/**
 * The Scheduler runs each ScheduledEvent at its scheduled time on a background thread,
 * which the first scheduleEvent call starts. An event that requiresOwnThread() runs on an
 * EventRunnerThread of its own; any other runs on the Scheduler's thread.
 */
public class Scheduler
  implements Runnable
{
  /**
   * The events waiting for their time.
   */
  protected Vector events = new Vector();
  protected Thread thread = null;

  /**
   * Schedules the event for the given time.
   */
  public void scheduleEvent(ScheduledEvent event, SimpleDate time)
  {
    scheduleEvent(event, time.getAsLong());
  }

  /**
   * Schedules the event for its default time.
   */
  public void scheduleEvent(ScheduledEvent event)
  {
    scheduleEvent(event, event.getDefaultScheduledTime());
  }

  /**
   * Schedules the event for the given time in milliseconds; a time already past
   * runs the event at once.
   */
  protected synchronized void scheduleEvent(ScheduledEvent event, long time)
  {
    event.setScheduledTime(time);
    events.addElement(event);
    if (thread == null)
    {
      thread = new Thread(this, "Scheduler");
      thread.setDaemon(true);
      thread.start();
    }
    notifyAll();
  }

  /**
   * Waits for the earliest event's time and runs it, for as long as the thread lives.
   */
  public void run()
  {
    try
    {
      while (true)
      {
        runEvent(nextEvent());
      }
    }
    catch (InterruptedException ie)
    {
      // The thread was stopped; the waiting events are left unrun.
    }
  }

  /**
   * Removes and returns the earliest event once its time has come.
   */
  protected synchronized ScheduledEvent nextEvent()
    throws InterruptedException
  {
    while (true)
    {
      ScheduledEvent earliest = null;
      for (int i = 0; i < events.size(); i++)
      {
        ScheduledEvent event = (ScheduledEvent)events.elementAt(i);
        if (earliest == null || event.getScheduledTime() < earliest.getScheduledTime())
        {
          earliest = event;
        }
      }
      if (earliest == null)
      {
        wait();
      }
      else
      {
        long delay = earliest.getScheduledTime() - System.currentTimeMillis();
        if (delay <= 0)
        {
          events.removeElement(earliest);
          return earliest;
        }
        wait(delay);
      }
    }
  }

  /**
   * Runs the event, on its own EventRunnerThread when it requires one.
   */
  protected void runEvent(ScheduledEvent event)
  {
    event.setExecuting(true);
    if (event.requiresOwnThread())
    {
      new EventRunnerThread(event, this).start();
    }
    else
    {
      try
      {
        event.execute(this);
      }
      catch (RuntimeException re)
      {
        // A failing event must not stop the events scheduled after it.
        re.printStackTrace();
      }
      event.setExecuting(false);
    }
  }
}
