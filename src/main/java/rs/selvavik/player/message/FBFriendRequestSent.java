/*
 * Client action, with no fields, reporting that a friend request was sent.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class FBFriendRequestSent extends PlayerAction {
}
