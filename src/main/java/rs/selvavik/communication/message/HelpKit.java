/*
 * Server event carrying a status code; the empty constructor leaves status 0, which equals
 * StatusSuccess.
 */
package rs.selvavik.communication.message;

public class HelpKit extends ServerEvent {

	public static int StatusNoHelpKit = 1;
	public static int StatusSuccess = 0;

	public HelpKit(int status) {
		super();
		this.status = status;
	}

	public HelpKit() {
		super();
	}

	public int status;
}
