package com.cyvimex.gemini.multipart;

/**
 * One part of a multipart/form-data request, as read by MultipartParser:
 * either a form field (MultipartParamPart) or an uploaded file
 * (MultipartFilePart).
 */
public abstract class MultipartPart
{

  protected String name;

  MultipartPart(String name)
  {
    this.name = name;
  }

  /**
   * Gets the name of the form element the part came from.
   */
  public String getName()
  {
    return this.name;
  }

  /**
   * Returns true if the part is a form field.
   */
  public boolean isParam()
  {
    return false;
  }

  /**
   * Returns true if the part is an uploaded file.
   */
  public boolean isFile()
  {
    return false;
  }

}   // End MultipartPart.
