/*
 * Runs GeminiApplication in Jetty through WebTestSupport to check how the dispatcher picks a
 * handler, PriorRequest copies, 404s, and configuration from the servlet's properties text. Each
 * test builds its own server, and stop shuts it down after the test.
 */
package com.cyvimex.gemini;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.EnhancedProperties;
import com.cyvimex.Version;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The web start, PriorRequest and the configuration,
 * through the GeminiServlet in Jetty.
 */
public class GeminiServletTest
{

  WebTestSupport web;

  @AfterEach
  void stop() throws Exception
  {
    // web stays null when a test fails before creating the server, or never creates one.
    if (web != null)
    {
      web.stop();
    }
  }

  @Test
  void dispatcherOffersCommandToHandlersInOrder() throws Exception
  {
    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    final PriorRequest[] prior = new PriorRequest[1];
    // The dispatcher offers a command to its handlers in the order they were added. The first one
    // that accepts it answers.
    app.getDispatcher().addHandler(WebTestSupport.handler("first", ctx -> "first handler"));
    app.getDispatcher().addHandler(WebTestSupport.handler("prior", ctx -> { prior[0] = new PriorRequest(ctx); return "kept"; }));
    app.getDispatcher().addHandler(new BasicHandler());
    web = new WebTestSupport(app, "");

    assertEquals("Basic handler received request.", web.get("/?cmd=hello"));
    // A request with no cmd is also answered by BasicHandler.
    assertEquals("Basic handler received request.", web.get("/"));
    assertEquals("first handler", web.get("/?cmd=first"));
    assertEquals("kept", web.get("/?cmd=prior&a=1&a=2"));
    // The copy outlives the request.
    assertArrayEquals(new String[] {"1", "2"}, prior[0].getParameterValues("a"));
    assertEquals("1", prior[0].getParameter("a"));
    assertNull(prior[0].getParameter("b"));
    assertTrue(prior[0].toString().startsWith("Pri.Req. [cmd=prior; hash="));
  }

  @Test
  void commandNoHandlerAcceptsGives404() throws Exception
  {
    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    app.getDispatcher().addHandler(WebTestSupport.handler("first", ctx -> "first handler"));
    web = new WebTestSupport(app, "");

    // When no handler accepts the command, the response has status 404.
    assertTrue(web.send("GET /?cmd=other HTTP/1.0", null).contains(" 404 "));
    assertEquals("first handler", web.get("/?cmd=first"));
  }

  @Test
  void servletConfiguresApplicationAndConfigurablesFromItsFile() throws Exception
  {
    File language = File.createTempFile("language", ".properties");
    language.deleteOnExit();
    Files.writeString(language.toPath(), "greeting=Hello $S1, welcome to $S2.\n");
    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    final EnhancedProperties[] seen = new EnhancedProperties[1];
    // The configurable receives the same properties, so it can read keys it alone uses, such as
    // Probe.Port.
    app.getConfigurator().addConfigurable(props -> seen[0] = props);
    app.getDispatcher().addHandler(WebTestSupport.handler("greet",
      ctx -> ctx.getResources().get("greeting", new String[] {"Ann", "Gemini"}) + "|" + ctx.getResources().get("no such")));
    web = new WebTestSupport(app, "MaxUploadSize=1234\nProbe.Port=77\nLanguageFile=" + language.getPath() + "\n");

    assertEquals(77, seen[0].getIntegerProperty("Probe.Port", 0));
    assertEquals(1234, app.getMaxUploadSize());
    // Without MaxUploadInMemorySize the default of 65536 applies.
    assertEquals(65536, app.getMaxUploadInMemorySize());
    // $S1 and $S2 take the arguments in order. A missing key comes back as the not-found message
    // naming the key.
    assertEquals("Hello Ann, welcome to Gemini.|ERROR: Not found (no such)", web.get("/?cmd=greet"));
  }

  @Test
  void unreadableLanguageFileLeavesResourcesEmpty() throws Exception
  {
    GeminiApplication app = new GeminiApplication(new Version("Test", "tst"));
    EnhancedProperties props = new EnhancedProperties();
    props.setProperty("LanguageFile", "/nonexistent/language.properties");
    app.configure(props);
    // When the language file cannot be read, the resources stay empty, and any lookup gives the
    // not-found message.
    assertEquals("ERROR: Not found (gfddms-value)", app.getLocaleManager().getResources().get("gfddms-value"));
  }

}
