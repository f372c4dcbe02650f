package com.cyvimex.gemini;

/**
 * A basic MonitorSamplePackage implementation suitable for most purposes.
 *
 */
public class BasicMonitorSamplePackage
  extends MonitorSamplePackage
{

  //
  // Attributes.
  //

  int[] samples;

  /**
   * Each result is computed on first request and cached; nothing in this class clears these flags.
   */
  boolean averageComputed = false;
  boolean maximumComputed = false;
  boolean minimumComputed = false;

  int visualMaximum;
  int maximum;
  int minimum;
  int intAverage;
  float floatAverage;

  //
  // Constructor.
  //

  /**
   * Create a new BasicMonitorSamplePackage.
   *
   * @param samples MonitorBatch data matrix as provided by the
   *     getLastDataBatch() method
   * @param sampleSize The sample size of the package.  Any sets of
   *     data in the "samples" variable within more samples than "sampleSize"
   *     from the end will be ignored.
   */
  public BasicMonitorSamplePackage(int[] samples, int sampleSize)
  {
    // Copy everything if fewer samples are available than requested,
    // otherwise keep only the last sampleSize entries.
    if (sampleSize > samples.length)
    {
      this.samples = new int[samples.length];
      System.arraycopy(samples, 0,
                       this.samples, 0,
                       samples.length);
    }
    else
    {
      this.samples = new int[sampleSize];
      // Keeps the newest entries: with 10 samples and sampleSize 4, indices 6 to 9 are copied. A
      // negative sampleSize fails at the allocation above.
      System.arraycopy(samples, (samples.length - sampleSize),
                       this.samples, 0,
                       sampleSize);
    }
  }
    // BasicMonitorSamplePackage(int[], int)

  //
  // Public methods.
  //

  /**
   * Get the maximum value in the samples.
   */
  public int getMaximum()
  {
    if (!maximumComputed)
    {
      this.computeMaximum();
    }
    return this.maximum;
  }
    // getMaximum()

  /**
   * Get the minimum value in the samples.
   */
  public int getMinimum()
  {
    if (!minimumComputed)
    {
      this.computeMinimum();
    }
    return this.minimum;
  }
    // getMinimum()


  /**
   * Set the virtual maximum value in the samples.  For example, if
   * the access was a percentage the maximum value would be 100.
   */
  public void setVisualMaximum(int value)
  {
    this.visualMaximum = value;
  }
    // setVisualMaximum(int)

  /**
   * Get the virtual maximum value of the data, which may not
   * actually be one of the data points supplied in the samples.  For example,
   * if the data is an access rate then the virtual maximum is likely 100
   * (for a percentage).  This would be set explicitly using the
   * setVisualMaximum(int value) method.
   *
   * @see #setVisualMaximum(int)
   */
  public int getVisualMaximum()
  {
    return this.visualMaximum;
  }
    // getVisualMaximum()

  /**
   * Get a sample points after modification by the maximum.  This is
   * the value translated for display on a graph routine.
   */
  public int getVisualSample(int index)
  {
    // An out-of-range index translates a sample of 0.
    return this.visualTranslation(this.getSample(index));
  }
    // getVisualSample(int)


  /**
   * Get the average of the samples.
   */
  public int getIntAverage()
  {
    if (!averageComputed)
    {
      this.computeAverage();
    }
    return this.intAverage;
  }
    // getIntAverage()

  /**
   * Get the average of the samples adjusted by the maximum.
   */
  public int getVisualAverage()
  {
    // Translates the float average, not the truncated int average.
    return this.visualTranslation(this.getFloatAverage());
  }
    // getVisualAverage()

  /**
   * Get the average of the samples.
   */
  public float getFloatAverage()
  {
    if (!averageComputed)
    {
      this.computeAverage();
    }
    return this.floatAverage;
  }
    // getFloatAverage()

  /**
   * Get the number of samples in this package. 
   */
  public int getSampleCount()
  {
    return samples.length;
  }
    // getSampleCount()

  /**
   * Get the sample at the given index, or 0 if the index is out of
   * range.
   */
  public int getSample(int index)
  {
    // Out-of-range indexes return 0 instead of throwing, which looks the same as a real sample of
    // 0.
    if ((index >= 0) && (index < samples.length))
    {
      return(this.samples[index]);
    }
    else
    {
      return(0);
    }
  }
    // getSample(int)

  //
  // Private/Protected methods.
  //

  /**
   * Compute the average of the values in the samples array.
   */
  void computeAverage()
  {
    // The sum is an int, so totals above Integer.MAX_VALUE wrap.
    int sum = 0;
    for (int index = 0; index < samples.length; index++)
    {
      sum += samples[index];
    }

    if (samples.length > 0)
    {
      // Integer division truncates toward zero: samples {1, 2} give intAverage 1 but floatAverage
      // 1.5.
      this.intAverage = sum / samples.length;
      this.floatAverage = (float)sum / samples.length;
    }
    else
    {
      // An empty package reports 0 for both averages.
      this.intAverage = 0;
      this.floatAverage = 0;
    }
    averageComputed = true;
  }
    // computeAverage()

  /**
   * Compute the maximum of the values in the samples array.
   */
  void computeMaximum()
  {
    if (samples.length > 0)
    {
      // Seeding with the first element rather than 0 keeps all-negative samples correct.
      maximum = samples[0];
      for (int index = 0; index < samples.length; index++)
      {
        if (samples[index] > maximum)
        {
          maximum = samples[index];
        }
      }
    }
    else
    {
      // An empty package reports 0, the same as a single sample of 0.
      maximum = 0;
    }
    maximumComputed = true;

  }
    // computeMaximum()

  /**
   * Compute the minimum of the values in the samples array.
   */
  void computeMinimum()
  {
    if (samples.length > 0)
    {
      minimum = samples[0];

      for (int index = 0; index < samples.length; index++)
      {
        if (samples[index] < minimum)
        {
          minimum = samples[index];
        }
      }
    }
    else
    {
      minimum = 0;
    }
    minimumComputed = true;

  }
    // computeMinimum()

}
   // class BasicMonitorSamplePackage
