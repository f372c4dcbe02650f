/*
 * Two tests of the logging chain. The first routes entries from a ComponentLog to a
 * FileLogListener in a temporary directory. It then checks the dated file name, the idle close and
 * reopen by the shared LogWriterCloser, and the file's five lines. The second hangs a recording
 * listener on a bare Log to check that a prefixing ComponentLog subclass yields one entry per
 * call.
 */
package com.cyvimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A FileLogListener on the application's Log writes one file a day, which
 * LogWriterCloser closes when idle and the next entry reopens.
 */
public class FileLogListenerTest
{
  @TempDir
  Path dir;

  @Test
  public void writesDailyFileAndReopensAfterIdleClose() throws Exception
  {
    CyviMexApplication application = new CyviMexApplication(new Version("Test Product", "TST"));
    FileLogListener listener = new FileLogListener(dir.toString(), "app-", "-web", 50, application.getVersion());
    application.getLog().addListener(listener);
    // LogWriterCloser is a singleton, so the shortened 200 ms timeout must be put back to
    // DEFAULT_TIMEOUT in the finally block.
    LogWriterCloser.getInstance().setTimeout(200);
    try
    {
      ComponentLog log = application.getLog("CMP");
      log.debug("kept");
      log.debug("dropped", 49);
      // The CR LF inside the message comes out as two spaces, which keeps the entry on one line.
      log.log("two\r\nlines");
      log.assertion(false, "broken");
      log.assertion(true, "holds");
      File[] files = dir.toFile().listFiles();
      assertEquals(1, files.length);
      assertEquals("app-" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "-web.log", files[0].getName());
      assertTrue(listener.isOpen());
      // Polls up to 50 times at 100 ms, about 5 s, for the idle close.
      for (int i = 0; i < 50 && listener.isOpen(); i++)
      {
        Thread.sleep(100);
      }
      assertFalse(listener.isOpen());
      log.debug("again");
      assertTrue(listener.isOpen());
      String text = new String(Files.readAllBytes(files[0].toPath()));
      assertTrue(text.endsWith("\r\n"));
      List lines = Files.readAllLines(files[0].toPath());
      // Five lines: the listener's 'New log file' header, then kept, the flattened entry, the
      // failed assertion and again. The level 49 entry and the holding assertion write nothing,
      // and the reopen adds no second header.
      assertEquals(5, lines.size(), text);
      assertTrue(((String)lines.get(0)).endsWith(" logf: New log file: " + files[0].getName()));
      assertTrue(((String)lines.get(1)).matches("TST \\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d CMP: kept"), text);
      assertTrue(((String)lines.get(2)).endsWith(" CMP: two  lines"));
      assertTrue(((String)lines.get(3)).endsWith(" CMP: Assertion failed: broken"));
      assertTrue(((String)lines.get(4)).endsWith(" CMP: again"));
    }
    finally
    {
      LogWriterCloser.getInstance().setTimeout(LogWriterCloser.DEFAULT_TIMEOUT);
      application.getLog().removeListener(listener);
      listener.closeFile();
    }
  }

  /**
   * Each ComponentLog method writes its entry once, so a subclass that adds a prefix in
   * every method (as GeminiComponentLog does) prefixes it once.
   */
  @Test
  public void componentLogWritesEachEntryOnce()
  {
    final StringBuffer entries = new StringBuffer();
    Log log = new Log();
    log.addListener(new AbstractLogListener()
    {
      public void log(String category, String message, int level)
      {
        entries.append(category).append(' ').append(level).append(' ').append(message).append(';');
      }
    });
    // Each overload prefixes '> ' and calls its own super overload. If a base overload passed
    // through another overridden one, the prefix would appear twice, which the expected string
    // rules out.
    ComponentLog prefixing = new ComponentLog(log, "PFX")
    {
      public void debug(String m) { super.debug("> " + m); }
      public void debug(String m, int l) { super.debug("> " + m, l); }
      public void debug(String m, Exception e) { super.debug("> " + m, e); }
      public void debug(String m, int l, Exception e) { super.debug("> " + m, l, e); }
      public void log(String m) { super.log("> " + m); }
      public void log(String m, int l) { super.log("> " + m, l); }
      public void assertion(boolean c, String m) { super.assertion(c, "> " + m); }
      public void assertion(boolean c, String m, int l) { super.assertion(c, "> " + m, l); }
    };
    prefixing.debug("a");
    prefixing.debug("b", new Exception("x"));
    prefixing.log("c");
    prefixing.assertion(false, "d");
    // Defaults shown: debug logs at 50, while log and assertion log at 80. An exception's toString
    // follows the message after a space, and 'Assertion failed: ' precedes the prefixed message.
    assertEquals("PFX 50 > a;PFX 50 > b java.lang.Exception: x;PFX 80 > c;PFX 80 Assertion failed: > d;",
      entries.toString());
  }
}
