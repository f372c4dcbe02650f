package com.cyvimex.gemini;

import com.cyvimex.Asynchronous;
import com.cyvimex.EnhancedProperties;
import com.cyvimex.Version;

import java.util.Locale;

/**
 * Infrastructure represents the Application framework structure.
 * This interface contains the basic values that specify the
 * topography of the application. These values are used by classes that
 * need to know how to build URLs, etc.
 */
public interface Infrastructure
  extends GeminiConstants, Asynchronous
{
  
  /**
   * Short component code used to identify this component.
   */
  public static final String COMPONENT_CODE = "infr";

  /**
   * Configures this component.
   */
  public void configure(EnhancedProperties props, Version version);
  
  /**
   * Returns the RequestLog for the application.
   */
  public RequestLog getRequestLog();
  
  /**
   * Get the standard domain as prefixed to URLs emitted by the
   * application.
   */
  public String getStandardDomain();

  /**
   * Get the standard domain as prefixed to URLs emitted by the
   * application.
   */
  public String getStandardDomain(Context context);

  /**
   * Get the secure domain prefix for the web server.
   */
  public String getSecureDomain();
  
  /**
   * Get the base name of the /jsp directory that resides under the context root.
   * This does not have leading or trailing slashes and is usually "jsp".
   */
  public String getJspDirectory();
  
  /**
   * Get the full physical path of the "jsp" directory on the server.
   * An example might be: /opt/jboss/server/default/deploy/mysitename.war/jsp
   * Returns null if the call could not be made for some reason.
   */
  public String getJspPhysicalDirectory();
  
  /**
   * Gets the html directory to help in the existence checking
   * for full html templates.  This does not have leading or trailing
   * slashes and is usually "html".
   */
  public String getHtmlDirectory();
  
  /**
   * Get the directory where the images reside.  Do not include the
   * context root. This does not have leading or trailing slashes and
   * is usually "images".
   */
  public String getImageDirectory();
  
  /**
   * Get a URL that references an image with the given filename
   * (relativized to the image directory).
   * If direct access to the JSP directory is not available (as will be the case
   * with a secured infrastructure in which the servlet controls admission to
   * the JSP directory), a command will be generated that includes the image
   * name.  It must be handled on the servlet side.
   * 
   * This function also has an override that allows the programmer to pass in
   * a Locale to allow for translated versions of the image to be resolved.
   */
  public String getImageURL(String imageName);
  /**
   * This overload takes a Locale, so a translated version of the image can be resolved instead of
   * the default one.
   */
  public String getImageURL(String imageName, Locale locale);
  /**
   * This overload takes the current Context instead of an explicit Locale.
   */
  public String getImageURL(String imageName, Context context);
  
  /**
   * Get the principal style sheet.
   */
  public String getStyleSheet();
  
  /**
   * Get a URL that references a style sheet with the given filename
   *  (relativized to the html directory).
   * If direct access to the JSP directory is not available (as will be the case
   * with a secured infrastructure in which the servlet controls 
   * admission to
   * the JSP directory), a command will be generated that includes the 
   * style sheet name.  It must be handled on the servlet
   * side.
   */
  public String getStyleLink();
  /**
   * The argument names a specific style sheet file, relative to the html directory. The
   * no-argument form above takes no file name.
   */
  public String getStyleLink(String cascadingStyleSheet);
  
  /**
   * Get the name of the primary servlet used in this application. This
   * does not have leading or trailing slashes.
   */
  public String getServletName();

  /**
   * Get the base URL of the application including the servlet name with a
   * trailing slash.
   */
  public String getServletURL();

  /**
   * Get the base URL of the servlet for a named command. This method will
   * return a direct JSP request for the command when it can be resolved.
   */
  public String getServletCmdURL(String cmd);

  /**
   * Get an anchor prefix for a specified command URL.
   */
  public String getServletCmdAnchor(String cmd);

  /**
   * Get the base URL of the servlet, with the standard domain prefix.
   */
  public String getStandardServletCmdURL(String command);

  /**
   * Get the base URL of the servlet, with the standard domain prefix.
   * This takes a context param, so it's Ajax-friendly
   */
  public String getStandardServletCmdURL(String command, Context context);
  
  /**
   * Get the base URL of the servlet, with the secureDomain prefix.
   */
  public String getSecureServletCmdURL(String command);

  /**
   * Gets a URL prefix that can be used to access the JSP pages
   * directly from a URL. This is true only if the server supports
   * and allows direct JSP requests. If allowed, this will return
   * "/jsp/". Most secure servers should not allow direct
   * JSP requests and this will simply return null.
   */
  public String getURLDirectoryPrefix();

  /**
   * Returns true if the application can possibly (i.e. is configured to) directly
   * invoke JSP pages.
   */
  public boolean canInvokeJSPsDirectly();
  
  /**
   * Returns true if the application uses a prefix to the directory in the URL
   */
  public boolean useURLDirectoryPrefix();
  
}	// End Infrastructure interface.
