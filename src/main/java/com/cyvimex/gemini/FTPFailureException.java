package com.cyvimex.gemini;

/**
 * Represents an error with an FTP upload.
 */
public class FTPFailureException extends Exception
	{
	
	private Exception wrapException;
	
	/**
	 * Constructor takes an error message.
	 */
	public FTPFailureException(String message)
		{
		// Delegates with a null cause, so getWrappedException returns null for exceptions built
		// from a message alone.
		this(message, null);
		}
	
	/**
	 * Constructor takes an error message and a wrapped exception.
	 */
	public FTPFailureException(String message, Exception wrap)
		{
		super(message);
		wrapException = wrap;
		}
	
	/**
	 * Return the wrapped exception (possibly null);
	 */
	public Exception getWrappedException()
		{
		return wrapException;
		}
	
	}
