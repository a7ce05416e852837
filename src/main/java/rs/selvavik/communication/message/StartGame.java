/*
 * Server event with no fields of its own beyond those it inherits from ServerEvent.
 */
package rs.selvavik.communication.message;

public class StartGame extends ServerEvent {

	public StartGame() {

	}
}
