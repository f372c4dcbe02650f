package com.cyvimex.gemini.pyxis;

import com.cyvimex.gemini.Context;

/**
 * Knows the user of each request of a PyxisApplication: the user logged in
 * is kept in the request's session.
 */
public class PyxisSecurity
{

  /**
   * The session attribute holding the logged-in user.
   */
  public static final String SESSION_USER = "com.cyvimex.gemini.pyxis.user";

  /**
   * Gets the user of the request, or null if none has logged in.
   */
  public PyxisUser getUser(Context context)
  {
    return (PyxisUser)context.getSession().getAttribute(SESSION_USER);
  }

}   // End PyxisSecurity.
