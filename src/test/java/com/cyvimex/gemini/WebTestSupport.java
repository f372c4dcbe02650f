package com.cyvimex.gemini;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;

/**
 * Runs a GeminiServlet in Jetty on an ephemeral port of 127.0.0.1 for the web
 * tests, and sends it raw HTTP/1.0 requests.
 */
public class WebTestSupport
{

  /**
   * What a test handler does with the request; its result is printed.
   */
  public interface Action
  {
    String run(Context context) throws Exception;
  }

  /**
   * A Handler accepting only the given command.
   */
  public static Handler handler(final String command, final Action action)
  {
    return new Handler()
    {
      public String getDescription()
      {
        return command;
      }

      public boolean acceptRequest(Dispatcher dispatcher, Context context, String cmd)
      {
        return command.equals(cmd) && handleRequest(dispatcher, context, cmd);
      }

      public boolean handleRequest(Dispatcher dispatcher, Context context, String cmd)
      {
        try
        {
          context.print(action.run(context));
        }
        catch (Exception e)
        {
          context.print("exception " + e);
        }
        return true;
      }
    };
  }

  protected Server server;
  protected int    port;

  /**
   * Starts the servlet, configured from a properties file holding the text.
   */
  public WebTestSupport(GeminiApplication application, String properties)
    throws Exception
  {
    File file = File.createTempFile("gemini", ".properties");
    file.deleteOnExit();
    Files.writeString(file.toPath(), properties);
    server = GeminiExample.start(0, application, file.getPath());
    port = ((ServerConnector)server.getConnectors()[0]).getLocalPort();
  }

  /**
   * Sends the request line and headers (CRLF-separated), and the body if
   * not null; returns the whole response.
   */
  public String send(String head, String body)
    throws Exception
  {
    Socket socket = new Socket("127.0.0.1", port);
    try
    {
      OutputStream out = socket.getOutputStream();
      String request = head + "\r\n" + (body == null ? "\r\n" : "Content-Length: " + body.length() + "\r\n\r\n" + body);
      out.write(request.getBytes(StandardCharsets.ISO_8859_1));
      out.flush();
      return new String(socket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
    }
    finally
    {
      socket.close();
    }
  }

  /**
   * GETs the path and returns the body of the response.
   */
  public String get(String path)
    throws Exception
  {
    String response = send("GET " + path + " HTTP/1.0", null);
    return response.substring(response.indexOf("\r\n\r\n") + 4);
  }

  public void stop()
    throws Exception
  {
    server.stop();
  }

}   // End WebTestSupport.
