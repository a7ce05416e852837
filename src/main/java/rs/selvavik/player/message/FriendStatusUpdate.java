package rs.selvavik.player.message;

/**
 * Updated status of a friend
 */
public class FriendStatusUpdate extends PlayerInfo {

	public FriendStatusUpdate() {

	}

	/**
	 * Copies every field of the friend's info into this event.
	 */
	public FriendStatusUpdate(PlayerInfo playerinfo) {
		populateWith(playerinfo);
	}
	
	
}
