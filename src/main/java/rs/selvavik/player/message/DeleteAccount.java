/*
 * Client action asking the server to delete the player's account.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class DeleteAccount extends PlayerAction {
}
