/*
 * Holds the clauses of one SQL statement plus a tag, sqlQueryType, that says which of four
 * statement kinds they form. Each constructor group sets the tag and fills only the fields its
 * kind uses, leaving the rest null. SELECT uses select, from, where, predicate and alias. INSERT
 * uses insert and values. UPDATE and DELETE share the from and where fields with SELECT. Shorter
 * constructors of each kind chain to the longest one, passing null for absent clauses. To get SQL
 * text, generate hands this object and the target language to a new SqlGenerator, which receives
 * these fields and the tag.
 */
package com.cyvimex.cygnus;

/**
 *  Object representation of a SQL query. Stores the SQL query as an object
 *  such that it can be ultimately converted to a valid SQL query string 
 *  targetted at a specific SQL database.
 */
public class SqlQuery
    implements SqlConstants
{

  /**
   * Kind codes stored in sqlQueryType; toString reports any other value as an unknown type.
   */
  protected static final int SQL_QUERY_SELECT = 1;
  protected static final int SQL_QUERY_UPDATE = 2;
  protected static final int SQL_QUERY_INSERT = 3;
  protected static final int SQL_QUERY_DELETE = 4;
  
  
  /**
   * Set only by the constructors. It tells readers of this object which clause fields are
   * meaningful, since fields of other kinds stay null.
   */
  protected int sqlQueryType;

  // Select statement fields.
  protected SqlSelectClause sqlSelect;
  protected SqlFromClause sqlFrom;
  protected SqlWhereClause sqlWhere;
  protected SqlPredicateClause sqlPredicate;
  /**
   * Optional name for a SELECT query; null unless one of the alias constructors is used.
   */
  protected String alias;
  
  // Insert/Update statement fields.
  protected SqlInsertClause sqlInsert;
  protected SqlValuesClause sqlValues;
  protected SqlUpdateClause sqlUpdate;
  
  // Delete statement fields.
  protected SqlDeleteClause sqlDelete;
  
   
  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom )
  {
    this(sqlSelect, sqlFrom, null, null, null);
  }

  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom
                 , String alias )
  {
    this(sqlSelect, sqlFrom, null, null, alias);
  }

  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom
                 , SqlWhereClause sqlWhere )
  {
    this(sqlSelect, sqlFrom, sqlWhere, null, null);
  }

  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom
                 , SqlWhereClause sqlWhere, String alias )
  {
    this(sqlSelect, sqlFrom, sqlWhere, null, alias);
  }

  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom
                 , SqlPredicateClause sqlPredicate )
  {
    this(sqlSelect, sqlFrom, null, sqlPredicate, null);
  }

  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom
                 , SqlPredicateClause sqlPredicate, String alias )
  {
    this(sqlSelect, sqlFrom, null, sqlPredicate, alias);
  }

  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom
                 , SqlWhereClause sqlWhere, SqlPredicateClause sqlPredicate )
  {
    this(sqlSelect, sqlFrom, sqlWhere, sqlPredicate, null);
  }
  
  /**
   * Every SELECT constructor ends here. The where and predicate clauses may both be null, and no
   * argument is checked.
   */
  public SqlQuery( SqlSelectClause sqlSelect, SqlFromClause sqlFrom
                 , SqlWhereClause sqlWhere, SqlPredicateClause sqlPredicate
                 , String alias )
  {
    this.sqlQueryType = SQL_QUERY_SELECT;
    this.sqlSelect    = sqlSelect;
    this.sqlFrom      = sqlFrom;
    this.sqlWhere     = sqlWhere;
    this.sqlPredicate = sqlPredicate;
    this.alias        = alias;
  }

  /**
   * INSERT has no shorter form and takes no from or where clause, so those fields stay null.
   */
  public SqlQuery( SqlInsertClause sqlInsert, SqlValuesClause sqlValues )
  {
    this.sqlQueryType = SQL_QUERY_INSERT;
    this.sqlInsert    = sqlInsert;
    this.sqlValues    = sqlValues;
  }
  
  public SqlQuery( SqlUpdateClause sqlUpdate )
  {
    this(sqlUpdate, null, null);
  }
  
  public SqlQuery( SqlUpdateClause sqlUpdate, SqlFromClause sqlFrom )
  {
    this(sqlUpdate, sqlFrom, null);
  }
  
  public SqlQuery( SqlUpdateClause sqlUpdate, SqlWhereClause sqlWhere )
  {
    this(sqlUpdate, null, sqlWhere);
  }
  
  /**
   * Every UPDATE constructor ends here, so an update built without a from or where clause keeps
   * both null.
   */
  public SqlQuery( SqlUpdateClause sqlUpdate, SqlFromClause sqlFrom
                 , SqlWhereClause sqlWhere )
  {
    this.sqlQueryType = SQL_QUERY_UPDATE;
    this.sqlUpdate    = sqlUpdate;
    this.sqlFrom      = sqlFrom;
    this.sqlWhere     = sqlWhere;
  }
  
  public SqlQuery( SqlDeleteClause sqlDelete )
  {
    this(sqlDelete, null, null);
  }
  
  public SqlQuery( SqlDeleteClause sqlDelete, SqlFromClause sqlFrom )
  {
    this(sqlDelete, sqlFrom, null);
  }
  
  public SqlQuery( SqlDeleteClause sqlDelete, SqlWhereClause sqlWhere )
  {
    this(sqlDelete, null, sqlWhere);
  }
  
  /**
   * Every DELETE constructor ends here, with the same null defaults as the UPDATE form.
   */
  public SqlQuery( SqlDeleteClause sqlDelete, SqlFromClause sqlFrom
                 , SqlWhereClause sqlWhere )
  {
    this.sqlQueryType = SQL_QUERY_DELETE;
    this.sqlDelete    = sqlDelete;
    this.sqlFrom      = sqlFrom;
    this.sqlWhere     = sqlWhere;
  }
  
  
  /**
   *  Generates the SQL string for this query targetted at the 
   *  specified SQL language.
   */
  protected String generate( SqlLanguage s )
  {
    // A new generator is created on each call and is given both the language and this query.
    SqlGenerator generator = new SqlGenerator();
    return generator.generate(s, this);    
  }

  
  // ---------------- //
  
  
  public String toString()
  {
    // Reports only the statement kind, not its clauses; for example, a query built from an update
    // clause prints SqlQuery: SQL_QUERY_UPDATE.
    switch(sqlQueryType) 
    {    
      case SQL_QUERY_SELECT:
      {
         return "SqlQuery: SQL_QUERY_SELECT";
      }
      case SQL_QUERY_UPDATE:
      { 
        return "SqlQuery: SQL_QUERY_UPDATE";
      }
      case SQL_QUERY_INSERT:
      {
        return "SqlQuery: SQL_QUERY_INSERT";
      }
      case SQL_QUERY_DELETE:
      {
        return "SqlQuery: SQL_QUERY_DELETE";
      }
      default:
      {
        return "SqlQuery: #unknown type#";
      }
    }
  }
  
  
  // ---------------- //
  
  
}
