package com.cyvimex.gemini;

import com.cyvimex.BasicHelper;
import com.cyvimex.DatabaseConnector;
import com.cyvimex.cygnus.SqlQueryValueNumeric;
import com.cyvimex.cygnus.SqlQueryValueString;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * This class represents a flexible mechanism for internationalizing
 * an application interface. A GeminiResources object maps zero or
 * more keys, each of which resolves to a translated String
 * appropriate to the associated Locale. 
 */
public class GeminiResources
{

  //
  // Public class members.
  //

  public static final String[] macroIndicators = {"$S1", "$S2", "$S3", "$S4",
    "$S5", "$S6", "$S7", "$S8", "$S9", "$SA", "$SB", "$SC", "$SD", "$SE",
    "$SF", "$SG", "$SH", "$SI", "$SJ", "$SK", "$SL", "$SM", "$SN", "$SO",
    "$SP", "$SQ", "$SR", "$SS", "$ST", "$SU"};
  
  /**
   * A missing key is returned as this prefix followed by the key in parentheses.
   */
  public static final String ERROR = "ERROR: Not found ";
  
  //
  // Protected class members.
  //
  
  protected GeminiLocaleManager manager;
  protected Properties properties;
  protected Locale      locale;
  protected int         entityID = 0;

  /**
   * Constructor.
   */
  protected GeminiResources(GeminiLocaleManager manager)
  {
    this.manager       = manager;
    this.locale        = this.manager.getDefaultLocale();
    this.properties    = new Properties();
  }

  /**
   * Constructor.
   */
  protected GeminiResources(GeminiLocaleManager manager, Locale locale)
  {
    this.manager       = manager;
    this.locale        = locale;
    this.properties    = new Properties();
  }

  /**
   * Constructor.
   */
  public GeminiResources(GeminiLocaleManager manager, Properties properties,
		  Locale locale)
  {
    this.manager       = manager;
    this.properties    = properties;
    this.locale        = locale;
  }

  //
  // Public methods
  //
  
  protected void setID(int id)
  {
    this.entityID = id;
  }
  
  protected int getID()
  {
    // An unset ID (0) is reported as 2.
    return entityID == 0 ? 2 : entityID;
  }
  
  /**
   * Gets a translated phrase by its key. This consults the
   * properties loaded for the Locale of this object and
   * returns a suitable phrase.
   * <p>
   * If the key is not found, this method returns the name
   * ERROR followed by the key.
   *
   */
  public String get(String key)
  {
    // Spaces in the key become dashes before lookup, so "a b" finds "a-b". A miss returns "ERROR:
    // Not found (a b)", which shows the key as it was passed in.
    return(properties.getProperty(key.replace(' ', '-'),
      ERROR + '(' + key + ')'));
  }

  /**
   * Returns all of the key/values.
   * 
   */
  public Hashtable getAll()
  {
    // This returns the live Properties object, so a caller's changes affect later lookups and
    // saveToDatabase.
    return(properties);
  }

  /**
   * Gets a translated phrase by its key. This consults the
   * properties loaded for the Locale of this object and
   * returns a suitable phrase. This
   * phrase may contain one or more placeholders of the
   * following form: $S1, $S2, ... $SU.
   * <p>
   * The array should be populated with a Strings for substituting
   * into the output.  Values should be null if not required.
   * <p>
   * The method must be provided with a String array in substitutionValues.
   *
   */
  public String get(String key, String[] substitutionValues)
  {
    // Always use a dash in place of a space so as to avoid
    // properties parsing issues.
    return (BasicHelper.replaceSubstrings(
      properties.getProperty(key.replace(' ', '-'), 
      ERROR + '(' +  key + "; $S1)"),
      macroIndicators,
      substitutionValues));
  }
  
  
  /**
   * Loads the resources into the current object through a database query.
   * Note: Closes the connector on completion.
   * 
   * @param connector The database connector holding the query results.
   * @param keyName The name of the key field.
   * @param valueName The name of the value field.
   * @param idName The name of the ID field.
   */
  public boolean loadFromDatabase(
      DatabaseConnector connector, String keyName, String valueName, String idName)
  {
    try
    {
      // An ID field of 0 is stored as ID 1.
      if((connector.getIntegerField(idName) == 0))
      {
        // A stored 0 is recorded as 1, so getID does not map it to 2.
        setID(1);
      }
      else
      {
        setID(connector.getIntegerField(idName));
      }
      
      // Rows whose key or value is null are skipped. A later row with the same key replaces the
      // earlier value.
      while(connector.more())
      {
        String key   = connector.getFieldByName(keyName);
        String value = connector.getFieldByName(valueName);
        if (key != null && value != null)
        {

          properties.setProperty(key, value);
        }
        connector.next();
      }

      // Close resources
      connector.close();
    }
    catch (Exception e)
    {
      connector.close();
      manager.log.debug("::loadFromDatabase caught exception " + e);
      // Entries loaded before the failure are kept in properties.
      return false;
    }
    return true;
  }
  
  /**
   * Save (or replace) all resources into the database.
   */
  public boolean saveToDatabase()
  {
    DatabaseConnector connector = null;
    Vector            inValues = new Vector();
    // resourceID values start at 1 and follow the Properties iteration order, which has no defined
    // order.
    int               count    = 1;
    
    try
    {
      // First delete existing resources.
      inValues.add(new SqlQueryValueNumeric("localeID", getID()));
      // All rows for this locale ID are removed first, so the inserts below replace the stored set
      // instead of merging with it.
      connector = manager.getConnectorFactory().getConnector("LOCAdeleteResources", inValues);
      connector.runQuery();
      connector.close();
      
      for (Iterator iterator = properties.keySet().iterator(); iterator.hasNext();) 
      {
		String key = (String) iterator.next();
		String value = (String) properties.get(key);
	
    	// The same value list is cleared and refilled for each insert.
    	inValues.clear();
		inValues.add(new SqlQueryValueNumeric("localeID", getID()));
	    inValues.add(new SqlQueryValueNumeric("resourceID", count++));
	    // The prepared query doubles single quotes in key and value itself.
	    inValues.add(new SqlQueryValueString("key", key));
	    inValues.add(new SqlQueryValueString("value", value));
	  
	    connector = manager.getConnectorFactory().getConnector("LOCAinsertResources", inValues);
	    connector.runQuery();
	    connector.close();
	  }
      
      // Close resources
      connector.close();
      
    }
    catch (Exception e)
    {
      if (connector != null)
      {
        connector.close();
      }
      manager.log.debug("Failed to save " + this + " to database!");
      manager.log.debug("::saveToDatabase caught exception " + e);
      return false;
    }
    return true;
  }
  
}	// End GeminiResources class.
