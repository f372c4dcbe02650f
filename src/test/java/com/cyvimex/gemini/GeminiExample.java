package com.cyvimex.gemini;

import com.cyvimex.Version;

import java.io.File;
import java.net.InetSocketAddress;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

/**
 * The web example: does the host's part, starting Jetty on 127.0.0.1:8080
 * with the GeminiServlet, whose application answers every command with the
 * BasicHandler.  Open http://127.0.0.1:8080/?cmd=hello once it runs.
 */
public class GeminiExample
{

  /**
   * Starts Jetty on the port of 127.0.0.1 (0: any free one) with a
   * GeminiServlet serving the application, configured from the properties
   * file.
   */
  public static Server start(int port, final GeminiApplication served,
    String propertiesFile)
    throws Exception
  {
    Server server = new Server(new InetSocketAddress("127.0.0.1", port));
    ServletContextHandler context = new ServletContextHandler(ServletContextHandler.SESSIONS);
    ServletHolder holder = new ServletHolder(new GeminiServlet()
    {
      protected GeminiApplication createApplication()
      {
        return served;
      }
    });
    holder.setInitParameter("PropertiesFile", propertiesFile);
    holder.setInitOrder(0);
    context.addServlet(holder, "/*");
    server.setHandler(context);
    server.start();
    return server;
  }

  public static void main(String[] args)
    throws Exception
  {
    GeminiApplication application = new GeminiApplication(new Version("Gemini example", "gex"));
    application.getDispatcher().addHandler(new BasicHandler());
    String properties = new File(GeminiExample.class.getResource("example.properties").toURI()).getPath();
    Server server = start(8080, application, properties);
    System.out.println("Open http://127.0.0.1:8080/?cmd=hello (Ctrl-C stops)");
    server.join();
  }

}   // End GeminiExample.
