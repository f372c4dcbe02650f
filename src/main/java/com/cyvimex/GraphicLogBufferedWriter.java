package com.cyvimex;

import java.util.Vector;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;

/**
 * A GraphicLogBufferedWriter buffers lines destined for the text pane
 * and writes them from its own thread.
 */
class GraphicLogBufferedWriter implements Runnable
{
  private JTextPane textPane;
  private volatile boolean keepWriting = true;
  private boolean invertDisplay = false;
  
  // ArrayList is not thread safe, so Vector is used.
  private Vector buffer;

  
  public GraphicLogBufferedWriter(JTextPane textPane)
  {
    buffer = new Vector(1000, 100);
    this.textPane = textPane;
  }
  
  /**
   * Empties the buffer.
   */
  public void purgeBuffer()
  {
    buffer.removeAllElements();
  }
  
  public void run()
  {
    Object lnArray[];
    String ln;
    Integer il;

    // debug level for loop below for color choice
    int iln = 0;
    Style baseTextStyle = textPane.getStyle(LogStyleContext.level_1);
    Style shallowDebugTextStyle = textPane.getStyle(LogStyleContext.level_2);
    Style deepDebugTextStyle = textPane.getStyle(LogStyleContext.level_3);
    Style veryDeepDebugTextStyle = textPane.getStyle(LogStyleContext.level_4);
    Style extremeDebugTextStyle1 = textPane.getStyle(LogStyleContext.level_5);
    Style extremeDebugTextStyle2 = textPane.getStyle(LogStyleContext.level_6);
    Style extremeDebugTextStyle3 = textPane.getStyle(LogStyleContext.level_7);

    while (keepWriting)
    {
      try
      {
        // firstElement() throws on an empty Vector; the catch below then sleeps 100 ms, which is
        // how this loop idles.
        lnArray = (Object[])buffer.firstElement();
        if (lnArray == null || lnArray.length != 2)
        {
          continue;
        }
        
        ln = (String)lnArray[0];
        il = (Integer)lnArray[1];
        
        buffer.remove(0);
        iln = il.intValue();

        Style style = baseTextStyle;
        // Levels map to the slider's label values: 0 or less, then up to 10, 30, 50, 70, 90 and
        // 100. For example, 25 gets the deep style and anything above 100 the base style.
        if (iln <= 0)
        {
            style = baseTextStyle;
        }
        else if (iln <= 10)
        {
            style = shallowDebugTextStyle;
        }
        else if (iln <= 30)
        {
            style = deepDebugTextStyle;
        }
        else if (iln <= 50)
        {
            style = veryDeepDebugTextStyle;
        }
        else if (iln <= 70)
        {
            style = extremeDebugTextStyle1;
        }
        else if (iln <= 90)
        {
            style = extremeDebugTextStyle2;
        }
        else if (iln <= 100)
        {
            style = extremeDebugTextStyle3;
        }

        // Swing text is changed on the event thread: written from this thread while text is
        // selected, it deadlocks with the event thread's repaint of the selection.
        final String line = ln;
        final Style lineStyle = style;
        SwingUtilities.invokeAndWait(() -> write(line, lineStyle));
      }
      catch (Exception e)
      {
        // Nothing to write yet (or the write failed); wait briefly.
        try
        {
          Thread.sleep(100);
        }
        catch (Exception e2)
        {
        }
      }
    }
  }

  /**
   * Styles, trims and writes one line, on the event thread and under this writer's lock, which
   * setInvertDisplay takes to clear the pane.
   */
  private synchronized void write(String ln, Style style)
  {
    try
    {
      // Fetch the current document before modifying its content.
      Document d = textPane.getDocument();

      // Set the color for lines on the screen; this is done on each write.
      textPane.setLogicalStyle(style);

      // Trim the document once it grows too large.
      if (d.getLength() > GraphicLogListener.RESET_SIZE)
      {
        // Drops the oldest 10,000 characters once the document passes 100,000, e.g. 100,050
        // shrinks to 90,050: from the end when inverted, else from the start.
        d.remove(invertDisplay ? d.getLength() - 10000 : 0, 10000);
      }

      // Break up long strings into smaller chunks for display.
      if (ln != null)
      {
        // Lines over 1,000 characters get a newline every 1,000, e.g. 2,500 characters become
        // 1,000 + 1,000 + 500.
        if (ln.length() > 1000)
        {
          StringBuffer temp = new StringBuffer();
          while (ln.length() > 1000)
          {
            temp.append(ln.substring(0, 1000) + "\n");
            ln = ln.substring(1000);
          }
          temp.append(ln);
          if (invertDisplay)
          {
            d.insertString(0, temp.toString(), style);
          }
          else
          {
            d.insertString(d.getLength(), temp.toString(), style);
          }
        }
        else if (invertDisplay)
        {
          // Inverted mode inserts at offset 0 so the newest line appears on top.
          d.insertString(0, ln, style);
        }
        else
        {
          d.insertString(d.getLength(), ln, style);
        }
      }
    }
    catch (BadLocationException e)
    {
      // Offsets are taken from the document itself under this lock, so none is out of range.
    }
  }

  public synchronized void setInvertDisplay(boolean invertDisplay)
  {
    if (this.invertDisplay != invertDisplay)
    {
      this.invertDisplay = invertDisplay;
      // Existing text is in the other order, so it is cleared only when the mode actually changes.
      textPane.setText("");
    }
  }

  public boolean getInvertDisplay()
  {
    return invertDisplay;
  }

  public void stopWriting()
  {
    this.keepWriting = false;
  }

  public void addLine(String line, int iln)
  {
    Object[] arr = new Object[2];

    arr[0] = line;
    arr[1] = new Integer(iln);
    buffer.add(arr);
  }
}
