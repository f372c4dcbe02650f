package com.cyvimex.gemini.multipart;

/**
 * A form field of a multipart/form-data request, with its value.
 */
public class MultipartParamPart
  extends MultipartPart
{

  protected String value;

  MultipartParamPart(String name, String value)
  {
    super(name);
    this.value = value;
  }

  public boolean isParam()
  {
    return true;
  }

  /**
   * Gets the field's value.
   */
  public String getStringValue()
  {
    return this.value;
  }

}   // End MultipartParamPart.
