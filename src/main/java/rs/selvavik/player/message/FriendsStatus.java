package rs.selvavik.player.message;

import java.util.ArrayList;

import rs.selvavik.communication.message.ServerEvent;

/**
 * The server informs a player about all her friends that are on Selvavik.
 *
 */
public class FriendsStatus extends ServerEvent {

	public ArrayList<PlayerInfo> friends = new ArrayList<PlayerInfo>();
	
	/**
	 * Friends keep the order they are added in; duplicates are not filtered.
	 */
	public void addFriend(PlayerInfo friend) {
		friends.add(friend);
	}
}
