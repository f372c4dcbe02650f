/*
 * Shows log messages in a Swing window, one window per product name, with a side panel for a watch
 * table, text search, a display-order toggle, a level slider and buttons. log() filters by the
 * debug threshold, and debugToWindow() formats each line and queues it with its level on a
 * GraphicLogBufferedWriter, whose daemon thread styles it and writes it into the shared text pane.
 * createComponents() must run before that writer is built, because the writer keeps the text pane
 * it creates and looks up the styles registered on it. The slider changes the inherited debug
 * threshold directly, so later log() calls are filtered against the new value.
 */
package com.cyvimex;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.table.DefaultTableModel;

/**
 * A GraphicLogListener is a slightly idiosyncratic LogListener that will
 * display the debugging information in a fancy Java Swing window.
 */
public class GraphicLogListener extends AbstractLogListener implements LogListener
{

  /**
   * Document length past which the buffered writer drops 10,000 characters before each insert.
   */
  public static final int RESET_SIZE = 100000;
  public static final boolean START_WITH_INVERTED_DISPLAY = false;

  // pointers to GUI objects
  public JFrame frame;
  /**
   * Shared with the writer thread, which inserts into this pane's document.
   */
  public JTextPane textPane;
  public JTextField findTextField;
  public JTable watchTable;
  public JSlider slider;
  public DefaultTableModel dataModel;
  /**
   * Requested height and width, used as the preferred size of the text scroll pane.
   */
  public int height;
  public int width;

  private String searchText;
  /**
   * Maps a product name to its window; getInstance() fills it, while direct constructor calls do
   * not register here.
   */
  private static Hashtable instances = new Hashtable();
  private GraphicLogBufferedWriter bufferedWriter = null;

  /**
   * Create a new GLW, or return existing one.
   */
  public static GraphicLogListener getInstance(CyviMexApplication app, int height, int width, int debugLevel, Version version)
  {
    // The lookup key comes from app's version, not from the version argument, so a second call
    // with the same product name returns the first window and ignores its new sizes, level and
    // version.
    GraphicLogListener glw =
            (GraphicLogListener)instances.get(app.getVersion().getProductName());
    if (glw == null)
    {
      glw = new GraphicLogListener(app, height, width, debugLevel, version);
      instances.put(app.getVersion().getProductName(), glw);
    }
    return glw;
  }

  /**
   * Creates a new log window titled with the application's product name.
   */
  public GraphicLogListener(CyviMexApplication app, int height, int width, int debugLevel, Version version)
  {

    // Set before createComponents(), which reads debugThreshold as the slider's starting value.
    setDebugThreshold(debugLevel);

    try
    {
        // Done before any component is created, so the whole window uses the cross-platform look;
        // a failure only prints and keeps the default.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
    }
    catch (Exception e)
    {
        System.out.println("Setting look and feel failed");
    }

    this.height = height;
    this.width = width;
    frame = new JFrame(app.getVersion().getProductName());
    frame.setSize(this.width,this.height);
    Component content = createComponents();

    // Add main component to the main frame
    frame.getContentPane().add(content, BorderLayout.CENTER);
    // Closing disposes the frame, after which isDisplayable() is false and debugToWindow() drops
    // all new lines.
    frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    frame.pack();
    frame.show();

    //start writing thread here
    bufferedWriter = new GraphicLogBufferedWriter(textPane);
    // Daemon, so an open log window does not keep the JVM running, and minimum priority so display
    // work yields to the application.
    Thread logBufferedWriterThread = new Thread(bufferedWriter, "GraphicLogWriter");
    logBufferedWriterThread.setDaemon(true);
    logBufferedWriterThread.setPriority(Thread.MIN_PRIORITY);
    logBufferedWriterThread.start();

    if (slider != null)
    {
      // Puts the slider back on the threshold; snapping to ticks of 10 may move the knob away from
      // a value such as 25.
      slider.setValue(this.getDebugThreshold());
    }

    // Store the product verson.
    this.setVersion(version);

  }

  /**
   * Log the specified message and category if the specified threshold
   * is greater than or equal to the debug threshold.
   */
  public void log(String category, String message, int threshold)
  {
    // If we're bigger or equal to our debug threshold, log debug messages...
    if (threshold >= getDebugThreshold())
    {
      debugToWindow(category, message, threshold);
    }
  }

  public void debugToWindow(String category, String output, int debugLevel) {


    // Capture the current time for the timestamp.
    cal = Calendar.getInstance();



    // Lines are built only while the frame is displayable; otherwise the message is discarded
    // without error.
    if (frame.isDisplayable())
    {
        // Entry format is product code, brief timestamp, category, ": ", message, ending in a
        // newline because the writer inserts text as given.
        StringBuffer line = new StringBuffer(80);
        line.append(version.getProductCode());
        line.append(" ");
        line.append(generateBriefTimestamp());
        line.append(" ");
        line.append(category);
        line.append(": ");
        line.append(output);
        line.append("\n");
        this.addLine(line.toString(), debugLevel);
    }

  }

  public void debugWatch(Hashtable hashtable)
  {
    if (hashtable != null)
    {
      Object[] cols = {"Variable", "Value"};
      // Each row pairs the key and value at the same index of the two arrays, one row per table
      // entry.
      Object[][] data = new Object[hashtable.size()][cols.length];
      Object[] keys = hashtable.keySet().toArray();
      Object[] values = hashtable.values().toArray();
      for (int i = 0; i < data.length; i++)
      {
        data[i][0] = keys[i];
        data[i][1] = values[i];
      }
      // Replacing the whole data vector rebuilds the table from this snapshot; a null table leaves
      // the old contents shown.
      dataModel.setDataVector(data, cols);
      dataModel.fireTableStructureChanged();
    }
  }

  public void clear()
  {
    // Besides emptying the pane, pending queued lines are dropped; a line the writer thread has
    // already taken may still appear afterwards.
    this.searchText = "";
    this.setText("");
    bufferedWriter.purgeBuffer();
  }

  // Warning - this method doesn't buffer; it sets the text pane directly.
  public void setText(String text)
  {
    // Assign to the text display component.
    this.textPane.setText(text);
  }

  public void setInvertDisplay(boolean invertDisplay)
  {
    // The writer clears the pane only when the value actually changes.
    bufferedWriter.setInvertDisplay(invertDisplay);
  }


  public void addLine(String line, int debugLevel)
  {
    // Returns at once; the line is drawn later by the writer thread.
    bufferedWriter.addLine(line, debugLevel);
  }

  public void findText(String searchTerm, boolean forward)
  {
    try
    {
      boolean caseSensitive = false;
      int start;
      // The term is lowercased and compared against lowercased pane text, so matching ignores
      // case.
      String temp = searchTerm.toLowerCase();
      if (caseSensitive)
      {
        temp = temp.toLowerCase();
      }
      if (forward)
      {
        if (caseSensitive)
        {
          start = textPane.getText(
                  textPane.getCaretPosition(),
                  textPane.getDocument().getLength() -
                              textPane.getCaretPosition()).indexOf(temp);
        }
        else
        {
          // Searches from the caret to the end, so start is relative to the caret and is added to
          // it below.
          start = textPane.getText(
                  textPane.getCaretPosition(),
                  textPane.getDocument().getLength() -
                              textPane.getCaretPosition()).toLowerCase().indexOf(temp);
        }
      }
      else if (caseSensitive)
      {
        start = textPane.getText(0,
                textPane.getCaretPosition() - temp.length()).lastIndexOf(temp);
      }
      else
      {
        // Stops term-length characters before the caret so the match just selected is skipped:
        // with a 5-character match at 40–45 and the caret at 45, only text 0–40 is searched. If
        // the caret is closer to the start than the term's length, the offset is negative and the
        // exception is caught below.
        start = textPane.getText(0,
                textPane.getCaretPosition() - temp.length()).toLowerCase().lastIndexOf(temp);
      }
      if (start >= 0)
      {
        if (forward)
        {
          textPane.setCaretPosition(textPane.getCaretPosition() + start);
        }
        else
        {
          textPane.setCaretPosition(start);
        }
        // Moving from the placed caret selects the match and leaves the caret at its end, so the
        // next forward search starts after it.
        textPane.moveCaretPosition(textPane.getCaretPosition() + temp.length());
        textPane.getCaret().setSelectionVisible(true);
      }
    }
    catch (Exception e)
    {
      System.out.println("Error in findText(), exc: " + e);
    }
  }

  private Component createComponents()
  {
    final JButton clearButton;
    final JButton findBackwardButton;
    final JButton findForwardButton;
    final JButton debugRestartResinButton;
    final JCheckBox invertDisplay;
    final JPanel mainPanel;
    final JScrollPane watchScrollPane;
    final JPanel watchPane;
    
    mainPanel = new JPanel(new BorderLayout());

    // Create text pane and fill it with data
    textPane = new JTextPane();

    // Registering these named styles on the pane is what lets the writer thread fetch them with
    // getStyle().
    LogStyleContext sc = new LogStyleContext();
    textPane.setEditable(false);

    // create attributes
    for (int i = 0; i < LogStyleContext.defaultStyleNames.length; i++)
    {
        String name = LogStyleContext.defaultStyleNames[i];
        textPane.addStyle(name, sc.getStyle(name));
    }


    Hashtable dict = new Hashtable();
    Rectangle r = new Rectangle(10, 10);
    // Builds the slider legend: a 10×10 swatch in each style's colour, labelled with the style
    // name.
    for (int i = 0; i < LogStyleContext.defaultStyleNames.length; i++)
    {
        String name = LogStyleContext.defaultStyleNames[i];
        Color c = LogStyleContext.styleColors[i];
        BufferedImage bi = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = bi.createGraphics();
        g2.setColor(c);
        g2.fill(r);
        JLabel tic = new JLabel(name, new ImageIcon(bi), JLabel.LEFT);
        // The keys 0, 10, 30, 50, 70, 90 and 100 are the upper bounds of the writer's level
        // ranges, so a level of 25 is drawn in the style shown at 30.
        switch (i)
        {
            case 0:
                dict.put(new Integer(0), tic);
                break;
            case 1:
                dict.put(new Integer(10), tic);
                break;
            case 2:
                dict.put(new Integer(30), tic);
                break;
            case 3:
                dict.put(new Integer(50), tic);
                break;
            case 4:
                dict.put(new Integer(70), tic);
                break;
            case 5:
                dict.put(new Integer(90), tic);
                break;
            case 6:
                dict.put(new Integer(100), tic);
                break;
        }
    }

    // Create clear button
    clearButton = new JButton("Clear");
    clearButton.setMnemonic(KeyEvent.VK_C);
    clearButton.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        clear();
      }
    });

    // Create the debug Resin restart button
    debugRestartResinButton = new JButton("Restart Resin");
    debugRestartResinButton.setMnemonic(KeyEvent.VK_R);
    debugRestartResinButton.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        // Ends the whole JVM with status 0, not just this window.
        System.out.println("System.exit");
        System.exit(0);
      }
    });

    // Put buttons in a horizontal box
    Box buttonBox2 = new Box(BoxLayout.X_AXIS);
    buttonBox2.add(debugRestartResinButton);
    buttonBox2.add(clearButton);

    // Create the find text stuff
    findTextField = new JTextField(10);

    findForwardButton = new BasicArrowButton(BasicArrowButton.SOUTH);
    findForwardButton.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        findText(findTextField.getText(), true);
      }
    });
    findBackwardButton = new BasicArrowButton(BasicArrowButton.NORTH);
    findBackwardButton.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        findText(findTextField.getText(), false);
      }
    });

    // Combine find objects into a pane
    final JPanel findTextPanel = new JPanel();
    findTextPanel.add(new JLabel("Find:"));
    findTextPanel.add(findTextField);
    findTextPanel.add(findBackwardButton);
    findTextPanel.add(findForwardButton);

    // Slider to set mininum debug level to be shown
    JPanel radioController = new JPanel();

    // Range 0–100 with major ticks of 10 and snapping, so the threshold set from the slider is
    // always a multiple of 10.
    this.slider = new JSlider(0, 100, debugThreshold);
    slider.setMajorTickSpacing(10);
    slider.setSnapToTicks(true);
    slider.setPaintLabels(true);
    // The label table replaces the numeric labels with the style legend.
    slider.setOrientation(JSlider.VERTICAL);
    // The label table replaces the numeric labels with the legend, placing each swatch at its
    // key's position.
    slider.setLabelTable(dict);
    slider.setMaximumSize(new Dimension(100,170));
    slider.setMinimumSize(new Dimension(100,170));

    slider.addChangeListener(new ChangeListener()
    {

      public void stateChanged(ChangeEvent e)
      {
        int value = ((JSlider)e.getSource()).getValue();
        // Applies at once to later log() calls; lines already queued are still written.
        setDebugThreshold(value);
      }
    });
    radioController.add(slider);


    // Inverted display (new messages on top instead of bottom)
    JPanel invertedDisplay = new JPanel();
    // Label warns that toggling clears the pane, which the writer does when the value changes.
    invertDisplay = new JCheckBox(" Invert display (clears screen)");

    invertDisplay.addActionListener(new java.awt.event.ActionListener()
    {

      public void actionPerformed(ActionEvent e)
      {
        if (((JCheckBox)e.getSource()).isSelected())
        {
          setInvertDisplay(true);
        }
        else
        {
          setInvertDisplay(false);
        }
      }
    });
    // Initial state matches the writer's own starting value of false.
    invertDisplay.setSelected(START_WITH_INVERTED_DISPLAY);
    invertedDisplay.add(invertDisplay);


    // create watch thing
    dataModel = new DefaultTableModel()
    {
        // Watch values are display-only; the table cannot be edited.
        public boolean isCellEditable(int row, int col)
        {
            return false;
        }
    };

    watchPane = new JPanel(new BorderLayout());
    this.watchTable = new JTable(dataModel);
    watchPane.add(this.watchTable, BorderLayout.CENTER);

    watchScrollPane = new JScrollPane(watchPane);

    // Finally, lay out the components into something resembling a pretty panel.
    final JPanel sidePanel = new JPanel(new BorderLayout());
    
    JPanel temp = new JPanel();
    temp.setLayout(new BoxLayout(temp, BoxLayout.Y_AXIS));
    temp.setAlignmentX(Component.LEFT_ALIGNMENT);
    temp.add(watchScrollPane);
    temp.add(findTextPanel);
    temp.add(invertedDisplay);
    temp.add(radioController);
    temp.add(buttonBox2);

    Dimension s = new Dimension(10, 10);
    // Clear border thing
    sidePanel.add(new Box.Filler(s, s, s), BorderLayout.WEST);
    sidePanel.add(temp, BorderLayout.CENTER);

    // Put textarea in a scrollpane
    final JPanel textPanel = new JPanel(new BorderLayout());
    textPanel.add(textPane, BorderLayout.CENTER);
    JScrollPane mainTextScroll = new JScrollPane(textPanel);
    // The text area takes the requested size; the small minimum lets the split divider shrink it.
    mainTextScroll.setPreferredSize(new Dimension(this.width, this.height));
    mainTextScroll.setMinimumSize(new Dimension(10, 10));

    mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

    JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
          mainTextScroll, sidePanel);
          splitPane.setOneTouchExpandable(true);


    // setResizeWeight is called reflectively; failures are ignored.
    try
    {
      // A resize weight of 1 gives all extra width to the text side when the window grows, keeping
      // the side panel at its size; if the call fails the split pane keeps its default weighting.
      Method method = splitPane.getClass().getMethod("setResizeWeight", new Class[]{double.class});
      method.invoke(splitPane, new Object[]{new Double(1)});

    }
    catch (Exception ex)
    {
    }

    mainPanel.add(splitPane);

    // The return value will form the content of the parent window.
    return mainPanel;
  }
}
