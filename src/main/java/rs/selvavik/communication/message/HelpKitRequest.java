/*
 * Player action with no fields beyond those inherited from Message.
 */
package rs.selvavik.communication.message;

public class HelpKitRequest extends PlayerAction {

}
