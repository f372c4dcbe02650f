/*
 * Checks load balancing and profile removal in a JdbcConnectionManager on the test database, next
 * to a manager with a wrong password whose reconnects fail. After each test both managers drop and
 * close every profile, so no connection is left open.
 */
package com.cyvimex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * JdbcConnectionManager and JdbcConnectionProfile against MariaDB.
 */
class JdbcConnectionManagerTest
{
  JdbcConnectionManager manager = new JdbcConnectionManager("", TestDatabase.url(),
    TestDatabase.user(), TestDatabase.password());
  JdbcConnectionManager badManager = new JdbcConnectionManager("", TestDatabase.url(),
    TestDatabase.user(), "wrong password");

  @AfterEach
  void closeAll()
  {
    manager.dropAllProfiles(true);
    badManager.dropAllProfiles(true);
  }

  @Test
  void picksLowestLoadAndReconnectsAClosedProfile() throws Exception
  {
    JdbcConnectionProfile first = manager.addNewProfile();
    JdbcConnectionProfile second = manager.addNewProfile();
    assertEquals(2, manager.size());
    first.incrementLoad();
    assertSame(second, manager.getLowestLoad());

    second.incrementLoad();
    second.incrementLoad();
    assertSame(first, manager.getLowestLoad());

    // Closing drops the backlog; the closed profile is then the lowest and is reopened.
    first.close();
    // Closing reset the backlog to 0 and counted one close; the earlier incrementLoad counted one
    // query.
    assertTrue(first.toString().contains("backlog: 0; Closed; queries: 1; connects: 1; closes: 1"),
      first.toString());
    // Closed with backlog 0, first now undercuts second's 2, so getLowestLoad reconnects it and
    // connects rises to 2.
    assertSame(first, manager.getLowestLoad());
    assertFalse(first.isClosed(true));
    assertTrue(first.getConnection().isValid(2));
    assertEquals("JdbcCP [current backlog: 0; queries: 1; connects: 2; closes: 1]", first.toString());
  }

  @Test
  void failedReconnectFallsBackToAnOpenProfile()
  {
    JdbcConnectionProfile closed = manager.addNewProfile();
    JdbcConnectionProfile open = manager.addNewProfile();
    badManager.addExistingProfile(closed);
    badManager.addExistingProfile(open);
    open.incrementLoad();
    closed.close();

    // The wrong password stops badManager from reopening the closed profile, so it falls back to
    // the open one despite that profile's higher load.
    assertSame(open, badManager.getLowestLoad());
    assertTrue(closed.isClosed());

    open.close();
    // With nothing open and no reconnect possible the result is null, and a failed addNewProfile
    // adds nothing.
    assertNull(badManager.getLowestLoad());
    assertNull(badManager.addNewProfile());
    assertEquals(2, badManager.size());
    assertNull(new JdbcConnectionManager("", "", null, null).getLowestLoad());
  }

  @Test
  void dropsAndClosesProfiles()
  {
    JdbcConnectionProfile first = manager.addNewProfile();
    JdbcConnectionProfile second = manager.addNewProfile();
    JdbcConnectionProfile third = manager.addNewProfile();

    manager.dropProfile(5, true);
    manager.dropProfile(-1, true);
    assertEquals(3, manager.size());

    // Without an index the first profile is removed; false leaves it open, so the test closes it
    // itself.
    manager.dropProfile(false);
    assertEquals(2, manager.size());
    assertFalse(first.isClosed());
    first.close();

    // Index 1 now holds third, which is closed as it is removed, leaving second alone.
    manager.dropProfile(1, true);
    assertTrue(third.isClosed());
    assertSame(second, manager.getProfile(0));
    assertNull(manager.getProfile(1));

    manager.dropAllProfiles(true);
    assertTrue(manager.isEmpty());
    assertTrue(second.isClosed());
  }
}
