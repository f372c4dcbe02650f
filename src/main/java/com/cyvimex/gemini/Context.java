package com.cyvimex.gemini;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The Context of one request: the request (wrapped in a GeminiRequestWrapper,
 * so multipart forms read like any other), the response, and the
 * application serving them.
 */
public class Context
{

  public static final String COMPONENT_CODE = "ctxt";

  /**
   * The log of the request's components.
   */
  public GeminiComponentLog log;

  protected GeminiApplication   application;
  protected HttpServletRequest  request;
  protected HttpServletResponse response;

  /**
   * Constructor.
   */
  public Context(HttpServletRequest request, HttpServletResponse response,
    GeminiApplication application)
  {
    this.application = application;
    this.log = application.getLog(COMPONENT_CODE);
    this.response = response;
    this.request = new GeminiRequestWrapper(request, this);
  }

  public GeminiApplication getApplication()
  {
    return this.application;
  }

  public HttpServletRequest getRequest()
  {
    return this.request;
  }

  /**
   * Gets the request's session, creating one if there is none.
   */
  public HttpSession getSession()
  {
    return this.application.getSessionManager().track(this.request.getSession());
  }

  /**
   * Gets a header of the request, or null if it was not sent.
   */
  public String getHeader(String name)
  {
    return this.request.getHeader(name);
  }

  /**
   * Gets the language text for this request.
   */
  public GeminiResources getResources()
  {
    return this.application.getLocaleManager().getResources();
  }

  /**
   * Writes the text to the response.
   */
  public void print(String text)
  {
    try
    {
      this.response.getWriter().print(text);
    }
    catch (IOException e)
    {
      log.debug("::print caught exception ", e);
    }
  }

}   // End Context.
