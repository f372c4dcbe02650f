package com.cyvimex.gemini.pyxis;

/**
 * A user of a PyxisApplication, known by its user ID.
 */
public class PyxisUser
{

  protected int userID;

  public PyxisUser(int userID)
  {
    this.userID = userID;
  }

  public int getUserID()
  {
    return this.userID;
  }

}   // End PyxisUser.
