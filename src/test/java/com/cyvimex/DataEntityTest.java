/*
 * Saves data entities to the test database and loads them back, using the factory from
 * BasicConnectorFactoryTest. Four kinds are covered: an entity keyed by an auto-increment
 * identity, a composite-key entity, a composite-key entity saved through a stored procedure, and a
 * relationship that saves its parent and rewrites a mapping table. Each test gets freshly created
 * b_item, b_stock and b_tags tables; afterwards they are dropped along with the manager's
 * profiles. Results are read back with row(), which joins the named columns of the first row of a
 * query.
 */
package com.cyvimex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Data entities saved to and loaded from MariaDB.
 */
class DataEntityTest
{
  /**
   * Maps to b_item, whose id column is AUTO_INCREMENT; the test shows id receiving the generated
   * key on insert.
   */
  public static class Item extends DataEntity
  {
    public int id;
    public String name;
    public double price;
    public java.util.Date added;

    public String getTableName()
    {
      return "b_item";
    }

    public int getDatabaseAffinity()
    {
      return DATABASE_AFFINITY_MYSQL;
    }

    public boolean useMethodsForUpdate()
    {
      return false;
    }
  }

  /**
   * Declares a getter for each column, unlike Item and Delivery, which both return false from
   * useMethodsForUpdate.
   */
  public static class Stock extends DataEntityCompositeKey
  {
    public String shop;
    public int itemId;
    public int quantity;

    public Stock()
    {
      // Both key fields are added, matching the PRIMARY KEY (shop, itemId) of b_stock.
      addKey("shop");
      addKey("itemId");
    }

    public String getShop()
    {
      return shop;
    }

    public int getItemId()
    {
      return itemId;
    }

    public int getQuantity()
    {
      return quantity;
    }

    public String getTableName()
    {
      return "b_stock";
    }

    public int getDatabaseAffinity()
    {
      return DATABASE_AFFINITY_MYSQL;
    }
  }

  /**
   * Saved through the stored procedure b_deliver(shop, quantity).
   */
  public static class Delivery extends DataEntityCompositeKey
  {
    public String shop;
    /**
     * Declared as Integer rather than int so it can stay null, which the stored-procedure test
     * relies on.
     */
    public Integer quantity;

    public Delivery()
    {
      addKey("shop");
    }

    public String getUpdateSpName()
    {
      return "b_deliver";
    }

    public boolean useMethodsForUpdate()
    {
      return false;
    }
  }

  public static class ItemTags extends DataEntityRelationship
  {
    DataEntity parent;

    public DataEntity getParentEntity()
    {
      return parent;
    }

    public int getDatabaseAffinity()
    {
      return DATABASE_AFFINITY_MYSQL;
    }
  }

  /**
   * Built anew for each test instance, so every test starts with its own factory and manager.
   */
  BasicConnectorFactory factory = BasicConnectorFactoryTest.factory();

  @BeforeEach
  void createTables()
  {
    BasicConnectorFactoryTest.run(factory, "DROP TABLE IF EXISTS b_item, b_stock, b_tags; "
      + "CREATE TABLE b_item (id INT AUTO_INCREMENT PRIMARY KEY, name VARCHAR(40), price DOUBLE, added DATETIME); "
      + "CREATE TABLE b_stock (shop VARCHAR(10), itemId INT, quantity INT, PRIMARY KEY (shop, itemId)); "
      + "CREATE TABLE b_tags (id INT, tagId INT)");
  }

  @AfterEach
  void dropTables()
  {
    BasicConnectorFactoryTest.run(factory, "DROP TABLE b_item, b_stock, b_tags");
    factory.manager.dropAllProfiles(true);
  }

  /**
   * Returns the first row of the query as a string: its columns joined by commas.
   */
  String row(String query, String[] columns)
  {
    DatabaseConnector connector = factory.getConnector(query);
    connector.runQuery();
    StringList values = new StringList(",");
    // Reads only the current first row, and stops early if the query returned no rows.
    for (int i = 0; i < columns.length && connector.more(); i++)
    {
      values.add(connector.getFieldByName(columns[i]));
    }
    connector.close();
    return values.toString();
  }

  @Test
  void entityInsertsWhenNewThenUpdatesByIdentityAndLoads()
  {
    Item pen = new Item();
    pen.name = "Pen";
    Item mug = new Item();
    mug.name = "O'Brien's mug";
    mug.price = 7.5;
    mug.added = new java.util.Date(1700000000000L);
    DatabaseConnector connector = factory.getConnector("");
    // Both items are new, so each call inserts one row; the auto-increment keys 1 and 2 end up in
    // pen.id and mug.id.
    assertEquals(1, pen.updateDatabase(connector));
    assertEquals(1, mug.updateDatabase(connector));
    assertEquals(1, pen.id);
    assertEquals(2, mug.id);
    assertFalse(mug.isNew());

    mug.price = 8.25;
    // The row read back still has the old name, so the update leaves the null name's column as it
    // was. Pen's price, never set, is stored as 0.
    mug.name = null;
    assertEquals(1, mug.updateDatabase(connector));
    assertEquals("O'Brien's mug,8.25", row("SELECT * FROM b_item WHERE id = 2", new String[] {"name", "price"}));
    assertEquals("Pen,0", row("SELECT * FROM b_item WHERE id = 1", new String[] {"name", "price"}));

    connector.setQuery("SELECT * FROM b_item WHERE id = 2");
    connector.runQuery();
    Item loaded = new Item();
    // Fills the entity from the connector's current row, including its identity.
    loaded.initializeByPreference(connector);
    connector.close();
    assertEquals(2, loaded.getIdentity());
    assertEquals("O'Brien's mug", loaded.name);
    assertEquals(8.25, loaded.price);
    // 1700000000000 ms is a whole number of seconds, so it survives the DATETIME column without
    // losing a fraction.
    assertEquals(1700000000000L, loaded.added.getTime());

    // A bare DataEntity cannot be saved (-2) and reports -1 as its identity.
    assertEquals(-2, new DataEntity().updateDatabase(connector));
    assertEquals(-1, new DataEntity().getIdentity());
  }

  @Test
  void compositeKeyInsertsThenUpdatesByItsKey()
  {
    Stock north = new Stock();
    north.shop = "north";
    north.itemId = 4;
    north.quantity = 3;
    Stock south = new Stock();
    south.shop = "south";
    south.itemId = 4;
    south.quantity = 5;
    // Each save takes its own connector; the load of 0 at the end of the test shows they were all
    // released.
    assertEquals(1, north.updateDatabase(factory.getConnector("")));
    assertEquals(1, south.updateDatabase(factory.getConnector("")));

    DatabaseConnector connector = factory.getConnector("SELECT * FROM b_stock WHERE shop = 'north'");
    connector.runQuery();
    Stock loaded = new Stock();
    loaded.initializeByPreference(connector);
    connector.close();
    assertFalse(loaded.isNew());
    loaded.quantity = 9;
    // The loaded row is not new, so this changes quantity for the key (north, 4) alone and leaves
    // south's 5 as it was.
    assertEquals(1, loaded.updateDatabase(factory.getConnector("")));
    assertEquals("9", row("SELECT quantity FROM b_stock WHERE shop = 'north'", new String[] {"quantity"}));
    assertEquals("5", row("SELECT quantity FROM b_stock WHERE shop = 'south'", new String[] {"quantity"}));

    // Inserting the same key again fails: no row count comes back.
    assertEquals(-1, north.updateDatabase(factory.getConnector("")));
    Stock unset = new Stock();
    unset.itemId = 4;
    // With shop left null, the key is incomplete and the save returns -2.
    assertEquals(-2, unset.updateDatabase(factory.getConnector("")));
    assertEquals(0, factory.manager.getProfile(0).getLoad());
  }

  @Test
  void compositeKeyPassesANullMemberToItsStoredProcedureAsNull()
  {
    BasicConnectorFactoryTest.run(factory, "DROP PROCEDURE IF EXISTS b_deliver; "
      + "CREATE PROCEDURE b_deliver(s VARCHAR(10), q INT) BEGIN "
      + "INSERT INTO b_stock VALUES (s, 1, q); SELECT ROW_COUNT() AS RowCount; END");
    // Built straight on the manager, with setQuery rewritten: the first space becomes "(", so a
    // query "name args" is sent as "CALL name(args)".
    DatabaseConnector connector = new JdbcConnector(factory.manager, null)
    {
      // MariaDB calls a procedure as CALL name(parameters).
      public void setQuery(String query)
      {
        super.setQuery("CALL " + query.replaceFirst(" ", "(") + ")");
      }
    };
    Delivery delivery = new Delivery();
    delivery.shop = "east";
    // Quantity is still null; the procedure inserts a row and reports a RowCount of 1.
    assertEquals(1, delivery.updateDatabase(connector));
    BasicConnectorFactoryTest.run(factory, "DROP PROCEDURE b_deliver");
    assertEquals("1", row("SELECT COUNT(*) AS n FROM b_stock WHERE shop = 'east' AND quantity IS NULL",
      new String[] {"n"}));
  }

  @Test
  void relationshipSavesItsParentAndRewritesItsMappingTable()
  {
    Item parent = new Item();
    parent.name = "tagged";
    ItemTags tags = new ItemTags();
    tags.parent = parent;
    DataRelationship map = new DataRelationship();
    map.setMappingTableName("b_tags");
    map.setIdentityCol("tagId");
    map.addMapping(Integer.valueOf(11));
    map.addMapping(Integer.valueOf(12));
    tags.addRelationship(map);
    DatabaseConnector connector = factory.getConnector("");
    // The unsaved parent is inserted first, taking id 1, and then one b_tags row per mapping (11
    // and 12) is written under that id.
    assertEquals(1, tags.updateDatabase(connector));
    assertEquals(1, parent.id);
    assertEquals("2", row("SELECT COUNT(*) AS n FROM b_tags WHERE id = 1", new String[] {"n"}));

    map.getMappings().clear();
    map.addMapping(Integer.valueOf(13));
    // After the mappings are replaced by 13 alone, the save leaves exactly the single row (1, 13)
    // in b_tags.
    assertEquals(1, tags.updateDatabase(connector));
    connector.close();
    assertEquals("1,13", row("SELECT * FROM b_tags", new String[] {"id", "tagId"}));
    assertEquals("1", row("SELECT COUNT(*) AS n FROM b_tags", new String[] {"n"}));

    tags.parent = new DataEntity();
    // A parent that cannot itself be saved gives CANNOT_UPDATE_PARENT; a null parent gives -2.
    assertEquals(DataEntityRelationship.CANNOT_UPDATE_PARENT, tags.updateDatabase(connector));
    tags.parent = null;
    assertEquals(-2, tags.updateDatabase(connector));
  }
}
