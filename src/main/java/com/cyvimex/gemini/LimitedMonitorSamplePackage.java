package com.cyvimex.gemini;

/**
 * MonitorSamplePackage implementation that keeps only running totals
 * rather than individual sample values.
 */
public class LimitedMonitorSamplePackage
  extends MonitorSamplePackage
{
  
  //
  // Instance variables.
  //
  
  int       sampleCount   = 0;
  /**
   * A long total keeps the running sum of int samples from overflowing before the average is
   * taken.
   */
  long      total         = 0;
  float     floatTotal    = 0;
  int       visualMaximum = 0;
  int       maximum       = 0;
  /**
   * Until the first sample, getMinimum returns Integer.MAX_VALUE. Because maximum starts at 0, a
   * run of only negative samples leaves the maximum at 0.
   */
  int       minimum       = Integer.MAX_VALUE; // assures that first value replaces it
  int       intAverage    = 0;
  float     floatAverage  = 0.0f;
  
  /**
   * Adds a sample.
   */
  public void addSample(int sample)
  {
    sampleCount++;
    total += sample;
    floatTotal += sample;
    if (sample > maximum)
    {
      maximum = sample;
    }
    if (sample < minimum)
    {
      minimum = sample;
    }
  }
  
  /**
   * Gets the historical maximum sample value.
   */
  public int getMaximum()
  {
    return maximum;
  }

  /**
   * Gets the historical minimum sample value.
   */   
  public int getMinimum()
  {
    return minimum;
  }
  
  /**
   * Set the visual maximum value, which is used in graphical display to
   * represent visual translation.
   */
  public void setVisualMaximum(int value)
  {
    visualMaximum = value;
  }
  
  /**
   * Get the visual maximum value, which is used in graphical display to
   * represent visual translation.
   */
  public int getVisualMaximum()
  {
    return visualMaximum;
  }
  
  /**
   * Gets the visually translated sample value.  (For this implementation,
   * returns the visually translated integer average.)
   */
  public int getVisualSample(int i)
  {
    // The index is ignored; every position reports the same translated integer average.
    return visualTranslation(getIntAverage());
  }
  
  /**
   * Gets the integer average.
   */
  public int getIntAverage()
  {
    // With no samples this divides by zero and throws ArithmeticException. Integer division
    // truncates: samples 1 and 2 give 1.
    return (int)(total / sampleCount);
  }
  
  /**
   * Gets the visually translated average.
   */
  public int getVisualAverage()
  {
    return visualTranslation(getFloatAverage());
  }
  
  /**
   * Gets the float average.
   */
  public float getFloatAverage()
  {
    // With no samples this is 0/0 in float arithmetic and gives NaN rather than throwing.
    return floatTotal / sampleCount;
  }
  
  /**
   * Gets the number of samples.
   */
   public int getSampleCount()
   {
     return sampleCount;
   }
  
   /**
    * Gets the individual sample value.  (For this implementation,
    * returns the integer average.)
    */
   public int getSample(int i)
   {
     // The index is ignored, because individual samples are not kept.
     return getIntAverage();
   }
  
}	// End LimitedMonitorSamplePackage class.
