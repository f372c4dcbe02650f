/*
 * Builds CacheControllers on a test application, each reporting to a Recorder, and checks
 * CacheGroups by type: lookups by id and by field, resets and their notices, trimming, sorted
 * copies, lazy loading from a query, and pre-binding an entity from a row. The first three tests
 * work in memory with no connector factory. The last two create b_product through a
 * BasicConnectorFactory, one on the shared test database and one on an in-memory H2 database in
 * SQL Server mode.
 */
package com.cyvimex.cache;

import static org.junit.jupiter.api.Assertions.*;

import com.cyvimex.BasicConnectorFactory;
import com.cyvimex.BasicConnectorFactoryTest;
import com.cyvimex.CyviMexApplication;
import com.cyvimex.DataEntity;
import com.cyvimex.ReflectiveComparator;
import com.cyvimex.Version;

import java.util.Collection;
import java.util.Properties;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * CacheController and CacheGroup.
 */
class CacheControllerTest
{
  /**
   * Lookups and sorting read the public fields id and name. getName gives an upper-case name for
   * METHOD_ORDERING, and toString joins id and name, as in '7pen'.
   */
  public static class Product extends DataEntity
  {
    public int id;
    public String name;

    public Product()
    {
    }

    Product(int id, String name)
    {
      this.id = id;
      this.name = name;
    }

    public String getName()
    {
      return name.toUpperCase();
    }

    public String getTableName()
    {
      return "b_product";
    }

    public String toString()
    {
      return id + name;
    }
  }

  /**
   * Writes down each notice.
   */
  static class Recorder implements CacheListener
  {
    StringBuffer notices = new StringBuffer();

    public void cacheFullReset()
    {
      notices.append("full;");
    }

    public void cacheTypeReset(int type)
    {
      notices.append("type " + type + ";");
    }

    public void cacheObjectExpired(int type, int id)
    {
      notices.append("expired " + type + "/" + id + ";");
    }

    public void cacheGroupRegistered(CacheGroup cacheGroup, int type)
    {
      notices.append("registered " + type + ";");
    }
  }

  CyviMexApplication application = new CyviMexApplication(new Version("Test", "TEST"));
  Recorder recorder = new Recorder();

  CacheController controller(BasicConnectorFactory factory)
  {
    CacheController controller = new CacheController(application, factory);
    controller.addListener(recorder);
    return controller;
  }

  @Test
  void groupsByTypeWithLookupsResetsAndNotices()
  {
    CacheController controller = controller(null);
    CacheGroup products = new CacheGroup(controller);
    controller.register(products, 1);
    // Registering with false sends no 'registered' notice, so only type 1 has one in the final
    // string.
    controller.register(new CacheGroup(controller), 3, false);
    Product pen = new Product(7, "pen");
    products.add(pen);
    products.add(new Product(8, "cup"));

    assertSame(pen, controller.getObject(1, 7));
    assertTrue(products.contains(8));
    assertTrue(products.contains(pen));
    assertFalse(products.contains(9));
    // A lookup by field compares the public field's value; an unknown value, an unknown field and
    // an unregistered type all give null.
    assertEquals("8cup", String.valueOf(controller.getObject(1, "name", "cup")));
    assertNull(controller.getObject(1, "name", "ink"));
    assertNull(controller.getObject(1, "missing", "ink"));
    assertNull(controller.getObject(2, 7));
    assertNull(controller.getObjects(99));

    // objectExpired only notifies, and the group still holds both products afterwards. reset(2) on
    // an unregistered type sends nothing, and reset(false) empties groups without the 'full'
    // notice that reset() sends.
    controller.objectExpired(1, 7);
    controller.reset(3);
    controller.reset(2);
    assertEquals(2, products.getSize());
    controller.reset(1);
    assertEquals(0, products.getSize());
    products.add(pen);
    controller.reset(false);
    assertEquals(0, products.getSize());
    controller.reset();
    assertEquals("registered 1;expired 1/7;type 3;type 1;full;", recorder.notices.toString());
  }

  @Test
  void trimmingKeepsLockedObjects()
  {
    CacheController controller = controller(null);
    CacheGroup group = new CacheGroup(controller);
    group.setMaximumSize(3);
    group.setTrimSize(2);
    for (int i = 1; i <= 3; i++)
    {
      Product product = new Product(i, "p");
      // Only product 1 is locked; adding a fourth product to the full group of three leaves [1p,
      // 4p], because the unlocked 2 and 3 are trimmed.
      product.setLocked(i == 1);
      group.add(product);
    }
    assertTrue(group.isFull());
    assertEquals(3, group.getSize());

    group.add(new Product(4, "p"));
    assertEquals("[1p, 4p]", group.getVector().toString());

    group.getObject(4).setLocked(true);
    // Both remaining entries are locked, so trim removes none.
    assertEquals(0, group.trim(0));
    assertEquals(2, group.getSize());
  }

  @Test
  void sortedCopiesLeaveTheCacheInOrder()
  {
    CacheController controller = controller(null);
    CacheGroup group = new CacheGroup(controller);
    controller.register(group, 0);
    group.add(new Product(2, "b"));
    group.add(new Product(1, "C"));
    group.add(new Product(3, "a"));

    // Sorting by id descending gives 3, 2, 1. Sorting by the name field is case-sensitive, so 'C'
    // sorts before 'a' and 'b'.
    assertEquals("[3a, 2b, 1C]", String.valueOf(controller.getSortedObjects(0, "id",
      ReflectiveComparator.DESCENDING)));
    assertEquals("[1C, 3a, 2b]", String.valueOf(controller.getSortedObjectsAsVector(0, "name")));
    // The get method gives the upper-case name.
    assertEquals("[3a, 2b, 1C]", String.valueOf(controller.getSortedObjectsAsVector(0, "name",
      ReflectiveComparator.ASCENDING, ReflectiveComparator.METHOD_ORDERING)));
    // The sorted lists are copies, and the group keeps its insertion order.
    assertEquals("[2b, 1C, 3a]", group.getVector().toString());
    assertNull(controller.getSortedObjects(5, "id"));
    assertThrows(IllegalArgumentException.class, () -> controller.getSortedObjects(0, "price"));
  }

  @Test
  void lazyGroupIsBuiltFromAQuery()
  {
    BasicConnectorFactory factory = BasicConnectorFactoryTest.factory();
    BasicConnectorFactoryTest.run(factory, "DROP TABLE IF EXISTS b_product; "
      + "CREATE TABLE b_product (id INT, name VARCHAR(20)); INSERT INTO b_product VALUES (1, 'pen'), (2, 'cup')");
    CacheController controller = controller(factory);
    // The lazy group stays empty until it is first read, when getVector runs the query and builds
    // Products by class name.
    CacheGroup lazy = new CacheGroup(controller, "SELECT * FROM b_product ORDER BY id",
      Product.class.getName());
    controller.register(lazy, 4);
    assertFalse(lazy.isInitialized());
    assertEquals("[1pen, 2cup]", lazy.getVector().toString());
    assertTrue(lazy.isInitialized());

    // Rows added after loading are not seen until reset(4) empties the group and the next lookup
    // reloads it.
    BasicConnectorFactoryTest.run(factory, "INSERT INTO b_product VALUES (3, 'ink')");
    assertEquals(2, lazy.getSize());
    controller.reset(4);
    assertEquals("3ink", String.valueOf(controller.getObject(4, 3)));

    // An unqualified class name and a missing table both give an empty vector, not an exception.
    assertEquals(0, controller.buildCacheVector("SELECT * FROM b_product", "Product").size());
    assertEquals(0, controller.buildCacheVector("SELECT * FROM b_missing", Product.class.getName()).size());
    BasicConnectorFactoryTest.run(factory, "DROP TABLE b_product");
  }

  @Test
  void preBindDataEntityOnSqlServer()
  {
    Properties props = new Properties();
    props.setProperty("h2.ConnectString", "jdbc:h2:mem:bprebind;MODE=MSSQLServer");
    props.setProperty("h2.LoginName", "sa");
    props.setProperty("h2.LoginPass", "");
    BasicConnectorFactory factory = new BasicConnectorFactory("h2.");
    factory.configure(props);
    BasicConnectorFactoryTest.run(factory, "CREATE TABLE b_product (id INT, name VARCHAR(20))");
    CacheController controller = controller(factory);

    Product product = new Product();
    controller.preBindDataEntity(factory.getConnector(""), product);
    // With the table empty nothing is bound; once rows exist, the product is filled from the row
    // with 5 and pen.
    assertNull(product.name);

    BasicConnectorFactoryTest.run(factory, "INSERT INTO b_product VALUES (5, 'pen'), (6, 'cup')");
    controller.preBindDataEntity(factory.getConnector(""), product);
    assertEquals("5pen", product.toString());
  }
}
