package rs.selvavik.player.message;

/**
 * The server sends this information to a player in order to update the previous info about the other person. 
 * 
 */
public class OpponentInfoUpdate extends PlayerInfo{

	public OpponentInfoUpdate() {
		
	}
	/**
	 * Copies every field of the opponent's info into this update.
	 */
	public OpponentInfoUpdate(PlayerInfo opponentInfo) {
		populateWith(opponentInfo);
	}
	
	
}
