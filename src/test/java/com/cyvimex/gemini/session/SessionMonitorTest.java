/*
 * Checks that the session monitor samples the live session count of the servlet. Three login
 * requests without cookies each make a new session. A logout carrying the last session's cookie
 * invalidates it, and the samples must then show 2. awaitSample polls up to about ten seconds for
 * the newest sample to hold a given count.
 */
package com.cyvimex.gemini.session;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.Version;
import com.cyvimex.gemini.GeminiApplication;
import com.cyvimex.gemini.WebTestSupport;

import org.junit.jupiter.api.Test;

/**
 * The SessionMonitor, begun with the application, samples the
 * sessions made through the servlet in Jetty.
 */
public class SessionMonitorTest
{

  /**
   * Waits for a sample of the given count and returns the samples then.
   */
  static SessionSamples awaitSample(SessionMonitor monitor, int count) throws Exception
  {
    for (int i = 0; i < 100; i++)
    {
      SessionSamples samples = monitor.getSessionSamples();
      // Only the newest sample is compared, so an older sample with the same count does not end
      // the wait.
      if (samples.size() > 0 && samples.getSessions(samples.size() - 1) == count)
      {
        return samples;
      }
      Thread.sleep(100);
    }
    fail("no sample of " + count);
    return null;
  }

  @Test
  void samplesLiveSessionsOfTheServlet() throws Exception
  {
    GeminiApplication app = new GeminiApplication(new Version("Sessions", "ses"));
    app.getDispatcher().addHandler(WebTestSupport.handler("login", ctx -> ctx.getSession().getId()));
    app.getDispatcher().addHandler(WebTestSupport.handler("logout", ctx ->
    {
      ctx.getSession().invalidate();
      return "bye";
    }));
    SessionMonitor monitor = app.getSessionManager().getSessionMonitor();
    monitor.setFrequency(1);
    WebTestSupport web = new WebTestSupport(app, "");
    try
    {
      String cookie = null;
      for (int i = 0; i < 3; i++)
      {
        String response = web.send("GET /?cmd=login HTTP/1.0", null);
        // No cookie is sent, so each response carries a fresh JSESSIONID; only the last one is
        // kept for the logout.
        cookie = response.substring(response.indexOf("JSESSIONID="));
        cookie = cookie.substring(0, cookie.indexOf(';'));
      }
      awaitSample(monitor, 3);
      assertTrue(web.send("GET /?cmd=logout HTTP/1.0\r\nCookie: " + cookie, null).endsWith("bye"));
      SessionSamples samples = awaitSample(monitor, 2);

      assertEquals(3, samples.getMaximum());
      int last = samples.size() - 1;
      // The visual value scales against the maximum of 3, so 2 sessions give 2 * 100 / 3,
      // truncated to 66.
      assertEquals(66, samples.getVisualSessions(last));
      assertEquals(samples.getDateFormatted(last) + " " + samples.getTimeFormatted(last),
        samples.getFullDateFormatted(last));
      assertTrue(samples.getFullDateFormatted(last).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

      // Lowering the backlog to 2 trims the samples already held down to 2.
      monitor.setBacklog(2);
      assertEquals(2, monitor.getSessionSamples().size());
    }
    finally
    {
      web.stop();
    }
    // Once the server has stopped, the monitor is expected to have stopped as well.
    assertFalse(monitor.isRunning());
  }

}
