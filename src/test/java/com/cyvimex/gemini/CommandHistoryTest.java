/*
 * Checks CommandHistory: a list of RequestSignature entries with the newest at index zero and a
 * maximum size, past which the oldest entry is dropped.
 */
package com.cyvimex.gemini;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

/**
 * The command history: newest first, bounded.
 */
public class CommandHistoryTest
{

  @Test
  void keepsNewestFirstAndDropsOldestWhenFull()
  {
    // With room for three, adding c1 to c4 drops c1 and leaves c4, c3, c2.
    CommandHistory history = new CommandHistory(3);
    for (int i = 1; i <= 4; i++)
    {
      history.add(new RequestSignature("/?cmd=c" + i, "c" + i));
    }
    assertEquals(3, history.size());
    Iterator last = history.getLast(2);
    // getLast iterates from newest to oldest.
    assertEquals("RequestSignature {c4 /?cmd=c4} ", last.next().toString());
    assertEquals("c3", ((RequestSignature)last.next()).getName());
    assertEquals("c2", history.get(2).getName());
    // Inserting at a position also drops the oldest first.
    history.add(1, new RequestSignature("/x", "x"));
    // Before x goes in at index one, the full history drops its oldest entry, c2, which leaves c4,
    // x, c3.
    assertEquals("x", history.get(1).getName());
    assertEquals("c3", history.get(2).getName());
    history.remove(history.get(0));
    assertEquals("x", history.get(0).getName());
    assertEquals(CommandHistory.DEFAULT_MAX_SIZE, new CommandHistory().maxSize());
    // After the removal only two entries remain, so asking for the last three throws.
    assertThrows(IndexOutOfBoundsException.class, () -> history.getLast(3));
  }

}
