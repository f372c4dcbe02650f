package com.cyvimex.gemini.multipart;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * An uploaded file of a multipart/form-data request.  Its content is read
 * from the request as it arrives: writeTo() writes it into a directory;
 * content not written before the parser reads the next part is kept in
 * memory.
 */
public class MultipartFilePart
  extends MultipartPart
{

  protected String      fileName;
  protected String      contentType;
  protected InputStream in;
  protected byte[]      data;
  protected File        file;

  /**
   * Constructor.  Only the last element of a client-side path is kept as
   * the file name; an empty name (no file chosen) becomes null.
   */
  MultipartFilePart(String name, String fileName, String contentType, InputStream in)
  {
    super(name);
    if (fileName != null)
    {
      fileName = fileName.substring(Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\')) + 1);
    }
    this.fileName = (fileName == null || fileName.length() == 0) ? null : fileName;
    this.contentType = contentType;
    this.in = in;
  }

  public boolean isFile()
  {
    return true;
  }

  /**
   * Reads the content not yet read from the request into memory.
   */
  void buffer()
    throws IOException
  {
    if (this.in != null)
    {
      this.data = this.in.readAllBytes();
      this.in = null;
    }
  }

  /**
   * Writes the content into a file of the part's file name in the given
   * directory, and returns the number of bytes written.
   */
  public long writeTo(String directory)
    throws IOException
  {
    File target = new File(directory, this.fileName);
    InputStream source = (this.in != null) ? this.in : getInputStream();
    OutputStream out = new FileOutputStream(target);
    long size;
    try
    {
      size = source.transferTo(out);
    }
    finally
    {
      out.close();
    }
    this.in = null;
    this.file = target;
    return size;
  }

  /**
   * Drops the content held in memory or still to be read from the request.
   * A file written by writeTo() stays readable.
   */
  public void clearInputStream()
  {
    this.in = null;
    this.data = null;
  }

  /**
   * Gets the client-side name of the file, or null if none was chosen.
   */
  public String getFileName()
  {
    return this.fileName;
  }

  public String getContentType()
  {
    return this.contentType;
  }

  /**
   * Gets the file written by writeTo(), or null if the content is kept in
   * memory.
   */
  public File getFile()
  {
    return this.file;
  }

  /**
   * Gets the path of the file written by writeTo(), or null.
   */
  public String getFilePath()
  {
    return (this.file == null) ? null : this.file.getPath();
  }

  /**
   * Gets the content as an array of bytes.
   */
  public byte[] getByteArray()
    throws IOException
  {
    if (this.file != null)
    {
      return Files.readAllBytes(this.file.toPath());
    }
    buffer();
    return this.data;
  }

  /**
   * Gets a stream from which to read the content.
   */
  public InputStream getInputStream()
    throws IOException
  {
    if (this.file != null)
    {
      return new FileInputStream(this.file);
    }
    buffer();
    return new ByteArrayInputStream(this.data);
  }

}   // End MultipartFilePart.
