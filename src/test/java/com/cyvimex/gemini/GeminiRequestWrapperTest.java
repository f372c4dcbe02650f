/*
 * Sends hand-built multipart/form-data POSTs to a GeminiApplication in Jetty, with a maximum
 * upload size of 2000 and an in-memory limit of 700. The upload handler reports the parameter
 * names, two parameters, and for each file where it is held, its length and first five characters.
 * The tests compare that report with what was sent, for requests under and over each limit, and
 * for plain GET requests.
 */
package com.cyvimex.gemini;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.Version;

import java.io.File;
import java.nio.file.Files;
import java.util.Iterator;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Multipart uploads through the servlet: the wrapper's parameters
 * and files, kept in memory or written to the upload directory, and the
 * maximum upload size.
 */
public class GeminiRequestWrapperTest
{

  static WebTestSupport web;
  static File           uploads;

  @BeforeAll
  static void start() throws Exception
  {
    uploads = Files.createTempDirectory("uploads").toFile();
    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    app.getDispatcher().addHandler(WebTestSupport.handler("upload", ctx -> {
      GeminiRequestWrapper r = (GeminiRequestWrapper)ctx.getRequest();
      PriorRequest prior = new PriorRequest(ctx);
      // Parameter b is read through a PriorRequest copy, so the copy is checked against the
      // wrapper.
      StringBuffer out = new StringBuffer("names=" + java.util.Collections.list(r.getParameterNames())
        + " a=" + r.getParameter("a") + " b=" + prior.getParameter("b") + " f2=" + r.getFileName("f2"));
      for (Iterator i = r.getFileNames(); i.hasNext();)
      {
        String name = (String)i.next();
        File file = r.getFile(name);
        // A null File means the upload is held in memory. A file whose parent is the upload
        // directory is reported as "uploads".
        out.append(" " + name + ":" + (file == null ? "memory" : file.getParentFile().equals(uploads) ? "uploads" : file.getPath())
          + ":" + r.getFileAsByteArray(name).length + ":" + new String(r.getFileAsStream(name).readAllBytes()).substring(0, 5));
      }
      return out.toString();
    }));
    app.getDispatcher().addHandler(WebTestSupport.handler("form",
      ctx -> "a=" + ctx.getRequest().getParameter("a") + " map=" + ctx.getRequest().getParameterMap().size()));
    app.getDispatcher().addHandler(WebTestSupport.handler("files", ctx -> {
      GeminiRequestWrapper r = (GeminiRequestWrapper)ctx.getRequest();
      return r.getFile("a") + " " + r.getFileAsStream("a") + " " + r.getFileAsByteArray("a") + " "
        + r.getFileName("a") + " " + r.getFileNames().hasNext();
    }));
    // These settings are written as the application's properties text and are read when the server
    // starts.
    web = new WebTestSupport(app, "UploadDirectory=" + uploads.getPath()
      + "\nMaxUploadSize=2000\nMaxUploadInMemorySize=700\n");
  }

  @AfterAll
  static void stop() throws Exception
  {
    web.stop();
  }

  /**
   * Builds one part with boundary XyZ. A part with a filename also gets filename and Content-Type
   * headers.
   */
  static String part(String name, String fileName, String content)
  {
    return "--XyZ\r\nContent-Disposition: form-data; name=\"" + name + "\""
      + (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: text/plain")
      + "\r\n\r\n" + content + "\r\n";
  }

  static String upload(String body) throws Exception
  {
    // A cmd part is put first so the dispatcher sends the request to the upload handler. The body
    // ends with the closing boundary.
    String response = web.send("POST / HTTP/1.0\r\nContent-Type: multipart/form-data; boundary=XyZ",
      part("cmd", null, "upload") + body + "--XyZ--\r\n");
    // Skips the response headers by cutting after the first blank line: four characters, CRLF
    // CRLF.
    return response.substring(response.indexOf("\r\n\r\n") + 4);
  }

  @Test
  void requestAboveInMemorySizeWritesFilesToUploadDirectory() throws Exception
  {
    // Five characters plus 795 gives an 800-byte file, which takes the request over 700 but keeps
    // it under 2000.
    String big = "large" + "x".repeat(795);
    // Over the in-memory limit, even the five-byte file is written to disk, and ../../ is removed
    // from f2's name.
    assertEquals("names=[cmd, a, b] a=1 b=two f2=big.txt small.txt:uploads:5:small big.txt:uploads:800:large",
      upload(part("a", null, "1") + part("f1", "small.txt", "small") + part("b", null, "two")
        + part("f2", "../../big.txt", big)));
    // The client's path is dropped: the file lands in the upload directory.
    assertEquals(big, Files.readString(new File(uploads, "big.txt").toPath()));
    assertEquals("small", Files.readString(new File(uploads, "small.txt").toPath()));
  }

  @Test
  void smallRequestKeepsFilesInMemory() throws Exception
  {
    assertEquals("names=[cmd, a, b] a=1 b=two f2=two.txt one.txt:memory:6:first two.txt:memory:6:secon",
      upload(part("a", null, "1") + part("b", null, "two") + part("f1", "one.txt", "first!")
        + part("f2", "two.txt", "second") + part("f3", "", "")));
    assertFalse(new File(uploads, "one.txt").exists());
  }

  @Test
  void requestOverMaximumSizeStopsAfterFirstPart() throws Exception
  {
    assertEquals("names=[cmd] a=null b=null f2=null",
      upload(part("a", null, "1") + part("f1", "huge.txt", "x".repeat(2000))));
    assertFalse(new File(uploads, "huge.txt").exists());
  }

  @Test
  void otherRequestsUseServletParameters() throws Exception
  {
    // A non-multipart request uses the servlet's own parameters, cmd and a, so the map has two
    // entries.
    assertEquals("a=x map=2", web.get("/?cmd=form&a=x"));
  }

  @Test
  void otherRequestsHaveNoFiles() throws Exception
  {
    // Without multipart there are no files, so each file lookup gives null and the name iterator
    // is empty.
    assertEquals("null null null null false", web.get("/?cmd=files&a=x"));
  }

}
