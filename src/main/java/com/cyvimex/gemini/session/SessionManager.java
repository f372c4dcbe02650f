package com.cyvimex.gemini.session;

import com.cyvimex.gemini.GeminiApplication;

import java.util.Hashtable;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * The SessionManager keeps count of the application's live sessions and runs
 * the SessionMonitor that samples that count.  Each session the application
 * hands out is passed to track(), which binds the SessionManager into it; the
 * container unbinds it when the session is invalidated or expires.
 */
public class SessionManager
  implements HttpSessionBindingListener
{

  /**
   * The session attribute under which the SessionManager is bound.
   */
  public static final String SESSION_ATTRIBUTE = "com.cyvimex.gemini.session.SessionManager";

  /**
   * IDs of the sessions created and not yet invalidated or expired.
   */
  protected Hashtable activeSessions = new Hashtable();

  protected SessionMonitor sessionMonitor;

  /**
   * Constructs a SessionManager and its SessionMonitor, which the
   * application begins with its other Asynchronous components.
   */
  public SessionManager(GeminiApplication application)
  {
    this.sessionMonitor = new SessionMonitor(application, this);
  }

  /**
   * Counts the session from now until it is invalidated or expires, and
   * returns it.
   */
  public HttpSession track(HttpSession session)
  {
    if (session.getAttribute(SESSION_ATTRIBUTE) == null)
    {
      session.setAttribute(SESSION_ATTRIBUTE, this);
    }
    return session;
  }

  public void valueBound(HttpSessionBindingEvent event)
  {
    this.activeSessions.put(event.getSession().getId(), Boolean.TRUE);
  }

  public void valueUnbound(HttpSessionBindingEvent event)
  {
    this.activeSessions.remove(event.getSession().getId());
  }

  /**
   * Returns the number of live sessions.
   */
  public int getActiveSessionCount()
  {
    return this.activeSessions.size();
  }

  public SessionMonitor getSessionMonitor()
  {
    return this.sessionMonitor;
  }

}   // End SessionManager.
