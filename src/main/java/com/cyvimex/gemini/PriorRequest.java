package com.cyvimex.gemini;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.http.HttpServletRequest;

/**
 * Provides storage for the parameters supplied in a particular prior request.
 * This class stores a copy of the parameters available at creation time so
 * that they can be referenced independently of the Context and thus at a
 * later time.
 */
public class PriorRequest
{

  //
  // Protected class members.
  //
  
  protected Hashtable parameters;
  
  /**
   * Constructor.
   */
  public PriorRequest(Context context)
  {
    // Create storage for the parameters.
    parameters = new Hashtable();
    
    // Get the parameter names from the current request 
    // and store them.  Note that we're getting and storing
    // the String arrays.
    HttpServletRequest request = context.getRequest();
    Enumeration params = request.getParameterNames();
    while (params.hasMoreElements())
    {
      String key = (String)params.nextElement();
      // The array for each name is stored, so every value of a repeated parameter is kept.
      parameters.put(key, request.getParameterValues(key));
    }
  }
  
  //
  // Public methods.
  //
  
  /**
   * Gets a particular value.  If one or more values are present,
   * will return the first one.
   */
  public String getParameter(String key)
  {
    String retval = null;
    String[] values = (String[])parameters.get(key);
    // A missing key or an empty array both give null.
    if ((values != null) && (values.length > 0))
    {
      retval = values[0];
    }
    return retval;
  }
  
  /**
   * Gets all the values for a particular key.
   */
  public String[] getParameterValues(String key)
  {
    // This returns the stored array itself, so changes to it are seen by later calls.
    return (String[])parameters.get(key);
  }
  
  /**
   * For debugging purposes -- provides a brief overview of this prior
   * request.
   */
  public String toString()
  {
    // The hash code tells apart prior requests that share the same cmd.
    return("Pri.Req. [cmd=" + getParameter("cmd") + "; hash=" +
      hashCode() + "]");
  }
  
}   // End PriorRequest class.
