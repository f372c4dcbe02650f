package com.cyvimex.gemini;

import com.cyvimex.Version;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The servlet the container calls.  On start it creates the application and
 * configures it from the properties file named by the "PropertiesFile" init
 * parameter; for each request it builds a Context and hands the "cmd"
 * parameter to the application's Dispatcher.  A command no Handler accepts
 * is answered with 404.
 */
public class GeminiServlet
  extends HttpServlet
{

  protected GeminiApplication application;

  public void init()
    throws ServletException
  {
    this.application = createApplication();
    try
    {
      this.application.configure(getInitParameter("PropertiesFile"));
    }
    catch (IOException e)
    {
      throw new ServletException("Cannot read the properties file", e);
    }
  }

  public void destroy()
  {
    this.application.end();
  }

  /**
   * Creates the application.  An application of another kind, or with its
   * own Handlers, is made by overriding this.
   */
  protected GeminiApplication createApplication()
  {
    return new GeminiApplication(new Version("Gemini", "gem"));
  }

  protected void service(HttpServletRequest request, HttpServletResponse response)
    throws IOException
  {
    Context context = new Context(request, response, this.application);
    if (!this.application.getDispatcher().dispatch(context, context.getRequest().getParameter("cmd")))
    {
      response.sendError(HttpServletResponse.SC_NOT_FOUND);
    }
  }

}   // End GeminiServlet.
