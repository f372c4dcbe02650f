package com.cyvimex.gemini;

import com.cyvimex.EnhancedProperties;
import com.cyvimex.cygnus.CygnusConnectorFactory;
import com.cyvimex.cygnus.SqlPreparedQueryManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Properties;

/**
 * Holds the application's language text: on configuration it loads the
 * GeminiResources from the language file named by the "LanguageFile"
 * property (the shipped language.properties when none is named), and sets
 * up the connector factory, from the "db." properties, through which
 * resources are saved to the database.
 */
public class GeminiLocaleManager
  implements Configurable
{

  public static final String COMPONENT_CODE = "gloc";

  /**
   * The language file shipped with Gemini, beside this class.
   */
  public static final String DEFAULT_LANGUAGE_FILE = "language.properties";

  public GeminiComponentLog log;

  /**
   * The locale of the shipped language file.
   */
  protected Locale                 defaultLocale = Locale.US;
  protected CygnusConnectorFactory connectorFactory =
    new CygnusConnectorFactory("db.", new SqlPreparedQueryManager());
  protected GeminiResources        resources;

  /**
   * Constructor.  The manager registers itself with the application's
   * Configurator, and registers the queries that GeminiResources are saved
   * with, on the gemini_resources table of resources.sql.
   */
  public GeminiLocaleManager(GeminiApplication application)
  {
    this.log = application.getLog(COMPONENT_CODE);
    application.getConfigurator().addConfigurable(this);
    SqlPreparedQueryManager queries = this.connectorFactory.getQueryManager();
    queries.add("LOCAdeleteResources", "DELETE FROM gemini_resources WHERE localeID = @localeid-Numeric");
    queries.add("LOCAinsertResources", "INSERT INTO gemini_resources (localeID, resourceID, resourceKey, resourceValue) "
      + "VALUES (@localeid-Numeric, @resourceid-Numeric, @key-String, @value-String)");
  }

  /**
   * Reads the database settings and loads the language file.  A language
   * file that cannot be read leaves the resources empty.
   */
  public void configure(EnhancedProperties props)
  {
    this.connectorFactory.configure(props);
    Properties language = new Properties();
    String file = props.getProperty("LanguageFile");
    try
    {
      InputStream in = (file == null)
        ? GeminiLocaleManager.class.getResourceAsStream(DEFAULT_LANGUAGE_FILE)
        : new FileInputStream(file);
      try
      {
        language.load(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      log.debug("::configure cannot read language file " + file, e);
    }
    this.resources = new GeminiResources(this, language, this.defaultLocale);
  }

  public Locale getDefaultLocale()
  {
    return this.defaultLocale;
  }

  /**
   * Gets the connector factory, whose query manager holds the prepared
   * queries that resources are saved with.
   */
  public CygnusConnectorFactory getConnectorFactory()
  {
    return this.connectorFactory;
  }

  /**
   * Gets the resources loaded from the language file.
   */
  public GeminiResources getResources()
  {
    return this.resources;
  }

}   // End GeminiLocaleManager.
