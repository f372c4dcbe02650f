package com.cyvimex.gemini;

/**
 * The BasicInfrastructure is the application's own Infrastructure object,
 * handed out by GeminiApplication.getInfrastructure().  It knows the
 * application it belongs to; the URL and directory layout of the
 * Infrastructure interface is not built here, as nothing uses it yet.
 */
public class BasicInfrastructure
{

  protected GeminiApplication application;

  public BasicInfrastructure(GeminiApplication application)
  {
    this.application = application;
  }

}   // End BasicInfrastructure.
