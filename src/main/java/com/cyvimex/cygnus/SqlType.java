/*
 * Contract for typed SQL values: a type code, data and display strings, and numbered parameters.
 */
package com.cyvimex.cygnus;

public interface SqlType
{
	public static final int SQL_TYPE_DATETIME = 1;



	public abstract String getParameter( int param );
	public abstract String getString();
	public abstract String getDisplayableString();
	public abstract int getType();
}
