/*
 * Wraps error, warning and info messages in matching nested exception types and passes each to
 * log, the single point every message goes through.
 */
package rs.dorbevia.brainster.android;

public class ClientLogger 
{
	public void error(String message)
	{
		log(new ErrorException(message));
	}
	
	public void warning(String message)
	{
		log(new WarningException(message));
	}
	
	public void info(String message)
	{
		log(new InfoException(message));
	}
	
	public void log(Exception ex)
	{
	   
	}
	
	public class ErrorException extends Exception 
	{
		private static final long serialVersionUID = 1L;

		public ErrorException(String error) 
		{
			super(error);
	    }
	}
	
	public class WarningException extends Exception 
	{
		private static final long serialVersionUID = 1L;

		public WarningException(String error) 
		{
			super(error);
	    }
	}
	
	public class InfoException extends Exception 
	{
		private static final long serialVersionUID = 1L;

		public InfoException(String error) 
		{
			super(error);
	    }
	}
	
}
