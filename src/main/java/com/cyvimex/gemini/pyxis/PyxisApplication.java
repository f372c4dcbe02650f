package com.cyvimex.gemini.pyxis;

import com.cyvimex.Version;
import com.cyvimex.gemini.GeminiApplication;

/**
 * A GeminiApplication whose requests belong to users, as known to its
 * PyxisSecurity.
 */
public class PyxisApplication
  extends GeminiApplication
{

  protected PyxisSecurity security = new PyxisSecurity();

  /**
   * Constructor.
   */
  public PyxisApplication(Version version)
  {
    super(version);
  }

  /**
   * Gets the security component that knows the user of each request.
   */
  public PyxisSecurity getSecurity()
  {
    return this.security;
  }

}   // End PyxisApplication.
