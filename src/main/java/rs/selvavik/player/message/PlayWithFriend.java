/*
 * Player action naming one friend by long id; getTargetFriendId returns the friendToPlayId the
 * constructor sets.
 */
package rs.selvavik.player.message;

import rs.selvavik.communication.message.PlayerAction;

public class PlayWithFriend extends PlayerAction {

	
	public long friendToPlayId;
	
	public PlayWithFriend() {
		super();
	}

	public PlayWithFriend(long targetFriendId) {
		super();
		this.friendToPlayId = targetFriendId;
	}
	
	public long getTargetFriendId() {
		return friendToPlayId;
	}
}
