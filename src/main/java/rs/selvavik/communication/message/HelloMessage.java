/*
 * Server event with one text field that starts as a fixed greeting string.
 */
package rs.selvavik.communication.message;

public class HelloMessage extends ServerEvent {
	
	public String msg = "Zdravo";
}
