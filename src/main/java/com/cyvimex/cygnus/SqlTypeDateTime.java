/*
 * Wraps a java.util.Calendar as an SQL date-time value. It renders the value either as a compact
 * yyyyMMddHHmmss string for data or as MM/dd/yyyy HH:mm:ss for display. Constructors take a
 * supplied Calendar, the current time, or a year, month and day, each together with a grain that
 * getParameter(1) returns as text. Both renderers read the same six Calendar fields and left-pad
 * each two-digit part with zeros through padString.
 */
package com.cyvimex.cygnus;

import java.util.Calendar;

public class SqlTypeDateTime implements SqlType
{
	public static final int SQL_DATETIME_CURRENT = 1;
	public static final int SQL_DATETIME_NOW     = 2;


	public static final int SQL_GRAIN_YEAR = 1;
	public static final int SQL_GRAIN_MONTH = 2;
	public static final int SQL_GRAIN_DAY = 3;
	public static final int SQL_GRAIN_HOUR = 4;
	public static final int SQL_GRAIN_MINUTE = 5;
	public static final int SQL_GRAIN_SECOND = 6;




	/**
	 * Set when the object is built, so the SQL_DATETIME_CURRENT and year/month/day constructors
	 * start from the current time; the latter keeps the current hour, minute and second.
	 */
	protected Calendar dateTime = Calendar.getInstance();
	protected int grain;

	protected boolean currentTime = false;
	/**
	 * Every constructor here sets this true, so both renderers print Calendar's zero-based month
	 * plus one; for example, April, stored as 3, prints as 04.
	 */
	protected boolean adjustMonth;



	/**
	 * Builds a date-time from the given calendar and grain.
	 */
	public SqlTypeDateTime(Calendar dt, int g)
	{
		// The caller's Calendar is held by reference, not copied, so later changes to it show in
		// the rendered strings.
		dateTime = dt;
		grain = g;
		adjustMonth = true;
	}

	public SqlTypeDateTime(int g)
  {
    this( SQL_DATETIME_NOW, g );
  }

  public SqlTypeDateTime(int cn, int g)
  {
  	// Any code other than CURRENT or NOW keeps the Calendar created with the object and leaves
  	// currentTime false.
  	if ( cn == SQL_DATETIME_CURRENT )
  		currentTime = true;
		else if ( cn == SQL_DATETIME_NOW )
			dateTime = Calendar.getInstance();

		adjustMonth = true;
		grain = g;
  }

  public SqlTypeDateTime(int year, int month, int day, int grain)
  {
    // The month is given from 1 to 12 and stored as Calendar's zero-based month, so month 12 with
    // day 31 stays December 31.
    dateTime.set( Calendar.YEAR, year );
    dateTime.set( Calendar.MONTH, month - 1 );
    dateTime.set( Calendar.DAY_OF_MONTH, day );

		adjustMonth = true;
		this.grain = grain;
  }

  private String padString( int space, int number, char padChar )
  {
  	return padString( space, String.valueOf(number), padChar );
  }



  private String padString( int space, String string, char padChar )
  {
  	// Pads on the left only when the text is shorter than space. Longer or equal text and null are
  	// returned unchanged: (2, 7) gives 07, while (2, 12) gives 12.
  	if ( (string != null) && (string.length() < space) )
		{
			StringBuffer padBuffer = new StringBuffer();

			for ( int i = string.length(); i < space; i++ )
				padBuffer.append( padChar );

			//
			// Add to the default string
			//
			padBuffer.append( string );
			return padBuffer.toString();
		}

		return string;
  }

  /**
   * Creates a String that represents a date-time timestamp in the SQL database,
   * laid out as yyyyMMddHHmmss.
   */
  public String getString()
  {
		int year = dateTime.get( Calendar.YEAR );
		int month = dateTime.get( Calendar.MONTH );
		int day = dateTime.get( Calendar.DAY_OF_MONTH );
		int hour = dateTime.get( Calendar.HOUR_OF_DAY );
		int minute = dateTime.get( Calendar.MINUTE );
		int second = dateTime.get( Calendar.SECOND );

		StringBuffer sd = new StringBuffer( 14 );
		// The year is appended without padding, so a year under 1000 yields fewer than 14
		// characters.
		sd.append(year);

		if ( adjustMonth == true )
			sd.append( padString( 2, month+1, '0' ));
		else
			sd.append( padString( 2, month, '0' ));

		sd.append( padString( 2, day, '0' ));
		sd.append( padString( 2, hour, '0' ));
		sd.append( padString( 2, minute, '0' ));
		sd.append( padString( 2, second, '0' ));

		return sd.toString();
  }

  /**
   * Creates a displayable String of the date-time, laid out as
   * MM/dd/yyyy HH:mm:ss.
   */
  public String getDisplayableString()
  {
		int year = dateTime.get( Calendar.YEAR );
		int month = dateTime.get( Calendar.MONTH );
		int day = dateTime.get( Calendar.DAY_OF_MONTH );
		int hour = dateTime.get( Calendar.HOUR_OF_DAY );
		int minute = dateTime.get( Calendar.MINUTE );
		int second = dateTime.get( Calendar.SECOND );


		StringBuffer sd = new StringBuffer( 19 );

		if ( adjustMonth == true )
			sd.append( padString( 2, month+1, '0' ));
		else
			sd.append( padString( 2, month, '0' ));

		sd.append("/");
		sd.append( padString( 2, day, '0' ));
		sd.append("/");
    sd.append(year);
		sd.append(" ");
		sd.append( padString( 2, hour, '0' ));
		sd.append(":");
		sd.append( padString( 2, minute, '0' ));
		sd.append(":");
		sd.append( padString( 2, second, '0' ));

		return sd.toString();
  }

  public String getParameter( int option )
  {
  	// Option 1 returns the grain, for example "3" for SQL_GRAIN_DAY. Every other option returns
  	// whether the object was built with SQL_DATETIME_CURRENT.
  	if ( option == 1 )
  		return String.valueOf(grain);

  	if ( currentTime == true )
			return "true";
		else
			return "false";
  }

  public int getType()
  {
  	return SQL_TYPE_DATETIME;
  }

}
