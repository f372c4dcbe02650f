/*
 * Tests FTPLogEvent against an Apache FtpServer on port 21 and a GreenMail SMTP server, both on
 * the loopback interface and started once for all tests. Setup writes yesterday's weblog into a
 * temporary local directory. Each test configures the event with a user and password, runs it
 * through the Scheduler or by calling execute, and reads the single mail it sends. The gzipped
 * upload is read back from the FTP home directory.
 */
package com.cyvimex.gemini;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.EnhancedProperties;
import com.cyvimex.Scheduler;
import com.cyvimex.Version;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.GZIPInputStream;

import javax.mail.internet.MimeMessage;

import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FTPLogEvent gzips yesterday's weblog, uploads it to an Apache
 * FtpServer on 127.0.0.1 (port 21, as the FTP client dials) and mails the
 * outcome to GreenMail.
 */
public class FTPLogEventTest
{

  /**
   * These fields are static because the servers, the application and the log file are shared by
   * every test in the class.
   */
  static org.apache.ftpserver.FtpServer ftp;
  static GreenMail mail;
  static GeminiApplication app;
  static File ftpHome;
  static File localDir;
  static String logName;

  @BeforeAll
  static void startServers(@TempDir File dir) throws Exception
  {
    ftpHome = new File(dir, "ftp");
    ftpHome.mkdir();
    localDir = new File(dir, "weblogs");
    localDir.mkdir();
    FtpServerFactory factory = new FtpServerFactory();
    ListenerFactory listener = new ListenerFactory();
    listener.setServerAddress("127.0.0.1");
    // Port 21 is fixed because that is the port the FTP client connects to.
    listener.setPort(21);
    factory.addListener("default", listener.createListener());
    addUser(factory, "weblog", true);
    // Both users share one password and home directory. Only weblog may write.
    addUser(factory, "reader", false);
    ftp = factory.createServer();
    ftp.start();

    // Binding to port 0 gets a free port number, and GreenMail then listens on it.
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    mail = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
    mail.start();

    app = new GeminiApplication(new Version("Weblog test", "wlt"));
    EnhancedProperties props = new EnhancedProperties();
    props.setProperty("MailServer", "127.0.0.1");
    props.setProperty("MailServerPort", "" + port);
    // The application's mail settings point at GreenMail, so the event's mail arrives there.
    app.configure(props);

    // 86400000 ms is one day, so this is yesterday's date as yyMMdd after "ex", the name the event
    // looks for.
    logName = "ex" + new SimpleDateFormat("yyMMdd").format(new Date(System.currentTimeMillis() - 86400000L));
    Files.writeString(new File(localDir, logName + ".log").toPath(), "GET /index.html 200\n");
  }

  static void addUser(FtpServerFactory factory, String name, boolean write) throws Exception
  {
    BaseUser user = new BaseUser();
    user.setName(name);
    user.setPassword("secret");
    user.setHomeDirectory(ftpHome.getPath());
    // With no WritePermission, reader can log in but cannot upload.
    user.setAuthorities(write ? Arrays.asList(new Authority[] { new WritePermission() }) : Arrays.asList(new Authority[0]));
    factory.getUserManager().save(user);
  }

  @AfterAll
  static void stopServers()
  {
    ftp.stop();
    mail.stop();
  }

  @BeforeEach
  void purge() throws Exception
  {
    // Each test reads message zero, so mail left by an earlier test is removed first.
    mail.purgeEmailFromAllMailboxes();
  }

  static void configure(String user, String password)
  {
    EnhancedProperties props = new EnhancedProperties();
    props.setProperty("WebLogFTPServer", "127.0.0.1");
    props.setProperty("WebLogFTPUsername", user);
    props.setProperty("WebLogFTPPassword", password);
    props.setProperty("WebLogFTPDir", "/logs");
    props.setProperty("WebLogLocalDir", localDir.getPath() + File.separator);
    // "/logs" is the remote directory. The upload is found under ftpHome/logs.
    props.setProperty("WebLogTransferTime", "00:00:00");
    props.setProperty("WebLogAddress", "ops@example.test");
    FTPLogEvent.configure(props, app);
  }

  static MimeMessage awaitMail() throws Exception
  {
    // Waits up to ten seconds for exactly one message, then checks that it went to the configured
    // address.
    assertTrue(mail.waitForIncomingEmail(10000, 1));
    MimeMessage message = mail.getReceivedMessages()[0];
    assertEquals("ops@example.test", message.getAllRecipients()[0].toString());
    return message;
  }

  @Test
  void schedulerRunsTransferThenReschedulesForTomorrow() throws Exception
  {
    configure("weblog", "secret");
    FTPLogEvent event = new FTPLogEvent();
    Calendar tomorrow = Calendar.getInstance();
    tomorrow.setTimeInMillis(event.getScheduledTime());
    // The expected next run is the first scheduled time plus one day, taken before the scheduler
    // runs the event.
    tomorrow.add(Calendar.DATE, 1);
    new Scheduler().scheduleEvent(event);

    MimeMessage message = awaitMail();
    assertEquals("Weblog successfully transferred", message.getSubject());
    assertTrue(((String)message.getContent()).contains(logName + ".zip.gz"));
    // The remote file is named after the log, with .zip.gz added.
    File uploaded = new File(ftpHome, "logs/" + logName + ".zip.gz");
    GZIPInputStream in = new GZIPInputStream(new FileInputStream(uploaded));
    assertEquals("GET /index.html 200\n", new String(in.readAllBytes()));
    in.close();
    assertEquals(tomorrow.getTimeInMillis(), event.getScheduledTime());
  }

  @Test
  void refusedLoginMailsFailure() throws Exception
  {
    configure("weblog", "wrong");
    FTPLogEvent event = new FTPLogEvent();
    event.getScheduledTime();
    // Calling execute directly runs the transfer at once, without waiting on the scheduler. The
    // wrong password makes the login fail.
    event.execute(new Scheduler());
    assertEquals("Weblog transfer failed", awaitMail().getSubject());
  }

  @Test
  void refusedUploadMailsFailure() throws Exception
  {
    configure("reader", "secret");
    FTPLogEvent event = new FTPLogEvent();
    event.getScheduledTime();
    // The login works, but the upload is refused, and that also produces the failure mail.
    event.execute(new Scheduler());
    assertEquals("Weblog transfer failed", awaitMail().getSubject());
  }

}
