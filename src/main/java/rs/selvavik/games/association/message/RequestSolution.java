/*
 * Server event with no fields of its own; its type alone is the message.
 */
package rs.selvavik.games.association.message;

import rs.selvavik.communication.message.ServerEvent;

public class RequestSolution extends ServerEvent {
	public RequestSolution() {
	}
}
