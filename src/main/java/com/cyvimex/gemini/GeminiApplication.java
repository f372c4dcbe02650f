package com.cyvimex.gemini;

import com.cyvimex.Asynchronous;
import com.cyvimex.CyviMexApplication;
import com.cyvimex.EnhancedProperties;
import com.cyvimex.Version;
import com.cyvimex.gemini.distributed.DistributedApplication;
import com.cyvimex.gemini.distributed.Distributor;
import com.cyvimex.gemini.email.outbound.EmailServicer;
import com.cyvimex.gemini.session.SessionManager;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A Gemini web application: a CyviMexApplication with the Dispatcher that
 * hands requests to its Handlers, the Configurator that configures its
 * components and the GeminiLocaleManager that holds its language text.  The
 * servlet creates it once and calls configure(String), which is where the
 * application starts.
 */
public class GeminiApplication
  extends CyviMexApplication
  implements DistributedApplication
{

  protected Configurator        configurator;
  protected Dispatcher          dispatcher;
  protected GeminiLocaleManager localeManager;
  protected String              uploadDirectory;
  protected int                 maxUploadSize;
  protected int                 maxUploadInMemorySize;
  protected Vector              asynchronous = new Vector();
  protected Distributor         distributor;
  protected EmailServicer       emailServicer;
  protected BasicInfrastructure infrastructure;
  protected SessionManager      sessionManager;

  /**
   * Constructor.  Components made here register themselves with the
   * Configurator, which configures them in configure().
   */
  public GeminiApplication(Version version)
  {
    super(version);
    this.configurator = new Configurator();
    this.dispatcher = new Dispatcher(this);
    this.localeManager = new GeminiLocaleManager(this);
    this.distributor = new Distributor(this, null);
    this.emailServicer = new EmailServicer(this);
    this.infrastructure = new BasicInfrastructure(this);
    this.sessionManager = new SessionManager(this);
  }

  /**
   * Starts the application: reads the named properties file and configures
   * the application and every registered Configurable with it.
   */
  public void configure(String propertiesFile)
    throws IOException
  {
    EnhancedProperties props = new EnhancedProperties();
    FileInputStream in = new FileInputStream(propertiesFile);
    try
    {
      props.load(in);
    }
    finally
    {
      in.close();
    }
    configure(props);
    begin();
  }

  /**
   * Adds a component to be begun when the application starts and ended
   * when it stops.
   */
  public void addAsynchronous(Asynchronous component)
  {
    this.asynchronous.addElement(component);
  }

  /**
   * Begins every Asynchronous component.
   */
  public void begin()
  {
    for (int i = 0; i < this.asynchronous.size(); i++)
    {
      ((Asynchronous)this.asynchronous.elementAt(i)).begin();
    }
  }

  /**
   * Stops the application: ends every Asynchronous component.
   */
  public void end()
  {
    for (int i = 0; i < this.asynchronous.size(); i++)
    {
      ((Asynchronous)this.asynchronous.elementAt(i)).end();
    }
  }

  /**
   * Reads the upload settings and has the Configurator configure every
   * registered Configurable.
   */
  public void configure(EnhancedProperties props)
  {
    this.uploadDirectory = props.getProperty("UploadDirectory", System.getProperty("java.io.tmpdir"));
    this.maxUploadSize = props.getIntegerProperty("MaxUploadSize", 10485760);
    this.maxUploadInMemorySize = props.getIntegerProperty("MaxUploadInMemorySize", 65536);
    this.configurator.configure(props);
  }

  /**
   * Gets a log for the component code whose lines carry the context
   * information of the calling thread.
   */
  public GeminiComponentLog getLog(String componentCode)
  {
    return new GeminiComponentLog(getLog(), componentCode);
  }

  public Configurator getConfigurator()
  {
    return this.configurator;
  }

  public Dispatcher getDispatcher()
  {
    return this.dispatcher;
  }

  public GeminiLocaleManager getLocaleManager()
  {
    return this.localeManager;
  }

  public Distributor getDistributor()
  {
    return this.distributor;
  }

  public EmailServicer getEmailServicer()
  {
    return this.emailServicer;
  }

  public BasicInfrastructure getInfrastructure()
  {
    return this.infrastructure;
  }

  public SessionManager getSessionManager()
  {
    return this.sessionManager;
  }

  /**
   * The directory into which uploaded files are written.
   */
  public String getUploadDirectory()
  {
    return this.uploadDirectory;
  }

  /**
   * The largest request, in bytes, whose uploads are accepted.
   */
  public int getMaxUploadSize()
  {
    return this.maxUploadSize;
  }

  /**
   * The largest request, in bytes, whose uploaded files are kept in memory
   * rather than written to the upload directory.
   */
  public int getMaxUploadInMemorySize()
  {
    return this.maxUploadInMemorySize;
  }

}   // End GeminiApplication.
