/*
 * Sends the servlet requests with various User-Agent headers and checks the browser, operating
 * system and PNG alpha support the detector reports for each. A handler for the command browser
 * runs detection on the request context, records each descriptor, and prints the name, the OS name
 * and the support flag joined by bars. The test compares that text with the tail of the raw
 * response after the blank line.
 */
package com.cyvimex.gemini.browsers;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.Version;
import com.cyvimex.gemini.GeminiApplication;
import com.cyvimex.gemini.WebTestSupport;

import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * Browser detection from the User-Agent of requests to the servlet.
 */
public class BrowserDetectorTest
{

  @Test
  void detectsBrowserAndOsOfEachUserAgent() throws Exception
  {
    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    final BrowserDetector detector = new BrowserDetector(app);
    // Collects every descriptor the handler produces, so the first one can still be inspected
    // after all later requests.
    final Vector seen = new Vector();
    app.getDispatcher().addHandler(WebTestSupport.handler("browser", ctx -> {
      BrowserDescriptor browser = detector.detectBrowser(ctx);
      seen.addElement(browser);
      return browser.getName() + "|" + browser.getOsDescriptor().getName() + "|" + browser.supports(BrowserDescriptor.IMAGE_PNG_ALPHA);
    }));
    WebTestSupport web = new WebTestSupport(app, "");
    try
    {
      // Each case pairs a User-Agent with the bar-joined text expected back; curl matches no known
      // browser and falls to the defaults.
      String[][] cases = {
        {"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1)", "Microsoft Internet Explorer 6.x|Microsoft Windows (Unknown version)|false"},
        {"Mozilla/4.0 (compatible; MSIE 5.5; Windows 98)", "Microsoft Internet Explorer 5.x|Microsoft Windows (Unknown version)|false"},
        {"Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 6.0)", "Microsoft Internet Explorer 7.x|Microsoft Windows (Unknown version)|false"},
        // Opera naming MSIE is still Opera.
        {"Mozilla/4.0 (compatible; MSIE 6.0; Mac_PowerPC) Opera 7.54", "Opera Web Browser|Apple Macintosh (Unknown version)|true"},
        {"Mozilla/4.79 [en] (X11; U; Linux 2.4 i686)", "Netscape Navigator v4.x|Default (unknown) Operating System|false"},
        {"Mozilla/5.0 (Macintosh; Intel Mac OS X 10.15) Firefox/120.0", "Mozilla|Apple Macintosh (Unknown version)|true"},
        {"Mozilla/3.04 (Win95; I)", "Netscape Navigator v3.x|Default (unknown) Operating System|false"},
        {"curl/8.5.0", "Default (unknown) browser|Default (unknown) Operating System|false"}};
      for (int i = 0; i < cases.length; i++)
      {
        String response = web.send("GET /?cmd=browser HTTP/1.0\r\nUser-Agent: " + cases[i][0], null);
        // Matching on CRLF CRLF followed by the expected text requires the body to be exactly that
        // text, not merely to contain it.
        assertTrue(response.endsWith("\r\n\r\n" + cases[i][1]), cases[i][0] + " gave " + response);
      }
      // No User-Agent at all: the default browser.
      assertTrue(web.get("/?cmd=browser").startsWith("Default (unknown) browser|"));
      // The first request's descriptor keeps its OS through the later requests.
      assertEquals("Microsoft Windows (Unknown version)", ((BrowserDescriptor)seen.elementAt(0)).getOsDescriptor().getName());
    }
    finally
    {
      // Stops Jetty even when an assertion fails, so the server does not outlive the test.
      web.stop();
    }
  }

}
