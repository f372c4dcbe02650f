/*
 * Serves requests through WebTestSupport whose handler logs while the context information is set
 * and again after it is cleared. A LogListener collects the messages of the "test" category in
 * order. The tests compare each line's prefix with the session ID the handler returns: for a plain
 * application the prefix is the session, and for Pyxis it is the user ID and then the session.
 */
package com.cyvimex.gemini;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.LogListener;
import com.cyvimex.Version;
import com.cyvimex.gemini.pyxis.PyxisApplication;
import com.cyvimex.gemini.pyxis.PyxisSecurity;
import com.cyvimex.gemini.pyxis.PyxisUser;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The context prefix of log lines written while a request is served.
 */
public class GeminiComponentLogTest
{

  /**
   * The lines of every request served, in logging order. Each test gets its own instance, so it
   * starts empty.
   */
  final Vector lines = new Vector();

  /**
   * Serves "log" requests that set the context information, log, clear it
   * and log again; returns the session IDs of the requests.
   */
  String[] serve(final GeminiApplication app, String[] paths) throws Exception
  {
    app.getLog().addListener(new LogListener()
    {
      public void log(String category, String message, int level)
      {
        // Only the "test" category is kept, so lines logged by the framework itself do not shift
        // the indexes.
        if (category.equals("test"))
        {
          lines.add(message);
        }
      }

      public void assertion(String category, boolean assertion, String message, int level)
      {
      }
    });
    app.getDispatcher().addHandler(WebTestSupport.handler("log", ctx -> {
      if (ctx.getRequest().getParameter("user") != null)
      {
        // The user parameter becomes a PyxisUser with that ID in the session, which the Pyxis
        // prefix reads.
        ctx.getSession().setAttribute(PyxisSecurity.SESSION_USER, new PyxisUser(Integer.parseInt(ctx.getRequest().getParameter("user"))));
      }
      GeminiComponentLog.setContextInformation(ctx);
      app.getLog("test").log("inside");
      // After clearing, the next line carries no prefix.
      GeminiComponentLog.clearContextInformation();
      app.getLog("test").debug("after");
      return ctx.getSession().getId();
    }));
    // The flag is static and so shared across tests. It is reset before requests are served in
    // each test.
    GeminiComponentLog.isPyxisAppSet = false;
    WebTestSupport web = new WebTestSupport(app, "");
    try
    {
      String[] sessions = new String[paths.length];
      for (int i = 0; i < paths.length; i++)
      {
        sessions[i] = web.get(paths[i]);
      }
      return sessions;
    }
    finally
    {
      // The server is stopped in finally, even when a request fails.
      web.stop();
    }
  }

  @Test
  void linesStartWithSessionUntilCleared() throws Exception
  {
    String[] sessions = serve(new GeminiApplication(new Version("Test", "tst")), new String[] {"/?cmd=log"});
    assertEquals(sessions[0] + " inside", lines.get(0));
    assertEquals("after", lines.get(1));
  }

  @Test
  void pyxisLinesStartWithUserThenSession() throws Exception
  {
    String[] sessions = serve(new PyxisApplication(new Version("Test", "tst")),
      new String[] {"/?cmd=log&user=42", "/?cmd=log"});
    assertEquals("42 " + sessions[0] + " inside", lines.get(0));
    assertEquals("after", lines.get(1));
    // A request with no user logged in.
    assertEquals("null " + sessions[1] + " inside", lines.get(2));
    // Each web.get gets its own session, so the second request has no user, which is printed as
    // null.
    assertNotEquals(sessions[0], sessions[1]);
  }

}
