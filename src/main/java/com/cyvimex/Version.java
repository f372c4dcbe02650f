package com.cyvimex;

/**
 * The name and the short code of a product, as shown in the log window's
 * title and at the start of each log line.
 */
public class Version
{
  protected String productName;
  protected String productCode;

  public Version(String productName, String productCode)
  {
    this.productName = productName;
    this.productCode = productCode;
  }

  public String getProductName()
  {
    return productName;
  }

  public String getProductCode()
  {
    return productCode;
  }

  public String toString()
  {
    return productName + " (" + productCode + ")";
  }
}
