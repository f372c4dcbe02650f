package com.cyvimex.cygnus;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Iterator;

/**
 * A class for handling an SQL Statement with @name-datatype placeholders in
 * place of variables which will be substituted for real values at execution
 * time.
 */
public class SqlPreparedQuery {

	public static final String VARSTART = "@";
	public static final String VARSEPARATOR = "-";
	
	public StringBuffer sqlQuery;
	public int timeout;
	public int timeoutThreshold;

	public SqlPreparedQuery( String query ) {
		sqlQuery = new StringBuffer(query);
	}

	public SqlPreparedQuery( SqlQuery query ) {


	}

	public String replace( Collection values, SqlLanguage language ) {

		StringBuffer tempQuery = new StringBuffer( sqlQuery.toString() );
		int replacements = 0;
		int replacementThreshold = 100;

		if( values == null ) {
			return tempQuery.toString();
		}
		else {
			Iterator iterator = values.iterator();
			while (iterator.hasNext()) {

				SqlQueryValue queryValue = (SqlQueryValue)(iterator.next());

				String value = queryValue.getValue();
				String datatype = queryValue.getDataType();

				String rawQueryValue = new StringBuffer().append(VARSTART).append(queryValue.getName()).append( VARSEPARATOR ).append( datatype ).toString();

				// Numeric values are inserted bare after validation. DateTime values are formatted
				// by the language only when dateFormat() is true and are otherwise inserted as
				// given. All other types are quoted. A null value of any type becomes NULL.
				if( datatype != "Numeric" ) {
					if( datatype == "DateTime" ) {

						SqlQueryValueDateTime temp = (SqlQueryValueDateTime)queryValue;
						if( temp.dateFormat() == true ) {
							value = language.getStringFromSimpleDate( temp.getDateValue() );
						}
					}
					else if( value != null ) {
						// double embedded quotes so the value stays a single literal
						value = new StringBuffer().append("'").append(value.replace("'", "''")).append("'").toString();
					}
				}
				else if( value != null ) {
					// A non-numeric value throws NumberFormatException here. That is outside the
					// try, so the exception propagates out of replace.
					value = numericLiteral( value );
				}
				if( value == null ) {
					value = SqlConstants.LANGUAGE_NULL;
				}

				// the replacement limit applies to each placeholder separately
				replacements = 0;
				// Each search starts from the beginning, so a value that contains its own
				// placeholder would match again. The limit of 100 ends that loop.
				while( (tempQuery.toString().indexOf( rawQueryValue ) > -1) && replacements < replacementThreshold ) {

					int beginPos = tempQuery.toString().indexOf( rawQueryValue );
					int endPos = beginPos + rawQueryValue.length();
					try {
						tempQuery.replace( beginPos, endPos, value );
					} catch( Exception e ) {
						System.out.println( "::replace caught exception" + values.size() );
						e.printStackTrace();
					}

					replacements++;
				}
				if( replacements >= replacementThreshold ) {
					System.out.println( "::caught threshold limit on query " + tempQuery );
				}
			}

			return tempQuery.toString();
		}
	}
	
	
	/**
	 * Returns the given value as a numeric literal, rejecting anything that
	 * is not a number.
	 */
	private static String numericLiteral( String value ) {
		// BigDecimal is built only to reject non-numbers with NumberFormatException. The trimmed
		// text is returned, so " 42 " becomes "42" and "4x" throws.
		String trimmed = value.trim();
		new BigDecimal( trimmed );
		return trimmed;
	}

	/**
	 * Returns the String contents of this prepared query.
	 */
  public String toString() {
    return sqlQuery.toString();
  }

}
