/*
 * Runs RecordingEvents on fresh Scheduler instances. Each run appends its name, its thread, its
 * executing flag and whether it ran on time to a shared Vector, and counts down a latch sized to
 * the expected runs. Each test waits at most five seconds on the latch, then compares the record.
 */
package com.cyvimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * Scheduler.scheduleEvent runs each event at its time, on its own
 * EventRunnerThread when it requires one.
 */
public class SchedulerTest
{
  /**
   * An event that records when, where and in what state it ran.
   */
  static class RecordingEvent extends ScheduledEvent
  {
    String name;
    boolean ownThread;
    Vector record;
    CountDownLatch done;
    int reschedules;

    RecordingEvent(String name, boolean ownThread, Vector record, CountDownLatch done)
    {
      this.name = name;
      this.ownThread = ownThread;
      this.record = record;
      this.done = done;
    }

    public long getDefaultScheduledTime()
    {
      // A second in the past, so an event scheduled without a time is due at once.
      return System.currentTimeMillis() - 1000;
    }

    public boolean requiresOwnThread()
    {
      return ownThread;
    }

    public void execute(Scheduler scheduler)
    {
      record.addElement(name + " " + Thread.currentThread().getName() + " " + isExecuting() + " "
        + (System.currentTimeMillis() >= getScheduledTime()));
      // Post-decrement: with reschedules at 1 the event is scheduled again 50 ms after its
      // scheduled time, and the next run sees 0 and stops.
      if (reschedules-- > 0)
      {
        scheduler.scheduleEvent(this, new SimpleDate(new Date(getScheduledTime() + 50)));
      }
      // Counting down before the throw lets the failing event still count as a run.
      done.countDown();
      if (name.equals("failing"))
      {
        throw new IllegalStateException("fails on purpose");
      }
    }
  }

  @Test
  public void runsEventAtItsTimeOnItsOwnThread() throws Exception
  {
    Vector record = new Vector();
    CountDownLatch done = new CountDownLatch(2);
    RecordingEvent own = new RecordingEvent("own", true, record, done);
    SimpleDate time = new SimpleDate();
    time.add(Calendar.MILLISECOND, 300);
    Scheduler scheduler = new Scheduler();
    scheduler.scheduleEvent(own, time);
    // Due a second ago, 'inline' runs first on the thread named Scheduler; 'own' waits 300 ms and
    // runs on an Event Runner Thread.
    scheduler.scheduleEvent(new RecordingEvent("inline", false, record, done));
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertEquals("[inline Scheduler true true, own Event Runner Thread true true]", record.toString());
    // isExecuting is polled for up to 50 × 20 ms, since it may clear only after execute returns on
    // the other thread.
    for (int i = 0; i < 50 && own.isExecuting(); i++)
    {
      Thread.sleep(20);
    }
    assertFalse(own.isExecuting());
  }

  /**
   * An event that fails on its own thread no longer counts as executing.
   */
  @Test
  public void failingEventOnItsOwnThreadStopsExecuting() throws Exception
  {
    CountDownLatch done = new CountDownLatch(1);
    RecordingEvent failing = new RecordingEvent("failing", true, new Vector(), done);
    new Scheduler().scheduleEvent(failing);
    assertTrue(done.await(5, TimeUnit.SECONDS));
    for (int i = 0; i < 50 && failing.isExecuting(); i++)
    {
      Thread.sleep(20);
    }
    assertFalse(failing.isExecuting());
  }

  /**
   * Earliest first whatever the order of scheduling; a failing event does not stop
   * the ones after it; an event may schedule itself again from execute().
   */
  @Test
  public void runsEarliestFirstPastFailuresAndReschedules() throws Exception
  {
    Vector record = new Vector();
    CountDownLatch done = new CountDownLatch(4);
    Scheduler scheduler = new Scheduler();
    String[] names = { "late", "failing", "early" };
    int[] delays = { 400, 100, 200 };
    for (int i = 0; i < names.length; i++)
    {
      SimpleDate time = new SimpleDate();
      time.add(Calendar.MILLISECOND, delays[i]);
      RecordingEvent event = new RecordingEvent(names[i], false, record, done);
      // Scheduled in the order late, failing, early at 400, 100 and 200 ms. They run as failing,
      // early, early again at 250 ms, then late, which gives the latch its four runs.
      event.reschedules = names[i].equals("early") ? 1 : 0;
      scheduler.scheduleEvent(event, time);
    }
    assertTrue(done.await(5, TimeUnit.SECONDS));
    assertEquals("[failing Scheduler true true, early Scheduler true true, early Scheduler true true, late Scheduler true true]",
      record.toString());
  }
}
