package com.cyvimex.gemini;

import com.cyvimex.gemini.multipart.MultipartFilePart;
import com.cyvimex.gemini.multipart.MultipartParamPart;
import com.cyvimex.gemini.multipart.MultipartParser;
import com.cyvimex.gemini.multipart.MultipartPart;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
* Gemini replacement for HttpServletRequestWrapper. This version relies on
* a {@link com.cyvimex.gemini.multipart.MultipartParser}, instead of "rolling its
* own" multipart form processing.
*/
public class GeminiRequestWrapper extends HttpServletRequestWrapper
{
  
  /**
   * These collections are created only when the Content-type names multipart/form-data; for any
   * other request they stay null.
   */
  private Hashtable        parameters;                // a Hashtable of form parameters and their values
  private ArrayList        parameterNames;            // all the multipart params
  private Hashtable        values;                    // the multipart values hashed by name
  private ArrayList        fileNames;                 // names of the uploaded files
  private Hashtable        fileParts;                 // the uploaded file parts, keyed by file name
  private Hashtable        fileNamesAndFormElements;  // a Hashtable of file names, based on the HTML form element that
                                                      // is associated with each file part in a multipart form submission
  private boolean          isMultipart = false;
  private HttpServletRequest request;
  private Context          context;
  private int              maxUploadSize;
  private int              maxUploadInMemorySize;
  private String           uploadDir;
  private boolean          tooBig = false;
  
  /**
  * Our constructor invoker. This is the main entry to putting into place
  * Gemini's altered way of dealing with HTTP requests.
  */
  public GeminiRequestWrapper(HttpServletRequest request, Context context)
  {
    super(request);
    
    this.request = request;
    this.context = context;
    
    // look for multiparts of form data
    String contentType = request.getHeader("Content-type");
    
    // A substring match, so a header such as "multipart/form-data; boundary=..." still counts as
    // multipart.
    if ((contentType != null) && 
        (contentType.indexOf("multipart/form-data") > -1))
    {
      // we are going to do our own processing
      // of multipart parameters
      // our parameters are in variable arrays

      initializeVariables(context);
      
      try
      {
        MultipartParser    multiPartParser   = 
          new MultipartParser(request, request.getContentLength(), true, true);
        MultipartPart      incomingPart      = null;
                
        // tooBig is checked before reading each part, so once it is set no further parts are read.
        // Parts already stored stay available.
        while
          ( (tooBig == false) &&
            (incomingPart = multiPartParser.readNextPart()) != null )
        {
          // This is set only once a part is actually read. A multipart request that yields no
          // parts still falls back to the servlet's own parameter methods.
          isMultipart = true;
          String partName = incomingPart.getName();
          
          if (incomingPart.isParam())
          {
            // A repeated field name is listed once per occurrence here, but the put below keeps
            // only the last value.
            parameterNames.add(partName);
            MultipartParamPart paramPart = 
              (MultipartParamPart)incomingPart;
            parameters.put(partName, paramPart.getStringValue());
            
            // The limit is checked against the whole request's declared length, not this part's
            // size. An oversized request therefore keeps this parameter and stops after it.
            if (request.getContentLength() > maxUploadSize)
            {
              context.log.debug("GeminiRequestWrapper:: request length of " + 
                request.getContentLength() + " greater than max size of " +
                maxUploadSize);
              tooBig = true;
            }
          }
          
          else if (incomingPart.isFile() && tooBig == false)
          {
            MultipartFilePart filePart  = (MultipartFilePart)incomingPart;
            String           fileName = filePart.getFileName();
            
            if (request.getContentLength() > maxUploadSize)
            {
              context.log.debug("GeminiRequestWrapper:: request length of " + 
                request.getContentLength() + " greater than max size of " +
                maxUploadSize);
              tooBig = true;
            }
            else if (fileName != null)
            {
              // Write the file part data to the file system
              //
              if (request.getContentLength() > maxUploadInMemorySize)
              {
                // Write it out into the upload directory.
                filePart.writeTo(uploadDir);
                filePart.clearInputStream();
                
                context.log.debug("GeminiRequestWrapper wrote file " + 
                  fileName + ", filePath=" + filePart.getFilePath() +
                  ", content type=" + filePart.getContentType());
              }
              
              // Keyed by the client-side file name, so two uploads with the same name leave only
              // the later part here. fileNames still lists the name twice.
              fileParts.put(fileName, filePart);
              fileNames.add(fileName);
              // This Hashtable is used to associate the client-side
              // name of the file being uploaded with the name of
              // the <input type="file" /> form element.
              fileNamesAndFormElements.put(partName, fileName);
            }
            else
            {
              // A file part with no file name, such as an empty file input, is logged and not
              // stored.
              context.log.debug("GeminiRequestWrapper: while getting " + 
                "file; name=" + partName + "; EMPTY");
            }
          }
        }
      }
      catch (Exception e)
      {
        // Any parse failure is logged and swallowed. Parts read before it remain, and the request
        // is still treated as multipart if at least one part was read.
        context.log.debug("GeminiRequestWrapper: exception ", e);
      }
    }
  }
  
  /**
  * Performs initialization of variables used in this wrapper.
  */  
  protected void initializeVariables(Context context)
  {
    parameterNames           = new ArrayList();
    parameters               = new Hashtable();
    fileNames                = new ArrayList();
    fileParts                = new Hashtable();
    fileNamesAndFormElements = new Hashtable();
    
    maxUploadSize        = context.getApplication().getMaxUploadSize();
    uploadDir            = context.getApplication().getUploadDirectory();
    this.context         = context;
    maxUploadInMemorySize = context.getApplication().getMaxUploadInMemorySize();
  }
    
  /**
  * Gets the uploaded file with the given file name, or null if it is
  * not available.
  */
  public File getFile(String name)
  {
    try
    {
      // The name here is the client-side file name, not the form element name;
      // getFileName(element) maps one to the other. An unknown name makes getFilePart return null,
      // and the resulting exception ends in a null return.
      return getFilePart(name).getFile();
    }
    catch(Exception e)
    {
      context.log.debug("::getFile " + name, e);
    }
    return(null);
  }
  
  /**
  * Returns the original client-side name of the file requested. This option
  * may be useful when processing multi-part forms that have multiple input
  * file elements.
  */
  public String getFileName(String key)
  {
    // The key is the name of the form's file input element.
    return (fileNamesAndFormElements == null) ? null : (String)fileNamesAndFormElements.get(key);
  }
  
  /**
  * Gets the multi-part file associated with the named parameter.
  */
  private MultipartFilePart getFilePart(String name)
  {
    MultipartFilePart filePart = null;
    
    try
    {
      filePart = (MultipartFilePart)fileParts.get(name);
    }
    catch(Exception e)
    {
      context.log.debug("::getFilePart caught exception ", e);
    }
    return filePart;
  }
  
  /**
  * Gets a file from this parameter map as a byte array.  Performs the same
  * function as getFile().
  */
  public byte[] getFileAsByteArray(String name)
  {
    try
    {
      return getFilePart(name).getByteArray();
    }
    catch (Exception e)
    {
      context.log.debug("::getFileAsByteArray caught exception ", e);
    }
    return null;
  }
  
  /**
   * Gets an InputStream from which to read the content of the
   * indicated file.
   */
  public InputStream getFileAsStream(String key)
  {
    try
    {
      return getFilePart(key).getInputStream();
    }
    catch(Exception e)
    {
      context.log.debug("::getFileAsStream caught exception ", e);
    }
    return null;
  }

  /**
  * Obtains the names/keys of any uploaded files in the form (via multipart).
  */
  public Iterator getFileNames()
  {
    return (fileNames == null) ? new ArrayList().iterator() : fileNames.iterator();
  }

  /**
  * Returns a list of the parameter names in this current request.
  */
  public Enumeration getParameterNames()
  {
    if (isMultipart)
    {
      // Names come back in arrival order, with repeats.
      return new Vector(parameterNames).elements();
    }
    return(super.getParameterNames());
  }
  
  /**
  * Returns the value associated with a given parameter name.
  */
  public String getParameter(String name)
  {
    if (isMultipart)
    {
      try
      {
        return (String) parameters.get(name); 
      }
      catch(ClassCastException e)
      {
        return null;
      }
    }
    return super.getParameter(name);
  }
  
  /**
  * Returns the values associated with a given parameter name: for a
  * multipart request, the one value kept.
  */
  public String[] getParameterValues(String name)
  {
    if (isMultipart)
    {
      String value = getParameter(name);
      return (value == null) ? null : new String[] {value};
    }
    return super.getParameterValues(name);
  }
  
  /**
  * Returns a map of parameters for this request.
  * Returns null if the request is a "multipart" request.
  */
  public Map getParameterMap()
  {
    if (isMultipart)
    {
      // Multipart requests have no parameter map, so callers must handle null.
      return null;
    }
    return super.getParameterMap();
  }
  
}
