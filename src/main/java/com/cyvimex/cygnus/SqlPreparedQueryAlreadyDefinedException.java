/*
 * A checked exception thrown when a prepared query is registered under a name already in use;
 * getMessage and toString both use its own stored message field.
 */
package com.cyvimex.cygnus;

public class SqlPreparedQueryAlreadyDefinedException extends Exception {

	private String message;

	public SqlPreparedQueryAlreadyDefinedException( String message ) {

		this.message = message;
	}

	public SqlPreparedQueryAlreadyDefinedException( ) {

		this.message = null;
	}

  public String getMessage( ) {
    return message;
  }

  public String toString() {
    return new StringBuffer().append("SqlPreparedQueryAlreadyDefinedException ").append(this.message).toString();
  }

}
