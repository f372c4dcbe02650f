/*
 * Opens the singleton log window for an application, logs entries to it through a ComponentLog,
 * and inspects its text pane, slider and watch table directly. Entries may reach the pane after
 * the logging call returns, so awaitText polls for them. The test is skipped without a display,
 * and the frame is disposed whatever happens.
 */
package com.cyvimex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.util.Hashtable;

import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The log window (run under Xvfb): title, colours by level, slider threshold,
 * find forward and back, invert, clear and the watch table.
 */
public class GraphicLogListenerTest
{
  @Test
  @Timeout(value = 60, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
  public void windowShowsFiltersFindsInvertsClearsAndWatches() throws Exception
  {
    assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (xvfb-run)");
    CyviMexApplication application = new CyviMexApplication(new Version("Window Product", "WIN"));
    GraphicLogListener window = GraphicLogListener.getInstance(application, 300, 500, 0, application.getVersion());
    try
    {
      // A second getInstance call returns the same window as the first.
      assertSame(window, GraphicLogListener.getInstance(application, 1, 1, 1, null));
      assertEquals("Window Product", window.frame.getTitle());
      application.getLog().addListener(window);
      ComponentLog log = application.getLog("GUI");
      int[] levels = { 0, 10, 30, 50, 70, 90, 100 };
      for (int i = 0; i < levels.length; i++)
      {
        log.debug("level " + levels[i] + ".", levels[i]);
      }
      String text = awaitText(window, "level 100.");
      StyledDocument document = window.textPane.getStyledDocument();
      for (int i = 0; i < levels.length; i++)
      {
        // Colour is read at the start of each entry; the trailing '.' keeps 'level 10.' from
        // matching inside 'level 100.'.
        Color color = StyleConstants.getForeground(document.getCharacterElement(text.indexOf("level " + levels[i] + ".")).getAttributes());
        assertEquals(LogStyleContext.styleColors[i], color, "level " + levels[i]);
      }
      assertTrue(text.startsWith("WIN "));

      window.textPane.setCaretPosition(0);
      // Search is case-insensitive and moves on from the current selection: 'LEVEL 5' finds 'level
      // 50.', a forward search for 'level' then finds 'level 70.', and a backward one returns to
      // 'level 50.'.
      window.findText("LEVEL 5", true);
      assertEquals(text.indexOf("level 50."), window.textPane.getSelectionStart());
      window.findText("level", true);
      assertEquals(text.indexOf("level 70."), window.textPane.getSelectionStart());
      window.findText("level", false);
      assertEquals(text.indexOf("level 50."), window.textPane.getSelectionStart());

      // The slider sets the threshold: at 60 the level 59 entry is filtered out and the level 60
      // entry is shown.
      window.slider.setValue(60);
      assertEquals(60, window.getDebugThreshold());
      log.debug("hidden", 59);
      log.debug("shown", 60);
      assertTrue(!awaitText(window, "shown").contains("hidden"));

      // Inverted display puts new entries on top, so 'second' ends up above 'first'.
      window.setInvertDisplay(true);
      log.debug("first", 80);
      log.debug("second", 80);
      assertTrue(awaitText(window, "first").indexOf("second") < window.textPane.getText().indexOf("first"));
      // Lines arriving above found text, which stays selected, must not deadlock the window.
      window.findText("first", true);
      for (int i = 0; i < 300; i++)
      {
        log.debug("arriving " + i + ".", 80);
      }
      awaitText(window, "arriving 299.");
      window.clear();
      assertEquals("", window.textPane.getText());

      Hashtable watched = new Hashtable();
      watched.put("sessions", new Integer(3));
      // Each Hashtable entry becomes a row, with its key in column 0 and its value in column 1.
      window.debugWatch(watched);
      assertEquals(1, window.watchTable.getRowCount());
      assertEquals("sessions", window.watchTable.getValueAt(0, 0));
      assertEquals(new Integer(3), window.watchTable.getValueAt(0, 1));
    }
    finally
    {
      window.frame.dispose();
    }
  }

  /**
   * Polls every 50 ms for up to 50 tries, about 2.5 s, then fails with the pane's text as the
   * message if part is still missing; it returns the text read last.
   */
  private static String awaitText(GraphicLogListener window, String part) throws Exception
  {
    for (int i = 0; i < 50 && !window.textPane.getText().contains(part); i++)
    {
      Thread.sleep(50);
    }
    assertTrue(window.textPane.getText().contains(part), window.textPane.getText());
    return window.textPane.getText();
  }
}
