package com.cyvimex.gemini;

import java.util.Iterator;
import java.util.Vector;

/**
 * A simple container that keeps track of recent commands entered into the app.
 *
 */
public class CommandHistory
{

  /**
   * Internal container to hold all entries.
   */
  Vector history;

  /**
   * Maximum size of the history.
   */
  int maxSize = DEFAULT_MAX_SIZE;

  //
  // Constants.
  //

  /**
   * Default maximum size of the history.
   */
  public static final int DEFAULT_MAX_SIZE = 10;

  //
  // Constructors.
  //

  /**
   * Create a new CommandHistory.
   */
  public CommandHistory(int maxSize)
  {
    // maxSize is both the initial capacity and the eviction threshold.
    this.maxSize = maxSize;
    history = new Vector(maxSize);
  }

  /**
   * Create a new CommandHistory.
   */
  public CommandHistory()
  {
    // Relies on the field initializer of 10 for maxSize.
    history = new Vector(DEFAULT_MAX_SIZE);
  }

  //
  // Public methods.
  //

  /**
   * Add a command request signature to the front of the history.
   * Removes a request signature from the end of the history
   * if necessary.
   */
  public void add(RequestSignature sig)
  {
    this.add(0, sig);
  }

  /**
   * Add a command request signature at a specific index.
   * Removes a request signature from the end of the history
   * if necessary.
   */
  public void add(int pos, RequestSignature sig)
  {
    // Evicts the last entry before inserting, so size never exceeds maxSize. With maxSize 0,
    // remove(-1) throws.
    if (this.size() >= this.maxSize())
    {
      this.remove(this.size() - 1);
    }
    // pos is checked against the size after eviction, so inserting at the old size fails when
    // full.
    history.add(pos, sig);
  }

  /**
   * Get a command request signature from a specific index.
   */
  public RequestSignature get(int pos)
  {
    return (RequestSignature) history.get(pos);
  }

  /**
   * Remove a command request signature.
   */
  public void remove(RequestSignature sig)
  {
    // Removes only the first entry equal to sig.
    history.remove(sig);
  }

  /**
   * Remove an entry from a specific index.
   */
  public void remove(int pos)
  {
    history.remove(pos);
  }

  /**
   * Iterate over the most recent n entries.
   */
  public Iterator getLast(int n)
  {
    // Throws if n exceeds size(). The iterator is a view and fails if the history changes during
    // iteration.
    return history.subList(0, n).iterator();
  }

  /**
   * Return the current number of entries in the history.
   */
  public int size()
  {
    return history.size();
  }

  /**
   * Return the maximum size of the history.
   */
  public int maxSize()
  {
    return this.maxSize;
  }

  /**
   * Return an iterator to iterate through the command history.
   */
  public Iterator iterator()
  {
    return history.iterator();
  }

}
   // class CommandHistory
