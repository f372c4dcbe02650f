package com.cyvimex.gemini;

/**
 * Simple set object for storing information associated with historical
 * samples of monitor values.
 */
public abstract class MonitorSamplePackage
{
  
  //
  // Public abstract methods.
  //
  
  /**
   * Gets the historical maximum sample value.
   */
  public abstract int getMaximum();
  
  /**
   * Gets the historical minimum sample value.
   */   
  public abstract int getMinimum();
  
  /**
   * Sets the visual maximum value, which is used in graphical display by
   * visual translation.
   */
  public abstract void setVisualMaximum(int value);
  
  /**
   * Gets the visual maximum value, which is used in graphical display by
   * display of visual translation.
   */
  public abstract int getVisualMaximum();
  
  /**
   * Gets the number of samples being stored.
   */
  public abstract int getSampleCount();
  
  /**
   * Gets the individual sample value.
   */
  public abstract int getSample(int sampleNumber);
  
  /**
   * Gets the visually translated sample value.
   */
  public abstract int getVisualSample(int sampleNumber);
  
  /**
   * Gets the integer average.
   */
  public abstract int getIntAverage();
  
  /**
   * Gets the visually translated average.
   */
  public abstract int getVisualAverage();
  
  /**
   * Gets the float average.
   */
  public abstract float getFloatAverage();
       
  /**
   * Translate a float value to the visual display range.
   */
  public int visualTranslation(float value)
  {
    // Scales a value against the recorded maximum. With visualMaximum 100 and maximum 200, a value
    // of 50 gives 25. Zero or negative values give 0.
    return
      value > 0
        ? (int)(getVisualMaximum()
        * value / getMaximum())
        : 0;
  }
  
  /**
   * Translate an integer value to the visual display range.
   */
  public int visualTranslation(int value)
  {
    // Multiplying before dividing keeps precision in int arithmetic: 100 * 50 / 200 = 25, whereas
    // dividing first would give 50 / 200 = 0.
    return
      value > 0
        ? (getVisualMaximum()
        * value / getMaximum())
        : 0;
  }
  
}	// End MonitorSamplePackage class.
