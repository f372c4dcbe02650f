/*
 * Checks the statistics of two monitor sample packages. One is built from an array and keeps only
 * the most recent samples up to a limit. The other takes samples one at a time and reports running
 * figures.
 */
package com.cyvimex.gemini;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/**
 * Statistics of the monitor sample packages.
 */
public class MonitorSamplePackageTest
{

  @Test
  void basicPackageKeepsLastSamples()
  {
    // With a limit of 4 only 10, 20, 40 and 30 remain, so the maximum is 40, the minimum is 10 and
    // the average is 100 / 4 = 25.
    BasicMonitorSamplePackage p = new BasicMonitorSamplePackage(new int[] {90, -5, 10, 20, 40, 30}, 4);
    p.setVisualMaximum(100);
    assertEquals(4, p.getSampleCount());
    assertEquals(40, p.getMaximum());
    assertEquals(10, p.getMinimum());
    assertEquals(25, p.getIntAverage());
    assertEquals(25.0f, p.getFloatAverage());
    // Visual values scale against the maximum: sample 20 gives 20 * 100 / 40 = 50, and the average
    // 25 gives 62.5, truncated to 62.
    assertEquals(50, p.getVisualSample(1));
    assertEquals(62, p.getVisualAverage());
    assertEquals(0, p.getSample(4));

    BasicMonitorSamplePackage negative = new BasicMonitorSamplePackage(new int[] {-3, -1, -2}, 10);
    assertEquals(-1, negative.getMaximum());
    assertEquals(3, negative.getSampleCount());
    BasicMonitorSamplePackage none = new BasicMonitorSamplePackage(new int[0], 5);
    assertEquals(0, none.getIntAverage());
    assertEquals(0, none.getMaximum());
  }

  @Test
  void limitedPackageKeepsRunningTotals()
  {
    LimitedMonitorSamplePackage p = new LimitedMonitorSamplePackage();
    // With no samples the integer average divides by zero, while the float average comes out as
    // NaN.
    assertThrows(ArithmeticException.class, p::getIntAverage);
    assertTrue(Float.isNaN(p.getFloatAverage()));
    p.addSample(20);
    p.addSample(31);
    p.addSample(10);
    assertEquals(3, p.getSampleCount());
    assertEquals(10, p.getMinimum());
    assertEquals(31, p.getMaximum());
    assertEquals(20, p.getIntAverage());
    // Index 7 is past the three samples, yet the expected value is 20, the average 61 / 3.
    assertEquals(20, p.getSample(7));
    p.setVisualMaximum(62);
    // Against a visual maximum of 62, 20 * 62 / 31 gives 40.
    assertEquals(40, p.getVisualSample(0));
    assertEquals(40, p.getVisualAverage());
    // The long total does not overflow.
    LimitedMonitorSamplePackage large = new LimitedMonitorSamplePackage();
    large.addSample(Integer.MAX_VALUE);
    large.addSample(Integer.MAX_VALUE);
    assertEquals(Integer.MAX_VALUE, large.getIntAverage());
  }

}
