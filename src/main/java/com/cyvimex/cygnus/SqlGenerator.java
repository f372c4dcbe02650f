/*
 * Turns a built SqlQuery into SQL text by choosing, from the query's type, which SqlLanguage
 * generate method to call and which of the query's clauses to pass; the dialect does all the
 * writing.
 */
package com.cyvimex.cygnus;

public class SqlGenerator
  implements SqlConstants
{
  public SqlGenerator()
  {
  
  }

  public String generate(SqlLanguage language, SqlQuery query)
  {
    StringBuffer buffer = new StringBuffer();
			
    // Query types: 1 select, 2 update, 3 insert, 4 delete
    switch(query.sqlQueryType)
    {
      case SqlQuery.SQL_QUERY_SELECT:
        buffer.append(language.generateSelect(query.sqlSelect, query.sqlFrom, query.sqlWhere, query.sqlPredicate));
        break;

      case SqlQuery.SQL_QUERY_UPDATE:
        buffer.append(language.generateUpdate(query.sqlUpdate, query.sqlFrom, query.sqlWhere));
        break;

      case SqlQuery.SQL_QUERY_INSERT:
        buffer.append(language.generateInsert(query.sqlInsert, query.sqlValues));
        break;

      case SqlQuery.SQL_QUERY_DELETE:
        buffer.append(language.generateDelete(query.sqlDelete, query.sqlFrom, query.sqlWhere));
        break;
    }

    // A query type that matches none of the four cases leaves the buffer empty, so an empty string
    // is returned.
    return buffer.toString();
  }
  
  public String toString()
  {
    return "SqlGenerator Object";
  }

}
