/*
 * Server event reporting a sign-in status code, from Successful (0) through SessionExpired (11),
 * with an optional ban end date.
 */
package rs.selvavik.communication.message;

import java.util.Date;

public class SignInCompleted extends ServerEvent {

	public static int Successful = 0;
	public static int TooManyUsers = 1;
	public static int ServerProblem = 2;
	public static int ServerMaintaining = 3;
	public static int Banned = 4;
	public static int WrongTPId = 5;
	public static int AuthenticationFailed = 6;
	public static int BannedAsFalseAccount = 7;
	public static int BannedAsCheater = 8;
	public static int UnBannedAsCheater = 9;
	public static int UnsupportedClientVersion = 10;
	public static int SessionExpired = 11;

	public int status;
	public Date banUntilDate = null;

	/**
	 * Passes the status to the one-argument constructor, then sets the date.
	 */
	public SignInCompleted(int status, Date banUntilDate) {
		this(status);
		this.banUntilDate = banUntilDate;
		
	}
	
	/**
	 * Sets status to Successful, and banUntilDate stays null.
	 */
	public SignInCompleted() {
		this.status = Successful;
	}
	
	
	public SignInCompleted(int status) {
		super();
		this.status = status;
	}

}
