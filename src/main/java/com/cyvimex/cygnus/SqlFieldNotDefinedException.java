/*
 * Checked exception whose getMessage returns its own stored message, so the no-argument
 * constructor yields null.
 */
package com.cyvimex.cygnus;

public class SqlFieldNotDefinedException
	extends Exception
{
	private String message;
	
	public SqlFieldNotDefinedException(String message)
	{
		this.message = message;
	}
	
	public SqlFieldNotDefinedException()
	{
		message = null;
	}
	
	public String getMessage() 
	{
		return message;
	}
}
