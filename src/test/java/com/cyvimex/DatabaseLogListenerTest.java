/*
 * Sends seven entries through a ComponentLog to a DatabaseLogListener with threshold 50 and
 * backlog 2 while System.out is captured, then checks the single printed line and the two queued
 * entries.
 */
package com.cyvimex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/**
 * DatabaseLogListener prints entries at or above its threshold and
 * queues failed assertions up to its backlog size.
 */
class DatabaseLogListenerTest
{
  @Test
  void printsAtThresholdAndQueuesFailedAssertions()
  {
    CyviMexApplication application = new CyviMexApplication(new Version("Test", "TEST"));
    DatabaseLogListener listener = new DatabaseLogListener(application, 50, application.getVersion());
    listener.setMaximumBacklogSize(2);
    application.getLog().addListener(listener);
    ComponentLog log = application.getLog("comp");

    PrintStream console = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Standard output goes to an auto-flushing buffer so the printed text can be read back; the
    // finally block restores the console even if logging throws.
    System.setOut(new PrintStream(printed, true));
    try
    {
      log.log("shown", 50);
      log.debug("hidden", 49);
      log.assertion(true, "holds", 90);
      log.assertion(false, "too low", 49);
      // Only false assertions at level 50 or above are queued, and the third of them finds the
      // backlog of 2 already full and is not kept.
      log.assertion(false, "first", 50);
      log.assertion(false, "second", 90);
      log.assertion(false, "over the backlog", 90);
    }
    finally
    {
      System.setOut(console);
    }

    String[] lines = printed.toString().split("\\R");
    assertEquals(1, lines.length, printed.toString());
    assertTrue(lines[0].matches("TEST \\d\\d:\\d\\d:\\d\\d comp: shown"), lines[0]);
    assertEquals(2, listener.logQueue.size());
    LogItem first = (LogItem)listener.logQueue.get(0);
    // A queued entry keeps the component and the message but carries level 2 rather than the level
    // it was logged at.
    assertEquals("comp first 2", first.category + " " + first.message + " " + first.level);
    assertEquals("second", ((LogItem)listener.logQueue.get(1)).message);
  }
}
