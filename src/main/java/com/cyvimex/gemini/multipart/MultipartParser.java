package com.cyvimex.gemini.multipart;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * Reads the parts of a multipart/form-data request one at a time, in the
 * order they arrive; commons-fileupload finds the boundaries.
 */
public class MultipartParser
{

  protected FileItemIterator  items;
  protected String            encoding;
  protected boolean           buffer;
  protected MultipartFilePart lastFilePart;

  /**
   * Constructor.
   *
   * @param request the request whose body is read
   * @param maxSize the most bytes the body may hold
   * @param buffer true to keep in memory the content of a file part that
   *   was not read before the next part is read, false to skip it
   * @param limitLength true to refuse a body of more than maxSize bytes
   */
  public MultipartParser(HttpServletRequest request, int maxSize,
    boolean buffer, boolean limitLength)
    throws IOException
  {
    ServletFileUpload upload = new ServletFileUpload();
    if (limitLength)
    {
      upload.setSizeMax(maxSize);
    }
    this.buffer = buffer;
    this.encoding = (request.getCharacterEncoding() == null) ? "ISO-8859-1" : request.getCharacterEncoding();
    try
    {
      this.items = upload.getItemIterator(request);
    }
    catch (FileUploadException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

  /**
   * Reads the next part, or returns null after the last one.
   */
  public MultipartPart readNextPart()
    throws IOException
  {
    if (this.buffer && this.lastFilePart != null)
    {
      this.lastFilePart.buffer();
    }
    this.lastFilePart = null;
    try
    {
      if (!this.items.hasNext())
      {
        return null;
      }
      FileItemStream item = this.items.next();
      if (item.isFormField())
      {
        return new MultipartParamPart(item.getFieldName(), Streams.asString(item.openStream(), this.encoding));
      }
      this.lastFilePart = new MultipartFilePart(item.getFieldName(), item.getName(),
        item.getContentType(), item.openStream());
      return this.lastFilePart;
    }
    catch (FileUploadException e)
    {
      throw new IOException(e.getMessage(), e);
    }
  }

}   // End MultipartParser.
