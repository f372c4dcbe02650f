/*
 * Checked exception that keeps its own message field; getMessage returns it, or null from the
 * no-argument constructor.
 */
package com.cyvimex.cygnus;

public class SqlDriverNotDefinedException
	extends Exception
{
	private String message;
	
	public SqlDriverNotDefinedException(String message)
	{
		this.message = message;
	}
	
	public SqlDriverNotDefinedException()
	{
		message = null;
	}
	
	public String getMessage() 
	{
		return message;
	}
}
