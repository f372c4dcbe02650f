package com.cyvimex.gemini.session;

import com.cyvimex.gemini.GeminiConstants;

import java.util.Date;
import java.util.Vector;

/**
 * SessionSamples is a copy of the current samples from the SessionMonitor 
 * as of the moment it is created.
 * 
 * @see SessionMonitor#getSessionSamples()
 * @see SessionMonitor#getSamples()
 */
public class SessionSamples
  extends Vector
{
  /**
   * Keeps track of the highest sample found.
   */
  protected int highestSample = -1;
  
  /**
   * In all our graphs, there will be a maximum column size used
   * for quick visualization of relative sizes, for those folks not
   * interested in reading actual numbers.
   */
  protected int visualMaximum = 100;
  
  /**
   * Constructor.
   */
  public SessionSamples(Vector original)
  {
    // The capacity is sized to the source. Sample objects are shared with the source, not
    // duplicated.
    super(original.size());
    
    for (int c = 0; c < original.size(); c++)
    {
      this.addElement(original.elementAt(c));
    }
  }
  
  /**
   * Get the highest sample found in this set.
   */
  public int getMaximum()
  {
    // -1 marks "not computed". For an empty set it stays -1, so every call recomputes and returns
    // -1. Once computed, the value is not refreshed if elements are added later.
    if (highestSample == -1) 
    {
      // Then it has not been calculated.
      computeMaximum();
    }
    
    return this.highestSample;
  }
  
  /**
   * This method is used to change the maximum column height that
   * will be used in visualizing counts.
   */
  public void setVisualMaximum(int newVisualMaximum)
  {
    this.visualMaximum = newVisualMaximum;
  }
  
  /**
   * This method is used to return the maximum column height that
   * will be used in visualizing counts.
   */
  public int getVisualMaximum()
  {
    return this.visualMaximum;
  }
  
  /**
   * Get the Sample at a specified Index.
   */
  public SessionMonitor.Sample getSample(int c)
  {
    return (SessionMonitor.Sample) this.elementAt(c);
  }
  
  /**
   * Get the Date at a specified index.
   */
  public Date getDate(int c)
  {
    return this.getSample(c).date;
  }
  
  /**
   * Get a formatted version of the date at specified index.
   * @see GeminiConstants#GEMINI_DATE_FORMAT
   */
  public String getFullDateFormatted(int c)
  {
    // The format object is a shared constant and Java date formats are not thread-safe, so each
    // use locks on it.
    synchronized (GeminiConstants.GEMINI_DATE_FORMAT)
    {
      return GeminiConstants.GEMINI_DATE_FORMAT.format(this.getDate(c));
    }
  }
  
  /**
   * Get a formatted version of the date at specified index (formatted
   * without the time).
   * 
   * @see GeminiConstants#GEMINI_DATE_ONLY_FORMAT
   */
  public String getDateFormatted(int c)
  {
    synchronized (GeminiConstants.GEMINI_DATE_ONLY_FORMAT)
    {
      return GeminiConstants.GEMINI_DATE_ONLY_FORMAT.format(this.getDate(c));
    }
  }
  
  /**
   * Get a formatted version of the date at specified index (formatted
   * without the date, as this only returns the time).
   * 
   * @see GeminiConstants#GEMINI_TIME_ONLY_FORMAT
   */
  public String getTimeFormatted(int c)
  {
    synchronized (GeminiConstants.GEMINI_TIME_ONLY_FORMAT)
    {
      return GeminiConstants.GEMINI_TIME_ONLY_FORMAT.format(this.getDate(c));
    }
  }
  
  /**
   * Get the Number of sessions at the given index.
   */
  public int getSessions(int c)
  {
    return this.getSample(c).sample;
  }
  
  /**
   * Get a Maximum-adjusted view of the number of sessions at the
   * given index.
   * 
   * @see #getVisualMaximum()
   */
  public int getVisualSessions(int c)
  {
    int sessions = this.getSessions(c);
    
    if (sessions > 0)
    {
      // Multiplying before dividing keeps precision. For example, 30 sessions with a maximum of
      // 120 and a visual maximum of 100 gives 3000 / 120 = 25, truncated toward zero. A positive
      // count means the maximum is at least 1, so the division is defined.
      return (sessions * visualMaximum) / this.getMaximum();
    }
    else
    {
      return 0;
    }
  }
  
  /**
   * Compute the highest sample found.
   */
  protected void computeMaximum()
  {
    // Starting at -1 means an empty set leaves the -1 marker, and any count of 0 or more replaces
    // it.
    highestSample = -1;
    for (int c = 0; c < this.size(); c++)
    {
      SessionMonitor.Sample current = (SessionMonitor.Sample) this.elementAt(c);
      if (current.sample > highestSample)
      {
        highestSample = current.sample;
      }
    }
  }
}
