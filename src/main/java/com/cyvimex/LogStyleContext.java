/*
 * Adds seven named styles when constructed, each in the Monospaced font and coloured from
 * styleColors. The constructor pairs defaultStyleNames with styleColors by index, so the two
 * arrays must keep the same length and order.
 */
package com.cyvimex;

import java.awt.Color;

import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * The text styles of the log window, one a level band: level_1 for levels of 0 and
 * below, then up to 10, 30, 50, 70, 90 and 100.
 */
public class LogStyleContext extends StyleContext
{
  public static final String level_1 = "Base";
  public static final String level_2 = "Shallow";
  public static final String level_3 = "Deep";
  public static final String level_4 = "Very deep";
  public static final String level_5 = "Extreme 1";
  public static final String level_6 = "Extreme 2";
  public static final String level_7 = "Extreme 3";

  public static final String[] defaultStyleNames =
    { level_1, level_2, level_3, level_4, level_5, level_6, level_7 };

  public static final Color[] styleColors =
    { Color.black, Color.gray, Color.blue, new Color(0, 128, 0),
      new Color(192, 96, 0), Color.magenta, Color.red };

  public LogStyleContext()
  {
    // Each style takes the default style as its parent, so any attribute not set here comes from
    // it.
    Style root = getStyle(DEFAULT_STYLE);
    for (int i = 0; i < defaultStyleNames.length; i++)
    {
      Style style = addStyle(defaultStyleNames[i], root);
      StyleConstants.setForeground(style, styleColors[i]);
      StyleConstants.setFontFamily(style, "Monospaced");
    }
  }
}
